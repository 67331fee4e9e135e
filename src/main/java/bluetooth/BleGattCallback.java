/*
 * Extends the platform GATT callback with abstract hooks for scan start, each found device, and
 * connection state changes.
 */
package bluetooth;

import android.bluetooth.BluetoothGattCallback;

import com.clj.fastble.data.BleDevice;

public abstract class BleGattCallback extends BluetoothGattCallback
{
    public abstract void onStart();

    public abstract void onDeviceFound(BleDevice device);
    
    public abstract void onConnectionChanged(boolean connected, BleDevice device);
    	
}
