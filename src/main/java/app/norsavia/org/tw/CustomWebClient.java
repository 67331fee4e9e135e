/*
 * Drives the announcement WebView by showing a progress dialog while a page loads and deciding
 * where each link goes. onPageStarted and onPageFinished share loadState, so each load creates one
 * dialog and dismisses it once. shouldOverrideUrlLoading always returns true, so the WebView never
 * follows a link by itself. Web pages are loaded again into the same view, videos and non-web
 * schemes go to other apps, and PDFs open through an online viewer.
 */
package app.norsavia.org.tw;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;

public final class CustomWebClient extends WebViewClient {
    /**
     * 0 means no progress dialog is showing and 1 means one is; onPageStarted sets it and
     * onPageFinished clears it.
     */
    private int loadState = 0;

    private Context context;

    /**
     * This is the view passed in at construction, and onPageFinished changes its settings rather
     * than those of the callback argument.
     */
    private WebView webView;

    private ProgressDialog progressDialog;

    public CustomWebClient(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @Override
    public final void onLoadResource(WebView webView, String s) {
        super.onLoadResource(webView, s);
    }

    @Override
    public final void onPageFinished(WebView webView, String s) {
        // It only dismisses when a dialog was shown, so a finish with no matching start does
        // nothing. It also lifts any block on network images once the page is done.
        if (loadState == 1) {
            this.webView.getSettings().setBlockNetworkImage(false);
            progressDialog.dismiss();

            loadState = 0;
        }

    }

    @Override
    public final void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        // A redirect can report several starts before one finish, and this state check keeps it to
        // a single dialog.
        if (loadState == 0) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("載入中，請稍候...");
            progressDialog.show();

            loadState = 1;
        }
    }

    @Override
    public final boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
        return super.shouldOverrideKeyEvent(webView, keyEvent);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String s) {
        if (!s.startsWith("http://") && !s.startsWith("https://")) {
            try {
                Context context = webView.getContext();
                Intent intent = Intent.parseUri(s, 1);
                if (intent != null) {
                    // Adding the browsable category and clearing the component, selector and URI
                    // grant flags means the link can only reach activities that accept browsable
                    // intents, cannot name one directly and grants no access to URIs.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setFlags(intent.getFlags()
                            & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));

                    // Stops the current load before the link is handed off.
                    webView.stopLoading();

                    // If no activity matches, the intent's browser_fallback_url extra is loaded
                    // instead, but only when it is an http or https address; otherwise nothing
                    // opens.
                    if (context.getPackageManager().resolveActivity(intent, 0x10000) != null) {
                        context.startActivity(intent);
                    } else {
                        s = intent.getStringExtra("browser_fallback_url");
                        if (s != null && (s.startsWith("http://") || s.startsWith("https://"))) {
                            webView.loadUrl(s);
                        }
                    }

                    return true;
                }
            } catch (URISyntaxException e) {
                // an unparsable URL is still reported as handled
            }
        } else if (s.endsWith(".mp4")) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.parse(s), "video/*");
            webView.getContext().startActivity(i);
        } else if (s.endsWith(".pdf")) {
            try {
                webView.getSettings().setSupportZoom(true);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setUseWideViewPort(true);

                webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

                String cmd = "https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(s, ":/");

                webView.loadUrl(cmd);
            } catch (Exception e) {
                // failures while opening the PDF viewer are ignored
            }
        } else {
            // Any other web address loads in this same WebView.
            webView.loadUrl(s);
        }

        // This is also reached after a parse failure, so every URL counts as handled.
        return true;
    }
}
