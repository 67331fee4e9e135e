package client;

import com.google.android.gms.common.api.Status;

/**
 * ErrorLogger.getException picks this when the status's hasResolution() is true.
 */
public final class UnknownApiException extends ApiException {
	public UnknownApiException(Status status) { super(status); }
}
