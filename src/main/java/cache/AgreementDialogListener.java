package cache;

/**
 * Writes one entry of the disk cache (BooleanCallback.onResult).
 */
public interface AgreementDialogListener {
}
