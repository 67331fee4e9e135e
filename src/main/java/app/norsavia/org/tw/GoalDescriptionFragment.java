/*
 * Shows the mission and vision screen: it inflates goal_description_layout, fills the banner
 * image, title and bottom text, and wires the four toolbar buttons to NavigationClickListener3. It
 * also reads AppState.defaultHospital and narrows it to one of five HospitalType values.
 */
package app.norsavia.org.tw;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.service.AppState;

public class GoalDescriptionFragment extends Fragment {
    /**
     * The kinds pair up as back 0, home 1, phone 2 and settings 3, matching the buttons they are
     * attached to below.
     */
    private View.OnClickListener backListener = new NavigationClickListener3(0);
    private View.OnClickListener homeListener = new NavigationClickListener3(1);
    private View.OnClickListener phoneListener = new NavigationClickListener3(2);
    private View.OnClickListener settingsListener = new NavigationClickListener3(3);

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.goal_description_layout, container, false);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These lookups run after onCreateView has inflated the layout; if goal_description_layout
        // lacks one of these ids, the later calls on that view throw NullPointerException.
        ImageView imageView = (ImageView) this.getView().findViewById(R.id.DescriptionImg);
        TextView tv_title = (TextView) this.getView().findViewById(R.id.DetialToolbarTitle);
        TextView tv = (TextView) this.getView().findViewById(R.id.bottomBlockText);

        HospitalType hospitalType = AppState.defaultHospital;
        // Any hospital other than the four listed, null included, falls back to
        // AsiaUniversity_Hospital, since every inequality then holds.
        if (hospitalType != HospitalType.China_generalHospital
                && hospitalType != HospitalType.Children_generalHospital
                && hospitalType != HospitalType.Annan_branchHospital
                && hospitalType != HospitalType.Hsingchu_branchHospital) {
            hospitalType = HospitalType.AsiaUniversity_Hospital;
        }

        imageView.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.goal_banner));
        tv_title.setText("宗旨願景");
        // This overload takes a string resource id, so the text comes from the resources, not from
        // the number.
        tv.setText(R.string.GoalbottomSectionDescription);

        Button backBtn = (Button) this.getView().findViewById(R.id.backDetialBtn);
        Button phoneBtn = (Button) this.getView().findViewById(R.id.DetialphoneCallBtn);
        backBtn.setOnClickListener(this.backListener);
        phoneBtn.setOnClickListener(this.phoneListener);
        Button settingsBtn = (Button) this.getView().findViewById(R.id.SettingButton);
        settingsBtn.setOnClickListener(this.settingsListener);
        Button homeBtn = (Button) this.getView().findViewById(R.id.backHomeBtn);
        homeBtn.setOnClickListener(this.homeListener);
    }
}
