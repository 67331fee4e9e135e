/*
 * Scan callback that adds a scan-start hook to BleScanCallback's device and finish events.
 */
package bluetooth;

public abstract class BleScanAdapter implements BleScanCallback{

    public BleScanAdapter()
    {
    }

    public abstract void onScanStart();
}
