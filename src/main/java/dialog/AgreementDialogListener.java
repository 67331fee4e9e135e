package dialog;

/**
 * Marks the object a device list hands its row clicks to (BluetoothCust's ActivityCallback).
 */
public interface AgreementDialogListener {
}
