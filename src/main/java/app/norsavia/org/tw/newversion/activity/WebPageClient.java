/*
 * Drives WebActivity's web page loads: a shared progress dialog is shown while a page loads, and
 * each finished page swaps the floating button on the activity's root layout. The built button is
 * stored in the activity's requestState so the next finished page can remove its view first;
 * Measurement pages get an upload icon with LaunchClickListener mode 0, SmartCommunity main pages
 * a scan icon with mode 1. Links to PDF and office files are rerouted through the Google Drive
 * embedded viewer.
 */
package app.norsavia.org.tw.newversion.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import app.norsavia.org.tw.R;

import floating.FloatingViewBuilder;

final class WebPageClient extends WebViewClient {
    final WebActivity activity;
    final ProgressDialog progressDialog;
    WebPageClient(WebActivity webActivity, ProgressDialog progressDialog) {
        this.activity = webActivity;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        if(this.progressDialog != null) {
            ProgressDialog dialog;
            (dialog = this.progressDialog).setMessage("請稍候...");
            dialog.show();
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        FloatingViewBuilder builder;

        this.progressDialog.dismiss();

        // Substring test on the current URL, so any host or query containing this path also
        // matches.
        boolean isMatch = webView.getUrl().indexOf("WebAppDMCenter/page/Measurement.aspx") > -1;

        WebActivity webActivity = activity;
        // Removes the previous page's button before a new one may be built; requestState still
        // refers to it afterwards.
        if (webActivity.requestState != null) {
            webActivity.rootLayout.removeView(webActivity.requestState.getView());
        }
        if (isMatch) {
            builder = new FloatingViewBuilder(activity.activityRef, activity.rootLayout);
            builder.setDefaultSize();
            builder.setDefaultMargin();
            builder.setDefaultGravity();
            builder.setDefaultOffset();
            builder.setIcon(R.drawable.careupload);
            builder.setDefaultPadding();
            builder.setOnClickListener(new LaunchClickListener(this, 0));
            ImageView iconView = new ImageView(activity.activityRef);
            builder.setContentView(iconView);
            webActivity.requestState = builder.build();
        } else {
            isMatch = webView.getUrl().indexOf("SmartCommunity/WFSmartComMain.aspx") > -1;
            if (isMatch) {
                builder = new FloatingViewBuilder(activity.activityRef, activity.rootLayout);
                builder.setDefaultSize();
                builder.setDefaultMargin();
                builder.setDefaultGravity();
                builder.setDefaultOffset();
                builder.setIcon(R.drawable.qrcodescan);
                builder.setDefaultPadding();
                builder.setOnClickListener(new LaunchClickListener(this, 1));
                ImageView iconView = new ImageView(activity.activityRef);
                builder.setContentView(iconView);
                webActivity.requestState = builder.build();
            } else {
                // Other pages: remove any floating button left from a previous page
                WebActivity current = activity;
                if (current.requestState != null) {
                    current.rootLayout.removeView(activity.requestState.getView());
                }
            }
        }


    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        ProgressDialog dialog;
        (dialog = this.progressDialog).setMessage("請稍候...");
        dialog.show();

        String target;
        // endsWith is case-sensitive and checks the whole URL, so ".PDF" or a query after the
        // extension is not rerouted.
        if (url.endsWith(".pdf") || url.endsWith(".xlsx") || url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".docx") || url.endsWith(".ppt") || url.endsWith(".pptx")) {

            // Documents are shown through the Google Drive viewer unless already hosted there
            if (url.contains("drive.google.com") || url.contains("docs.google.com")) {
                target = url;
            } else {
                // Uri.encode keeps ':' and '/' but escapes '?', '&', '=' and spaces, so the
                // document's own query cannot split the viewer's url parameter.
                target = "https://drive.google.com/viewerng/viewer?embedded=true&url=".concat(Uri.encode(url, ":/"));
            }
            webView.loadUrl(target);
            // true means the load was handled here; false lets the WebView load the URL itself
            // while the dialog stays up until onPageFinished.
            return true;
        } else {
            return false;
        }
    }
}
