/*
 * Shows a description page: inflates its layout, then fills an image, a fixed title and two text
 * blocks whose strings depend on AppState.defaultHospital, and wires four navigation buttons.
 * onCreateView builds the view, and onActivityCreated reads it back through getView(), so the
 * lookups depend on that lifecycle order. Each button gets one of four
 * DetailNavigationClickListener instances. These are built once per fragment instance, so the same
 * objects are reattached whenever the view is recreated.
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

import app.service.AppState;

public class DetailDescriptionFragment extends androidx.fragment.app.Fragment {
    /**
     * Action codes 0 to 3 select back, home, message and settings behaviour in
     * DetailNavigationClickListener. The code is the only difference between these four listeners.
     */
    private View.OnClickListener backListener    = new DetailNavigationClickListener(0);
    private View.OnClickListener homeListener    = new DetailNavigationClickListener(1);
    private View.OnClickListener callListener    = new DetailNavigationClickListener(2);
    private View.OnClickListener settingListener = new DetailNavigationClickListener(3);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container does not receive the view here; the fragment
        // manager adds the returned view itself.
        return inflater.inflate(R.layout.detial_description_layout, container, false);
    }

    /**
     * Every view id used here must be in the hierarchy getView() returns; a missing one makes
     * findViewById return null and the next call throw.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        ImageView img      = getView().findViewById(R.id.DescriptionImg);
        TextView title     = getView().findViewById(R.id.DetialToolbarTitle);
        TextView leftBlock = getView().findViewById(R.id.leftBlockText);
        TextView bottomBlock = getView().findViewById(R.id.bottomBlockText);

        img.setBackgroundDrawable(getResources().getDrawable(R.drawable.page01));
        title.setText("董事長的話");

        // Hospital-specific description text
        HospitalType hospital = AppState.defaultHospital;
        // China_generalHospital and Children_generalHospital share this outer branch and are split
        // inside it. For example, Children_generalHospital ends up with the Childchairman strings
        // for both blocks.
        if (hospital == HospitalType.China_generalHospital ||
                hospital == HospitalType.Children_generalHospital) {
            if (hospital == HospitalType.China_generalHospital) {
                leftBlock.setText(R.string.chairmanleftSectionDescription);
                bottomBlock.setText(R.string.chairmanbottomSectionDescription);
            } else {
                leftBlock.setText(R.string.ChildchairmanleftSectionDescription);
                bottomBlock.setText(R.string.ChildchairmanbottomSectionDescription);
            }
        } else if (hospital == HospitalType.Annan_branchHospital) {
            leftBlock.setText(R.string.AnnanchairmanleftSectionDescription);
            bottomBlock.setText(R.string.AnnanchairmanbottomSectionDescription);
        } else if (hospital == HospitalType.Hsingchu_branchHospital) {
            leftBlock.setText(R.string.HsingchuchairmanleftSectionDescription);
            bottomBlock.setText(R.string.HsingchuchairmanbottomSectionDescription);
        } else if (hospital == HospitalType.AsiaUniversity_Hospital) {
            leftBlock.setText(R.string.AsiaUniversitychairmanleftSectionDescription);
            bottomBlock.setText(R.string.AsiaUniversitychairmanbottomSectionDescription);
        } else {
            leftBlock.setText(R.string.chairmanleftSectionDescription);
            bottomBlock.setText(R.string.chairmanbottomSectionDescription);
        }

        Button backBtn = getView().findViewById(R.id.backDetialBtn);
        Button callBtn = getView().findViewById(R.id.DetialphoneCallBtn);
        // The call button must carry the DetialphoneCallBtn id, because action 2 looks that id up
        // on the clicked view itself to change its background.
        backBtn.setOnClickListener(backListener);
        callBtn.setOnClickListener(callListener);

        Button settingBtn = getView().findViewById(R.id.SettingButton);
        settingBtn.setOnClickListener(settingListener);

        Button homeBtn = getView().findViewById(R.id.backHomeBtn);
        homeBtn.setOnClickListener(homeListener);
    }
}
