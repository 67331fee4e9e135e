package app.norsavia.org.tw.BluetoothCust;

import android.view.View;
import android.widget.ListView;

import com.clj.fastble.callback.BleScanCallback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

/**
 * Scan events for the device list; only devices of one model string are added.
 */
final class ScanCallback2 extends BleScanCallback
{
    final BluetoothListActivity activity;

    @Override
    public final void onScanning(BleDevice bleDevice) {
        String deviceName = bleDevice.getName();
        BluetoothListActivity bluetoothListActivity = this.activity;
        // Other devices are dropped here, but the list is still refreshed below for every result.
        if(deviceName != null && deviceName.contains("FORA GD40"))
        {
            BluetoothDeviceAdapter bluetoothdeviceadapter=bluetoothListActivity.deviceAdapter;
            bluetoothdeviceadapter.addDevice(bleDevice);
        }
    bluetoothListActivity.deviceAdapter.notifyDataSetChanged();

    }

    /**
     * When a scan starts, only devices that are still connected stay in the list.
     */
    public final void onScanStarted(boolean success) {
        BluetoothListActivity bluetoothListActivity = this.activity;
        BluetoothDeviceAdapter bluetoothdeviceadapter = bluetoothListActivity.deviceAdapter;
        bluetoothdeviceadapter.removeDisconnected();
        bluetoothListActivity.deviceAdapter.notifyDataSetChanged();
        // Starts the loading animation and shows blockLayout while scanning; onScanFinished undoes both.
        bluetoothListActivity.loadingImage.startAnimation(bluetoothListActivity.rotateAnimation);
        bluetoothListActivity.blockLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the loading state set by onScanStarted and re-attaches the adapter to the list.
     */
    public final void onScanFinished(List<BleDevice> scanResultList) {
        BluetoothListActivity bluetoothListActivity = this.activity;
        bluetoothListActivity.loadingImage.clearAnimation();
        bluetoothListActivity.blockLayout.setVisibility(View.INVISIBLE);
        ListView listview = bluetoothListActivity.deviceList;
        listview.setAdapter(bluetoothListActivity.deviceAdapter);
    }

    ScanCallback2(BluetoothListActivity activity) {

        super();
        this.activity = activity;
    }
}
