/*
 * Gives the page's JavaScript a call method that opens the phone dialer with the given number,
 * through the activity that created the bridge.
 */
package app.norsavia.org.tw;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

public final class WebiCallBridge
{

    public WebiCallBridge(WebiConActivity webiconactivity)
    {
        activity = webiconactivity;
    }

    @JavascriptInterface
    public void call(String s)
    {
        // ACTION_DIAL only fills in the number; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", s, null));
        activity.startActivity(intent);
    }

    final WebiConActivity activity;
}
