/*
 * Registers the activity's token and token type through DeviceTokenRegistrar off the main thread,
 * using the application instance; completion does nothing.
 */
package app.norsavia.org.tw.newversion.activity;

import android.os.AsyncTask;

import app.norsavia.org.tw.App;
import app.service.DeviceTokenRegistrar;

final class LoadDataTask extends AsyncTask<Void, Void, Void> {
    final HomeActivity activity;

    LoadDataTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Void doInBackground(Void[] voidArr) {
        // The token fields are read when the task runs, not when it was created.
        DeviceTokenRegistrar.register(App.instance, this.activity.token, this.activity.tokenType);

        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
    }
}
