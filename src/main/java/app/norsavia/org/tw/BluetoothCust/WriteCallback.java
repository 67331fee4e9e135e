/*
 * Receives the outcome of each command write made by writeCommand. Failure and success both post
 * an empty NoOpTask to the UI thread, reading nothing from the exception, the counts or the bytes.
 */
package app.norsavia.org.tw.BluetoothCust;

import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;

/**
 * Neither outcome of a write changes state. The exchange advances only when a reply reaches
 * DeviceConnectionCallback.onCharacteristicChanged.
 */
final class WriteCallback extends BleWriteCallback {

    final BluetoothListActivity activity;
    /**
     * The activity is used only for runOnUiThread.
     */
    WriteCallback(BluetoothListActivity targetActivity) {
        super();
        this.activity = targetActivity;
    }

    @Override
    public void onWriteFailure(BleException envelope) {
        NoOpTask activityWriteRunnable = new NoOpTask(1);
        activity.runOnUiThread(activityWriteRunnable);
    }

    @Override
    public void onWriteSuccess(int current, int total, byte[] value) {
        NoOpTask activityReadRunnable = new NoOpTask(0);
        activity.runOnUiThread(activityReadRunnable);
    }

}
