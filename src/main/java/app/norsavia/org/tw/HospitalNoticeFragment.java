/*
 * Shows the admission notice page. It inflates its layout, sets a fixed toolbar title and wires
 * four navigation buttons. For the Annan branch only, it also replaces one text view with service
 * hours held in a field. The view is created in onCreateView and read in onActivityCreated through
 * getView(), which relies on that lifecycle order.
 */
package app.norsavia.org.tw;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.service.AppState;

public class HospitalNoticeFragment extends androidx.fragment.app.Fragment {
    /**
     * Lines are separated by \n so the TextView shows each group of days on its own line.
     */
    private String serviceHoursText =
            "住院中心服務時間：\n週一～週五  08：00 - 17：00\n週六  09：00 - 13：00\n週日  08：00 - 12：00";
    /**
     * Each button below gets the listener whose action code matches its role: 0 back, 1 home, 2
     * call, 3 setting.
     */
    private View.OnClickListener backListener    = new NavigationClickListener(0);
    private View.OnClickListener homeListener    = new NavigationClickListener(1);
    private View.OnClickListener callListener    = new NavigationClickListener(2);
    private View.OnClickListener settingListener = new NavigationClickListener(3);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.table_pic_layout, container, false);
    }

    /**
     * Every id looked up below must exist in the hierarchy getView() returns; findViewById gives null
     * otherwise and the next call throws.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        TextView title = getView().findViewById(R.id.DetialToolbarTitle);
        title.setText("住院須知");

        Button backBtn = getView().findViewById(R.id.backDetialBtn);
        Button callBtn = getView().findViewById(R.id.DetialphoneCallBtn);
        backBtn.setOnClickListener(backListener);
        callBtn.setOnClickListener(callListener);

        Button settingBtn = getView().findViewById(R.id.SettingButton);
        settingBtn.setOnClickListener(settingListener);

        Button homeBtn = getView().findViewById(R.id.backHomeBtn);
        homeBtn.setOnClickListener(homeListener);

        TextView serviceHours = getView().findViewById(R.id.textView4);
        // For any other hospital, textView4 keeps the text it was inflated with, since nothing
        // else here writes to it.
        if (AppState.defaultHospital == HospitalType.Annan_branchHospital) {
            serviceHours.setText(serviceHoursText);
        }
    }
}
