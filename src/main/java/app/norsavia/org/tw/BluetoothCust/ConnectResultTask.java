/*
 * Runs on the UI thread after a notification subscription attempt, posted by
 * DeviceConnectionCallback. Action 0, posted on success, shows a toast and writes the activity's
 * current command, which starts the exchange; any other action shows the failure toast.
 */
package app.norsavia.org.tw.BluetoothCust;

import android.widget.Toast;

import com.clj.fastble.data.BleDevice;

final class ConnectResultTask implements Runnable {
    public final int action;
    final DeviceConnectionCallback listener;

    public ConnectResultTask(DeviceConnectionCallback targetListener, int action) {
        this.action = action;
        this.listener = targetListener;
    }

    @Override
    public void run() {
        DeviceConnectionCallback listener = this.listener;
        switch (action) {
            case 0:
                Toast.makeText(listener.activity, "連線成功", Toast.LENGTH_LONG).show();

                BluetoothListActivity activity = listener.activity;
                String command = activity.command;
                BleDevice bleDevice = listener.device;
                // Until ReceiveDataTask changes it, command holds its initial value from
                // BluetoothListActivity.
                BluetoothListActivity.writeCommand(activity, bleDevice, command);

                return;
            default:
                Toast.makeText(listener.activity, "連線失敗", Toast.LENGTH_LONG).show();
        }
    }
}
