/*
 * Shows the emergency notice screen. onCreateView inflates about_emergency_layout, then
 * onActivityCreated sets the toolbar title and wires the back, home, phone and settings buttons to
 * NavigationClickListener2 instances. Each listener is created once per fragment instance, with
 * its own kind from 0 to 3 selecting its action.
 */
package app.norsavia.org.tw;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class EmergencyNoticeFragment extends Fragment {
    /**
     * The kinds pair up as back 0, home 1, phone 2 and settings 3; the button wiring in
     * onActivityCreated relies on this pairing.
     */
    private View.OnClickListener backListener = new NavigationClickListener2(0);
    private View.OnClickListener homeListener = new NavigationClickListener2(1);
    private View.OnClickListener phoneListener = new NavigationClickListener2(2);
    private View.OnClickListener settingsListener = new NavigationClickListener2(3);

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.about_emergency_layout, container, false);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here after onCreateView has inflated the layout. An id missing from
        // about_emergency_layout gives a NullPointerException.
        TextView tv = (TextView) this.getView().findViewById(R.id.DetialToolbarTitle);
        // The title is set in code, so the same toolbar ids can carry a different title on each
        // screen.
        tv.setText("急診須知");

        Button backBtn = (Button) this.getView().findViewById(R.id.backDetialBtn);
        Button phoneBtn = (Button) this.getView().findViewById(R.id.DetialphoneCallBtn);
        backBtn.setOnClickListener(this.backListener);
        phoneBtn.setOnClickListener(this.phoneListener);
        Button settingsBtn = (Button)this.getView().findViewById(R.id.SettingButton);
        settingsBtn.setOnClickListener(this.settingsListener);
        Button backHome = (Button) this.getView().findViewById(R.id.backHomeBtn);
        backHome.setOnClickListener(this.homeListener);
    }

}
