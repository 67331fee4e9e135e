/*
 * Exposes a call method to JavaScript in the web view. It opens the dialer with the number filled
 * in through ACTION_DIAL, which does not place the call.
 */
package app.norsavia.org.tw;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

public final class WebRheumCallBridge {
	final WebRheumActivity activity;

	public WebRheumCallBridge(WebRheumActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void call(String phoneNumber) {
		WebRheumActivity act = activity;
		Intent intent = new Intent("android.intent.action.DIAL",
				Uri.fromParts("tel", phoneNumber, null));
		act.startActivity(intent);
	}
}
