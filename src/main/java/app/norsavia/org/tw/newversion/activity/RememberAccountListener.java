package app.norsavia.org.tw.newversion.activity;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import app.service.AppState;

/**
 * Keeps the activity's remember flag in step with the checkbox. Unchecking also passes the typed
 * account and password to saveCredentials, which stores them with the remember flag off.
 */
final class RememberAccountListener implements CompoundButton.OnCheckedChangeListener {
    final HomeActivity activity;

    public RememberAccountListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        HomeActivity homeActivity;
        SharedPreferences prefs = AppState.prefs;
        // Without stored preferences nothing changes, not even the flag.
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            if (isChecked) {
                this.activity.rememberStatus = true;
            } else {
                homeActivity = this.activity;
                homeActivity.rememberStatus = false;
                HomeActivity.saveCredentials(homeActivity.accountField.getText().toString(), this.activity.passwordField.getText().toString(), false, prefs.getBoolean("LoginSuccess", false));
            }
            edit.commit();
        }
    }
}
