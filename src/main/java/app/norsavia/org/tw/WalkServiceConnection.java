/*
 * Binds the step-counting screen to its local service: on connect it stores the service on the
 * activity, registers the activity's step listener and starts counting, and on disconnect it
 * clears the reference.
 */
package app.norsavia.org.tw;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.norsavia.org.tw.WalkCounter.LocalBinder;
import app.norsavia.org.tw.WalkCounter.StepService;

final class WalkServiceConnection implements ServiceConnection {
    final WalkCounterActivity activity;

    WalkServiceConnection(WalkCounterActivity walkCounterActivity) {
        this.activity = walkCounterActivity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        StepService service = ((LocalBinder) iBinder).getService();
        WalkCounterActivity walkCounterActivity = this.activity;
        walkCounterActivity.stepService = service;
        walkCounterActivity.stepService.registerListener(walkCounterActivity.stepListener);
        walkCounterActivity.stepService.startCounting();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        // Android calls this when the connection is lost rather than on a normal unbind, after
        // which stepService must be treated as possibly null.
        this.activity.stepService = null;
    }
}
