/*
 * Starts another screen from a background thread, reaching the activity through the
 * LaunchClickListener and its WebPageClient. Action 0 opens BluetoothListActivity for a result
 * with request code 1; any other action opens QRCodeActivity.
 */
package app.norsavia.org.tw.newversion.activity;

import android.content.Intent;
import android.view.View;

import app.norsavia.org.tw.BluetoothCust.BluetoothListActivity;
import app.norsavia.org.tw.QRCode.QRCodeActivity;

final class LaunchActivityThread extends Thread {
    public final int action;
    /**
     * Must be a LaunchClickListener, because run casts it to reach the activity.
     */
    final View.OnClickListener listener;

    public LaunchActivityThread(View.OnClickListener listener, int action) {
        this.action = action;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                // This thread has no Runnable target, so super.run() does nothing.
                super.run();
                Intent intent = new Intent();
                intent.setClass(((LaunchClickListener) listener).owner.activity.activityRef, BluetoothListActivity.class);
                ((LaunchClickListener) listener).owner.activity.startActivityForResult(intent, 1);
                return;

            default:
                super.run();
                Intent scanIntent = new Intent(((LaunchClickListener) listener).owner.activity.activityRef, QRCodeActivity.class);
                ((LaunchClickListener) listener).owner.activity.startActivity(scanIntent);

        }
    }
}
