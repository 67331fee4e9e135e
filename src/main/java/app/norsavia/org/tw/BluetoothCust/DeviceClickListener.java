/*
 * Handles a tap on a device row by first highlighting the row. If the adapter has a listener and
 * the device is not yet connected, it then cancels the BLE scan. It then starts a connection, and
 * the result goes to a BluetoothConnectCallback for the activity held by that listener.
 */
package app.norsavia.org.tw.BluetoothCust;

import android.view.View;
import android.view.View.OnClickListener;

import com.clj.fastble.BleManager;

import com.clj.fastble.data.BleDevice;

import dialog.AgreementDialogListener;


final class DeviceClickListener implements OnClickListener
{

    @Override
    public final void onClick(View view) {
        view.setBackgroundColor(-2434342);
        AgreementDialogListener onDeviceClickListener = adapter.listener;
        if(onDeviceClickListener != null )
        {
            // The adapter's listener must be an ActivityCallback; this cast is the only route from
            // the click to the BluetoothListActivity it wraps.
            ActivityCallback btactivitycallback=(ActivityCallback) onDeviceClickListener;
            BleManager manager = BleManager.getInstance();
            // only connect when the device is not connected yet
            if(!manager.isConnected(device))
            {
                BleManager.getInstance().cancelScan();
                BluetoothListActivity btActivity = btactivitycallback.activity;
                // The connection callback is bound to the activity, so connection results are
                // handled there and not in the adapter.
                BleManager.getInstance().connect(device, new BluetoothConnectCallback(btActivity));
            }
        }

    }

    final BluetoothDeviceAdapter adapter;

    final BleDevice device;


    DeviceClickListener(BluetoothDeviceAdapter bluetoothdeviceadapter, BleDevice bleDevice) {

        adapter = bluetoothdeviceadapter;
        device = bleDevice;
    }
}
