package app.norsavia.org.tw.newversion;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.norsavia.org.tw.R;
import app.service.AppState;

import helper.MapHelper;

import marquee.MarqueePresenter;

import ui.AgreementDialogListener;

/**
 * The newer home after a member login: MainFragment with the bottom navigation of the five tabs,
 * and the drawer (w1.NavigationFragment). Both fragments are declared in activity_main. Above the
 * tabs runs the hospital's marquee (MarqueePresenter), asked for with the hospital code and the
 * stored member account.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AgreementDialogListener.attach(this);
        String account = MapHelper.decryptAes("6E36457634445235724651364141436D556853545972306D75515545624F4469684375654B53364B4253633D",
                AppState.prefs.getString("SPAccount", ""));
        new MarqueePresenter(this).loadMarquee(AppState.deviceType, account);
    }
}
