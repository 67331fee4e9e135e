package app.norsavia.org.tw.BluetoothCust;

import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

/**
 * Moves each device event onto the UI thread because the posted tasks touch views and activity
 * state. onNotifySuccess leads to the success path, onNotifyFailure to the failure toast,
 * onCharacteristicChanged to reply handling.
 */
final class DeviceConnectionCallback extends BleNotifyCallback {
    final BluetoothListActivity activity;
    final BleDevice device;

    DeviceConnectionCallback(BluetoothListActivity activity0, BleDevice bleDevice) {
        super();
        this.activity = activity0;
        this.device = bleDevice;
    }

    @Override
    public void onNotifySuccess() {
        BluetoothListActivity activity = this.activity;
        ConnectResultTask activityWriteRunnable = new ConnectResultTask(this, 0);
        activity.runOnUiThread(activityWriteRunnable);
    }

    @Override
    public void onNotifyFailure(BleException exception) {
        BluetoothListActivity activity = this.activity;
        ConnectResultTask activityReaderunnable = new ConnectResultTask(this, 1);
        activity.runOnUiThread(activityReaderunnable);
    }

    @Override
    public void onCharacteristicChanged(byte[] data) {
        BluetoothListActivity activity = this.activity;
        ReceiveDataTask receiverUnnable = new ReceiveDataTask(this, data);
        activity.runOnUiThread(receiverUnnable);
    }

}
