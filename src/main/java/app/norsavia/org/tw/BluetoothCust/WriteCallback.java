package app.norsavia.org.tw.BluetoothCust;

/**
 * Neither outcome of a write changes state. The exchange advances only when a reply reaches
 * DeviceConnectionCallback.k.
 */
final class WriteCallback extends m3.f_2 {

    final BluetoothListActivity activity;
    WriteCallback(BluetoothListActivity targetActivity) {
        super();
        this.activity = targetActivity;
    }

    @Override
    public void k(o3.a_2 envelope) {
        NoOpTask activityWriteRunnable = new NoOpTask(1);
        activity.runOnUiThread(activityWriteRunnable);
    }

    @Override
    public void l(byte[] value) {
        NoOpTask activityReadRunnable = new NoOpTask(0);
        activity.runOnUiThread(activityReadRunnable);
    }

}
