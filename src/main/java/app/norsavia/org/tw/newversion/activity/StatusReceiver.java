/*
 * On each broadcast, hides the activity's loading indicator, then initializes ServiceManager with
 * the application context before refreshing it; the intent's content is not read.
 */
package app.norsavia.org.tw.newversion.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import v4.ServiceManager;

final class StatusReceiver extends BroadcastReceiver {
    final HomeActivity activity;

    StatusReceiver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        HomeActivity.hideLoading(this.activity);
        ServiceManager.init(this.activity.getApplicationContext());
        ServiceManager.refresh();
    }
}
