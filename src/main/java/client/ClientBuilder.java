/*
 * Builds ApiClientWrapper instances, filling any unset field with a default: an ErrorLogger of
 * type 5 and the main looper.
 */
package client;

import android.os.Looper;

import core.ErrorLogger;

public final class ClientBuilder {
	private ErrorLogger scheduler;
	private Looper looper;
	
	public final ApiClientWrapper build() {
		if(scheduler == null) {
			scheduler = new ErrorLogger(5);
		}

		if(looper == null) {
			looper = Looper.getMainLooper();
		}

		return new ApiClientWrapper(scheduler, looper);
	}
}
