/*
 * Lets WebView script open the phone dialer for a number through the held WebCapdActivity.
 */
package app.norsavia.org.tw;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

/**
 * WebView 與 Android 的電話橋接類別。
 * 讓網頁可透過 JavaScript 呼叫 Android 端撥打電話。
 */
public final class PhoneBridge {
    final WebCapdActivity activity;
    public PhoneBridge(WebCapdActivity activity) { this.activity = activity; }
    @JavascriptInterface
    public void call(String phone) {
        // ACTION_DIAL only pre-fills the dialer, and the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
        }
}
