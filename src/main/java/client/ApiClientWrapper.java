/*
 * Holds the ErrorLogger chosen by ClientBuilder; DEFAULT comes from a builder with all defaults.
 */
package client;

import android.os.Looper;

import core.ErrorLogger;

public final class ApiClientWrapper {
	public static final ApiClientWrapper DEFAULT = new ClientBuilder().build();
	public final ErrorLogger delegate;

	ApiClientWrapper(ErrorLogger delegate, Looper looper) {
		this.delegate = delegate;
	}
}
