/*
 * Reacts to the outcome of a connection attempt for BluetoothListActivity, working directly on its
 * package-visible fields. A failure hides the loading overlay and shows a toast. A success lists
 * the device, records it as connectedDevice and subscribes to the meter characteristic, whose
 * DeviceConnectionCallback then starts the command exchange. A disconnect dismisses the progress
 * dialog and removes the device from the list.
 */
package app.norsavia.org.tw.BluetoothCust;

import android.view.View;
import android.widget.Toast;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

final class  BluetoothConnectCallback extends BleGattCallback {

    final BluetoothListActivity activity;
    BluetoothConnectCallback(BluetoothListActivity targetActivity) {
        super();
        this.activity = targetActivity;
    }

    @Override
    public void onConnectFail(BleDevice bleDevice, BleException exception) {
        BluetoothListActivity activity = this.activity;
        activity.loadingImage.clearAnimation();
        activity.blockLayout.setVisibility(View.INVISIBLE);
        Toast.makeText(activity, "連線失敗", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onConnectSuccess(final BleDevice bleDevice, BluetoothGatt gatt, int status) {
        BluetoothListActivity activity = this.activity;
        activity.deviceAdapter.addDevice(bleDevice);
        activity.deviceAdapter.notifyDataSetChanged();
        // The buttons and dialogs send the close command to connectedDevice, so it must be set
        // before any of them is used.
        activity.connectedDevice = bleDevice;

        DeviceConnectionCallback deviceCallback = new DeviceConnectionCallback(activity, bleDevice);
        // The first command is written only from this subscription's onNotifySuccess, so every
        // reply to it arrives through onCharacteristicChanged.
        BleManager.getInstance().notify(bleDevice, BluetoothListActivity.UUID_SERVICE, BluetoothListActivity.UUID_CHARACTERISTIC, deviceCallback);
    }

    @Override
    public void onDisConnected(boolean connect_status, final BleDevice bleDevice, BluetoothGatt gatt, int status) {
        BluetoothListActivity activity = this.activity;
        activity.progressDialog.dismiss();
        activity.deviceAdapter.removeDuplicate(bleDevice);
        activity.deviceAdapter.notifyDataSetChanged();

        if (connect_status == false) {
            ListenerHolder.helper.clear();
        }
    }
}
