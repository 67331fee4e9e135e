/*
 * Scan listener contract: receives found devices and the end of the scan.
 */
package bluetooth;

import com.clj.fastble.data.BleDevice;

public interface BleScanCallback
{
    public abstract void onDevice(BleDevice device);

    public abstract void onScanFinished();
}
