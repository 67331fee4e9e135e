/*
 * Handles the buttons of the activity's alert dialogs, chosen by the action number given at
 * construction. Actions 0 and 1 write the close command to connectedDevice, action 2 opens the
 * system location settings, and any other action finishes the activity.
 */
package app.norsavia.org.tw.BluetoothCust;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    final BluetoothListActivity activity;

    public DialogClickListener(BluetoothListActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        BluetoothListActivity activity = this.activity;
        switch (action) {
            case 0:
            case 1:
                // 結束血糟機
                BluetoothListActivity.writeCommand(activity, activity.connectedDevice, "515000000000a344");
                break;
            case 2:
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                activity.startActivityForResult(intent, 1);
                break;
            default:
                // Reached from the location dialog's cancel button, which passes action 3.
                activity.finish();
                break;
        }
    }
}
