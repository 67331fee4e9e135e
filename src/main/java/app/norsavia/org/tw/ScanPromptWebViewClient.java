/*
 * Watches page loads in a WebView for WebiConActivity. Mode 0 keeps the default behavior. In any
 * other mode, each finished page drops the activity's floating button and adds a new one only on
 * the measurement or smart-community page, each wired to ThreadStartClickListener with its own
 * option. pendingDialog on the activity is the shared state that lets the next load find and
 * remove the button.
 */
package app.norsavia.org.tw;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import floating.FloatingViewBuilder;

final class ScanPromptWebViewClient extends WebViewClient {
    /**
     * This is typed as Object but cast to WebiConActivity in every non-zero mode, so it must be
     * one there.
     */
    final Object target;

    public final int mode;

    public ScanPromptWebViewClient(int mode, Object target) {
        super();
        this.mode = mode;

        this.target = target;
    }

    @Override
    public final void onPageFinished(WebView webView, String s) {
        switch(mode) {
            case 0: {
                // Mode 0 runs only the base behavior, and no floating button is managed.
                super.onPageFinished(webView, s);
                break;
            }
            default: {
                // The button of the page before goes first, so that a reload does not add another
                if (((WebiConActivity)target).pendingDialog != null) {
                    ((WebiConActivity)target).rootLayout.removeView(((WebiConActivity)target).pendingDialog.getView());
                }
                // indexOf matches the path anywhere in the URL, so a query string or another host
                // containing it also counts.
                int idx = s.indexOf("WebAppDMCenter/page/Measurement.aspx");
                if (idx > -1) {
                    FloatingViewBuilder builder = new FloatingViewBuilder(((WebiConActivity)target), ((WebiConActivity)target).rootLayout);
                    builder.setDefaultSize();
                    builder.setDefaultMargin();
                    builder.setDefaultGravity();
                    builder.setDefaultOffset();
                    builder.setIcon(R.drawable.careupload);
                    builder.setDefaultPadding();
                    // The measurement button passes option 0 and the scan button passes option 1
                    // to ThreadStartClickListener.
                    builder.setOnClickListener(
                            new ThreadStartClickListener(this,0));
                    builder.setContentView(new ImageView(((WebiConActivity)target)));
                    ((WebiConActivity)target).pendingDialog = builder.build();
                } else {
                    idx = s.indexOf("SmartCommunity/WFSmartComMain.aspx");
                    if (idx > -1) {
                        FloatingViewBuilder builder = new FloatingViewBuilder(((WebiConActivity)target), ((WebiConActivity)target).rootLayout);
                        builder.setDefaultSize();
                        builder.setDefaultMargin();
                        builder.setDefaultGravity();
                        builder.setDefaultOffset();
                        builder.setIcon(R.drawable.qrcodescan);
                        builder.setDefaultPadding();
                        builder.setOnClickListener(
                                new ThreadStartClickListener(this,1));
                        builder.setContentView(new ImageView(((WebiConActivity)target)));
                        ((WebiConActivity)target).pendingDialog = builder.build();
                    } else {
                        // pendingDialog keeps its old reference, so both this call and the next
                        // load remove the same view again.
                        if (((WebiConActivity)target).pendingDialog != null) {
                            ((WebiConActivity)target).rootLayout.removeView(((WebiConActivity)target).pendingDialog.getView());
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        // Mode 0 skips the base onPageStarted, while every other mode calls it.
        switch(mode) {
            case 0: {
                break;
            }
            default: {
                super.onPageStarted(webView, s, bitmap);
            }
        }
    }
}
