/*
 * Handles the four buttons of BluetoothListActivity, told apart by the action number given at
 * construction. Actions 0, 1 and 2 set command to the close code, write it to connectedDevice and
 * finish the activity without waiting for the write result. Any other action clears the device
 * list and starts a new scan.
 */
package app.norsavia.org.tw.BluetoothCust;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
    public final int action;
    final BluetoothListActivity activity;

    public ButtonClickListener(BluetoothListActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BluetoothListActivity activity = this.activity;
        switch (action) {
            case 0:
                activity.command = "515000000000a344";
                BluetoothListActivity.writeCommand(activity, activity.connectedDevice, activity.command);    // 關閉血糖機
                activity.finish();
                break;
            case 1:
                activity.command = "515000000000a344";
                BluetoothListActivity.writeCommand(activity, activity.connectedDevice, activity.command);    // 關閉血糖機
                activity.finish();
                break;
            case 2:
                activity.command = "515000000000a344";
                BluetoothListActivity.writeCommand(activity, activity.connectedDevice, activity.command);    // 關閉血糖機
                activity.finish();
                break;
            default:
                // Detaching the adapter empties the list view before the rescan fills it again.
                activity.deviceList.setAdapter(null);
                activity.startScan();
                break;
        }
    }
}
