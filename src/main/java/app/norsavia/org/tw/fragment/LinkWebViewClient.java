package app.norsavia.org.tw.fragment;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LinkWebViewClient extends WebViewClient {
    public final int mode;
    public LinkWebViewClient(int mode_index){
        super();
        mode=mode_index;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        switch (mode)
        {
            case 0:
                super.onPageFinished(view, url);
                break;

            default:
                super.onPageFinished(view, url);
                break;

        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        switch (mode)
        {
            case 0:
                super.onPageStarted(view, url, favicon);
                break;

            default:
                super.onPageStarted(view, url, favicon);
                break;
        }
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (mode)
        {
            case 0:
                view.loadUrl(url);
                // The page is loaded here, so the WebView must not load it a second time.
                return true;

            default:
                view.loadUrl(url);
                // The page is loaded here, so the WebView must not load it a second time.
                return true;
        }
    }
}
