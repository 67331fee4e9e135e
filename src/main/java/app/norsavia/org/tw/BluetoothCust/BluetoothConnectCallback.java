package app.norsavia.org.tw.BluetoothCust;

import android.view.View;
import android.widget.Toast;

import com.clj.fastble.data.BleDevice;

/**
 * Connection callbacks that update the device list, overlay and progress dialog on the activity.
 */
final class  BluetoothConnectCallback extends m3.b_2 {

    final BluetoothListActivity activity;
    BluetoothConnectCallback(BluetoothListActivity targetActivity) {
        super();
        this.activity = targetActivity;
    }

    /**
     * Hides the loading overlay started by ReceiveDataTask and reports the connection failure.
     */
    @Override
    public void a() {
        BluetoothListActivity activity = this.activity;
        activity.loadingImage.clearAnimation();
        activity.blockLayout.setVisibility(View.INVISIBLE);
        Toast.makeText(activity, "連線失敗", Toast.LENGTH_LONG).show();
    }

    @Override
    public void b(final BleDevice bleDevice) {
        BluetoothListActivity activity = this.activity;
        activity.deviceAdapter.addDevice(bleDevice);
        activity.deviceAdapter.notifyDataSetChanged();
        activity.connectedDevice = bleDevice;

        DeviceConnectionCallback deviceCallback = new DeviceConnectionCallback(activity, bleDevice);
        k3.b_2.d().l(bleDevice, deviceCallback);
    }

    @Override
    public void c(boolean connect_status, final BleDevice bleDevice) {
        BluetoothListActivity activity = this.activity;
        activity.progressDialog.dismiss();
        activity.deviceAdapter.removeDuplicate(bleDevice);
        activity.deviceAdapter.notifyDataSetChanged();

        // On a false status the shared ListenerHolder.helper is cleared.
        if (connect_status == false) {
            ListenerHolder.helper.clear();
        }
    }
}
