/*
 * Exposes a call method to JavaScript in the WebShareDecisionActivity web view. It opens the
 * dialer with the number filled in via ACTION_DIAL and does not place the call.
 */
package app.norsavia.org.tw;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

public final class WebShareCallBridge {
	final WebShareDecisionActivity activity;

	public WebShareCallBridge(WebShareDecisionActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void call(String phoneNumber) {
		WebShareDecisionActivity act = activity;
		Intent intent = new Intent("android.intent.action.DIAL",
				Uri.fromParts("tel", phoneNumber, null));
		act.startActivity(intent);
	}
}
