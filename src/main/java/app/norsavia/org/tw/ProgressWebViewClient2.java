/*
 * Routes link clicks back into a single WebView and toggles a loading indicator when a page starts
 * and finishes. Each constructor sets either the activity or the ProgressBar and leaves the other
 * null. showProgress prefers the bar and falls back to the window's indeterminate progress.
 */
package app.norsavia.org.tw;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Keeps the links of a page in its WebView and shows progress while a page loads: the given
 * ProgressBar, or the activity's progress indicator.
 */
final class ProgressWebViewClient2 extends WebViewClient {
    private final Activity activity;
    private final ProgressBar progressBar;
    private final WebView webView;

    public ProgressWebViewClient2(Activity activity, WebView webView) {
        this.activity = activity;
        this.progressBar = null;
        this.webView = webView;
    }

    public ProgressWebViewClient2(ProgressBar progressBar, WebView webView) {
        this.activity = null;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loads into the stored WebView rather than the view argument. Returning true tells
        // WebView the URL has been handled, so it does not load it a second time.
        webView.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        showProgress(true);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        showProgress(false);
    }

    private void showProgress(boolean show) {
        if (progressBar != null) {
            // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
            progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        } else if (activity != null) {
            // This shows something only when the activity's window requested the indeterminate
            // progress feature.
            activity.setProgressBarIndeterminateVisibility(show);
        }
    }
}
