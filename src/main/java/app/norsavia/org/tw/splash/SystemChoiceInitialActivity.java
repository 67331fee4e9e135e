/*
 * Splash screen. It records in the shared AppState whether the device is a tablet, turns on
 * Firebase Messaging auto-init and picks the slogan background for that device size. It then posts
 * message 0 to SplashHandler 1.2 s later, which opens HomeActivity.
 */
package app.norsavia.org.tw.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import app.norsavia.org.tw.R;
import app.norsavia.org.tw.newversion.activity.HomeActivity;

import com.google.firebase.messaging.FirebaseMessaging;

import app.service.AppState;

public class SystemChoiceInitialActivity extends Activity {

    private Handler handler = new SplashHandler(this);
    /**
     * Package-visible so SplashHandler can read it, and built before the delayed message is
     * posted.
     */
    Intent launchIntent;

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_choise_initial_layout);

        // Must be set before the background choice below, which reads it.
        AppState.isTablet = this.getResources().getBoolean(R.bool.isTablet);

        final LinearLayout splashLinearLayout = (LinearLayout) this.findViewById(R.id.mainLinearLayout);

        // add this for firebase
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        // check device from the resource to see what kind of device
        splashLinearLayout.setBackgroundResource(AppState.isTablet ? R.drawable.slogan : R.drawable.slogan_ldpi);

        launchIntent = new Intent(this, HomeActivity.class);

        handler.sendEmptyMessageDelayed(0, 1200L); // 1.2 seconds
    }

    @Override
    protected void onDestroy() {
        // Null clears every pending message, including the delayed 0, so leaving within 1.2 s does
        // not start HomeActivity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
