package app.norsavia.org.tw;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.a0_2;

/**
 * Notice page for emergency information. It wires the shared detail toolbar buttons to
 * NavigationClickListener2 kinds 0 to 3.
 */
public class EmergencyNoticeFragment extends a0_2 {
    /**
     * The kind numbers pair with the field names: 0 back, 1 home, 2 phone, 3 settings.
     */
    private View.OnClickListener backListener = new NavigationClickListener2(0);
    private View.OnClickListener homeListener = new NavigationClickListener2(1);
    private View.OnClickListener phoneListener = new NavigationClickListener2(2);
    private View.OnClickListener settingsListener = new NavigationClickListener2(3);

    @Override
    public final void K(Activity activity) {
        super.K(activity);
    }

    @Override
    public final View N(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.about_emergency_layout, container, false);
    }

    @Override
    public final void I(Bundle savedInstanceState) {
        super.I(savedInstanceState);
        // Views are looked up here after N has inflated the layout. An id missing from
        // about_emergency_layout gives a NullPointerException.
        TextView tv = (TextView) this.x().findViewById(R.id.DetialToolbarTitle);
        tv.setText("急診須知");

        Button backBtn = (Button) this.x().findViewById(R.id.backDetialBtn);
        Button phoneBtn = (Button) this.x().findViewById(R.id.DetialphoneCallBtn);
        backBtn.setOnClickListener(this.backListener);
        phoneBtn.setOnClickListener(this.phoneListener);
        Button settingsBtn = (Button)this.x().findViewById(R.id.SettingButton);
        settingsBtn.setOnClickListener(this.settingsListener);
        Button backHome = (Button) this.x().findViewById(R.id.backHomeBtn);
        backHome.setOnClickListener(this.homeListener);
    }

}
