/*
 * Shows the outpatient hours page as three rows, one per time slot, each pairing a time range with
 * a description chosen by AppState.defaultHospital. The constructor fills parallel per-branch
 * arrays and creates four BackNavClickListener instances. onCreateView inflates the layout.
 * onActivityCreated, which runs after the view exists, builds the row maps, gives them to a
 * MultiTypeAdapter, sets the toolbar title and wires the four buttons.
 */
package app.norsavia.org.tw;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import adapters.MultiTypeAdapter;
import app.service.AppState;

import java.util.ArrayList;
import java.util.HashMap;

public class OutpatientTimeFragment extends Fragment
{

    public OutpatientTimeFragment()
    {
        // Every array holds exactly three entries, one per slot. The loop runs over
        // defaultTimeSlots.length and reads the same index from whichever pair it picks, so a new
        // slot must be added to every array together or indexing fails.
        defaultTimeSlots = (new String[] {
            "08:30-12:00", "13:30-17:00", "18:30-21:00"
        });
        generalTimeSlots = (new String[] {
            "08:30-12:00", "13:30-17:00", "18:00-21:00"
        });
        // Used by the general branches and by the fallback; those two differ only in their time
        // ranges.
        generalDescriptions = (new String[] {
            "\u897F\u91AB 08:00-11:30\n\u4E2D\u91AB 08:00-11:30\n\u521D\u8A3A\u5831\u5230\u6642\u9593 11:30\u524D", "\u897F\u91AB 08:00-16:30\n\u4E2D\u91AB 08:00-16:30\n\u521D\u8A3A\u5831\u5230\u6642\u9593 16:30\u524D", "\u897F\u91AB 08:00-20:30\n\u4E2D\u91AB 08:00-20:30\n\u521D\u8A3A\u5831\u5230\u6642\u9593\uFF1A20:30\u524D"
        });
        easternTimeSlots = (new String[] {
            "08:30-12:00", "14:00-17:30", "18:30-21:00"
        });
        easternDescriptions = (new String[] {
            "\u897F\u91AB 08:00-11:30\n\u4E2D\u91AB 08:00-12:00", "\u897F\u91AB 08:00-16:30\n\u4E2D\u91AB 08:00-17:00", "\u897F\u91AB 08:00-20:30\n\u4E2D\u91AB 08:00-21:00"
        });
        fengyuanTimeSlots = (new String[] {
            "08:30-12:00", "14:00-17:30", "18:30-21:00"
        });
        fengyuanDescriptions = (new String[] {
            "\u897F\u91AB 08:00-11:30\n\u4E2D\u91AB 08:00-12:00", "\u897F\u91AB 08:00-16:30\n\u4E2D\u91AB 08:00-17:00", "\u897F\u91AB 08:00-20:30\n\u4E2D\u91AB 08:00-21:00"
        });
        caotunTimeSlots = (new String[] {
            "08:30-12:00", "14:00-17:00", "18:30-21:00"
        });
        caotunDescriptions = (new String[] {
            "\u897F\u91AB 08:00-11:30\n\u4E2D\u91AB 08:00-12:00", "\u897F\u91AB 08:00-16:30\n\u4E2D\u91AB 08:00-17:00", "\u897F\u91AB 08:00-20:30\n\u4E2D\u91AB 08:00-21:00"
        });
        annanTimeSlots = (new String[] {
            "08:30-12:00", "13:30-17:00", "18:00-20:30"
        });
        annanDescriptions = (new String[] {
            "\u897F\u91AB 07:30-11:30\n\u4E2D\u91AB 08:00-11:30", "\u897F\u91AB 12:00-16:30\n\u4E2D\u91AB 12:00-16:30", "\u897F\u91AB 17:00-20:00\n\u4E2D\u91AB 17:00-20:00"
        });
        // Modes map to buttons as 0 back, 1 home, 2 phone and 3 settings, as wired in
        // onActivityCreated.
        backButtonListener = new BackNavClickListener(0);
        backHomeListener = new BackNavClickListener(1);
        phoneCallListener = new BackNavClickListener(2);
        settingListener = new BackNavClickListener(3);
    }

    @Override
    public final void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        ListView listview = (ListView)getView().findViewById(app.norsavia.org.tw.R.id.OutpatientTimelistView);
        ArrayList arraylist = new ArrayList();
        for(int i = 0; i < defaultTimeSlots.length; i++)
        {
            // Each row map carries two keys, 'time' and 'category', and the list of these maps is
            // passed to the adapter.
            HashMap hashmap = new HashMap();
            String s;
            // Hospitals are compared by identity in this order, and any other value, null
            // included, falls to the last branch. For example, Caotun at i = 1 gets '14:00-17:00'
            // with caotunDescriptions[1].
            if(AppState.defaultHospital == HospitalType.Eastern_branchHospital)
            {
                hashmap.put("time", easternTimeSlots[i]);
                s = easternDescriptions[i];
            } else
            if(AppState.defaultHospital == HospitalType.Caotun_branchHospital)
            {
                hashmap.put("time", caotunTimeSlots[i]);
                s = caotunDescriptions[i];
            } else
            if(AppState.defaultHospital == HospitalType.Annan_branchHospital)
            {
                hashmap.put("time", annanTimeSlots[i]);
                s = annanDescriptions[i];
            } else
            if(AppState.defaultHospital == HospitalType.Fengyuan_branchHospital)
            {
                hashmap.put("time", fengyuanTimeSlots[i]);
                s = fengyuanDescriptions[i];
            } else
            if(AppState.defaultHospital == HospitalType.China_generalHospital || AppState.defaultHospital == HospitalType.Children_generalHospital)
            {
                hashmap.put("time", generalTimeSlots[i]);
                s = generalDescriptions[i];
            } else
            {
                // The fallback differs from the general branch only in its evening range,
                // '18:30-21:00' instead of '18:00-21:00'.
                hashmap.put("time", defaultTimeSlots[i]);
                s = generalDescriptions[i];
            }
            hashmap.put("category", s);
            arraylist.add(hashmap);
        }

        listview.setAdapter(new MultiTypeAdapter(getView().getContext(), arraylist, 2));
        ((TextView)getView().findViewById(app.norsavia.org.tw.R.id.DetialToolbarTitle)).setText("\u9580\u8A3A\u9808\u77E5");
        // All four ids must exist in about_outpatient_layout; otherwise findViewById returns null
        // and setOnClickListener throws.
        Button button = (Button)getView().findViewById(app.norsavia.org.tw.R.id.backDetialBtn);
        Button button1 = (Button)getView().findViewById(app.norsavia.org.tw.R.id.DetialphoneCallBtn);
        button.setOnClickListener(backButtonListener);
        button1.setOnClickListener(phoneCallListener);
        ((Button)getView().findViewById(app.norsavia.org.tw.R.id.SettingButton)).setOnClickListener(settingListener);
        ((Button)getView().findViewById(app.norsavia.org.tw.R.id.backHomeBtn)).setOnClickListener(backHomeListener);
    }

    @Override
    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // Passing false means inflate does not attach the view to the container; the fragment
        // machinery attaches the returned view.
        return layoutinflater.inflate(app.norsavia.org.tw.R.layout.about_outpatient_layout, viewgroup, false);
    }

    /**
     * These fields are assigned only in the constructor and read only in onActivityCreated.
     */
    private String defaultTimeSlots[];
    private String generalTimeSlots[];
    private String generalDescriptions[];
    private String easternTimeSlots[];
    private String easternDescriptions[];
    private String fengyuanTimeSlots[];
    private String fengyuanDescriptions[];
    private String caotunTimeSlots[];
    private String caotunDescriptions[];
    private String annanTimeSlots[];
    private String annanDescriptions[];
    private android.view.View.OnClickListener backButtonListener;
    private android.view.View.OnClickListener backHomeListener;
    private android.view.View.OnClickListener phoneCallListener;
    private android.view.View.OnClickListener settingListener;
}
