/*
 * Runs device registration work off the main thread for the system choice screen, with mode
 * picking the job. Mode 0 fetches the Firebase messaging token and stores it on the activity. It
 * then starts the activity's registration step, saves the ID, and returns either a status line or
 * the error text. Any other mode sends the stored registration ID to DeviceTokenRegistrar with the
 * tag "D2" and returns null.
 */
package app.norsavia.org.tw;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import app.service.DeviceTokenRegistrar;

final class RegistrationTask extends AsyncTask {
    /**
     * Selects the job in both callbacks: 0 fetches the token, and every other value uploads it.
     */
    public final int mode;
    final SystemChoiceActivity activity;

    public RegistrationTask(SystemChoiceActivity systemChoiceActivity, int i) {
        super();
        this.mode = i;
        this.activity = systemChoiceActivity;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        int i = this.mode;
        SystemChoiceActivity systemChoiceActivity = this.activity;
        String str;
        switch (i) {
            case 0:
                // Any failure in the token wait or the two follow-up calls is caught, logged and
                // returned as text, so mode 0 returns its error instead of throwing.
                try {
                    // Runs off the main thread, so the token task can be waited for here
                    systemChoiceActivity.registrationId = String.valueOf(Tasks.await(FirebaseMessaging.getInstance().getToken()));
                    // Tasks.await throws if the token task fails, and in that case registrationId
                    // is not assigned and neither follow-up call runs.
                    str = "Device registered , registration ID = " + systemChoiceActivity.registrationId;
                    SystemChoiceActivity.startRegistrationTask(systemChoiceActivity);
                    SystemChoiceActivity.storeRegistrationId(systemChoiceActivity, systemChoiceActivity.activity, systemChoiceActivity.registrationId);
                    return str;
                } catch (Exception exception) {
                    str = "Error：" + exception.getMessage();
                    Log.e("RegistrationTask", str, exception);
                    return str;
                }
            default:
                // Sends whatever registrationId currently holds, as set by an earlier mode-0 run,
                // and uses the application instance as context.
                DeviceTokenRegistrar.register(App.instance, systemChoiceActivity.registrationId, "D2");
                return null;
        }
    }

    @Override
    protected final void onPostExecute(Object obj) {
        switch (this.mode) {
            case 0: {
                Typeface typeface = SystemChoiceActivity.typeface;
                return;
            }
            default: {
                Typeface typeface = SystemChoiceActivity.typeface;
                this.activity.getClass();
            }
        }
    }
}
