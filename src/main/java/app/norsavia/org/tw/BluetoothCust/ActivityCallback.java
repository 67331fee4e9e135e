/*
 * Wraps a BluetoothListActivity so that device-row clicks can reach it through
 * AgreementDialogListener.
 */
package app.norsavia.org.tw.BluetoothCust;

import dialog.AgreementDialogListener;

final class ActivityCallback implements AgreementDialogListener
{
    final BluetoothListActivity activity;

    ActivityCallback(BluetoothListActivity activity) {

        this.activity = activity;
    }
}
