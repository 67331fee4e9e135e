package client;

import android.os.Looper;

import exceptions.ExceptionFactory;

public final class ApiClientWrapper {
	/**
	 * Shared instance built from ClientBuilder defaults at class initialization.
	 */
	public static final ApiClientWrapper DEFAULT = new ClientBuilder().build();
	public final ExceptionFactory delegate;

	ApiClientWrapper(ExceptionFactory delegate, Looper looper) {
		this.delegate = delegate;
	}
}
