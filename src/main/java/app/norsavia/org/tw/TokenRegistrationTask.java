/*
 * Runs one of two background jobs for HomeClockActivity, picked by mode. Mode 0 waits for the
 * Firebase Messaging token, stores it in registrationId, then calls startRegistration and
 * saveRegistration. It returns an empty string or an error text that onPostExecute logs. Any other
 * mode registers the stored registrationId with DeviceTokenRegistrar, then calls startNow on the
 * main thread.
 */
package app.norsavia.org.tw;

import android.os.AsyncTask;
import android.util.Log;

import app.service.DeviceTokenRegistrar;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

final class TokenRegistrationTask extends AsyncTask {
    public final int mode;
    final HomeClockActivity activity;

    public TokenRegistrationTask(HomeClockActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        switch (mode) {
            case 0: {
                HomeClockActivity act = activity;
                String msg;
                try {
                    // Runs off the main thread, so waiting for the token task is allowed
                    act.registrationId = String.valueOf(Tasks.await(FirebaseMessaging.getInstance().getToken()));
                    HomeClockActivity.startRegistration(act);
                    HomeClockActivity.saveRegistration(act, act.appContext, act.registrationId);
                    msg = "";
                } catch (Exception ex) {
                    // Exceptions from the token wait or either registration call become a returned
                    // message instead of escaping the task.
                    msg = "Error：" + ex.getMessage();
                }
                return msg;
            }
            default:
                DeviceTokenRegistrar.register(activity, activity.registrationId, "D2");
                return null;
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        switch (mode) {
            case 0: {
                if (result != null && !((String) result).isEmpty()) {
                    Log.w("TokenRegistrationTask", (String) result);
                }
                return;
            }
            default:
                HomeClockActivity.startNow(activity);
        }
    }
}
