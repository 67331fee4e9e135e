package app.norsavia.org.tw;

import android.webkit.WebView;

import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's ShadowWebView records loadUrl but not postUrl. This shadow records the posted URL
 * (as getLastLoadedUrl, with the page-load callbacks of a loadUrl) and the posted form.
 * Use with {@code @Config(shadows = PostingWebView.class)}.
 */
@Implements(WebView.class)
public class PostingWebView extends ShadowWebView {
    private String postedBody;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        postedBody = postData == null ? null : new String(postData, StandardCharsets.UTF_8);
        loadUrl(url);
    }

    /** The form of the last postUrl on this WebView, or null if it was never posted to. */
    public static String postedBody(WebView webView) {
        return ((PostingWebView) Shadow.extract(webView)).postedBody;
    }
}
