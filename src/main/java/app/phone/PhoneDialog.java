/*
 * Shows two call lists in one dialog. The artificial list is built from parallel icon and number
 * arrays through a SimpleAdapter. The voice list is built from phoneNumbers through a
 * CollectionAdapter whose rows come from PhoneViewFactory. Each list gets a PhoneClickListener,
 * mode 0 for the artificial list and 1 for the voice list, and the listener reads this dialog's
 * context.
 */
package app.phone;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import app.norsavia.org.tw.R;
import app.norsavia.org.tw.framework.GlobaleActivity;

import java.util.ArrayList;
import java.util.HashMap;

import adapters.CollectionAdapter;
import adapters.CollectionTypeException;

public final class PhoneDialog
        extends Dialog {
    /**
     * One entry per voice row. The last three are equal, and PhoneClickListener tells them apart
     * by position.
     */
    private String[] phoneNumbers = new String[]{"(00)55500001", "(00)55500002", "(00)55500003", "(00)55500004", "(00)55500005", "(00)55500006", "(00)55500006", "(00)55500006"};
    /**
     * Parallel to icons: entry i pairs with icon i, and the loop below runs to icons.length.
     */
    private String[] artificialNumbers = new String[]{"(00)55500007"};
    private int[] icons = new int[]{R.drawable.cmuhservice};
    /**
     * Package-visible so PhoneClickListener can check permission and start calls with it.
     */
    Context context;

    public PhoneDialog(GlobaleActivity globaleActivity) {
        super(globaleActivity);
        this.context = globaleActivity;
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.telephone_number_layout);
        ListView voiceList = (ListView) this.findViewById(R.id.VoiceList);
        ListView listView = (ListView) this.findViewById(R.id.ArtificialList);
        ArrayList<HashMap<String, Object>> items = new ArrayList<>();
        for (int i = 0; i < this.icons.length; ++i) {
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("image", this.icons[i]);
            hashMap.put("content", this.artificialNumbers[i]);
            items.add(hashMap);
        }
        // The keys image and content map in order to imageHeader and PhoneNumberTextView, which is
        // where PhoneClickListener reads the number back.
        listView.setAdapter(new SimpleAdapter(this.context, items, R.layout.artificial_phone_adapter, new String[]{"image", "content"}, new int[]{R.id.imageHeader, R.id.PhoneNumberTextView}));
        listView.setOnItemClickListener(new PhoneClickListener(this, 0));
        CollectionAdapter adapter = new CollectionAdapter(this.context, new PhoneViewFactory());
        // A CollectionTypeException from setData is printed, and the adapter is attached anyway.
        try {
            adapter.setData(this.phoneNumbers);
        } catch (CollectionTypeException collectionTypeException) {
            collectionTypeException.printStackTrace();
        }
        voiceList.setAdapter(adapter);
        voiceList.setOnItemClickListener(new PhoneClickListener(this, 1));
    }

    @Override
    public final void setTitle(CharSequence charSequence) {
        super.setTitle(charSequence);
    }
}
