package app.norsavia.org.tw.BluetoothCust;

import com.clj.fastble.data.BleDevice;

/**
 * Moves each device event onto the UI thread because the posted tasks touch views and activity
 * state. m() leads to the success path, l() to the failure toast, k() to reply handling.
 */
final class DeviceConnectionCallback extends m3.c_2 {
    final BluetoothListActivity activity;
    final BleDevice device;

    DeviceConnectionCallback(BluetoothListActivity activity0, BleDevice bleDevice) {
        super();
        this.activity = activity0;
        this.device = bleDevice;
    }

    @Override
    public void m() {
        BluetoothListActivity activity = this.activity;
        ConnectResultTask activityWriteRunnable = new ConnectResultTask(this, 0);
        activity.runOnUiThread(activityWriteRunnable);
    }

    @Override
    public void l() {
        BluetoothListActivity activity = this.activity;
        ConnectResultTask activityReaderunnable = new ConnectResultTask(this, 1);
        activity.runOnUiThread(activityReaderunnable);
    }

    @Override
    public void k(byte[] data) {
        BluetoothListActivity activity = this.activity;
        ReceiveDataTask receiverUnnable = new ReceiveDataTask(this, data);
        activity.runOnUiThread(receiverUnnable);
    }

}
