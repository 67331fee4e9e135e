/*
 * Opens the shared-decision web page in a WebView with a POSTed form body, and exposes
 * WebShareCallBridge to page scripts as "MobileLaw". onCreate wires four toolbar listeners keyed 0
 * to 3 and configures the WebView. It then chooses a body on ErrorLogger.count: a count of 1 sends
 * no member number, and any other count adds the decrypted AccoutMemberNo as memberno. Unlike the
 * settings screen, it also installs a WebChromeClient and clears the WebView cache in onDestroy,
 * which is why the WebView is kept in a field.
 */
package app.norsavia.org.tw;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import app.norsavia.org.tw.framework.GlobaleActivity;
import app.service.AppState;
import core.ErrorLogger;
import helper.MapHelper;

import org.apache.http.util.EncodingUtils;

@SuppressLint({"JavascriptInterface", "NewApi"})
public class WebShareDecisionActivity extends GlobaleActivity {

    // Kept as a field rather than a local so onDestroy can still reach it to clear the cache.
    WebView webView;
    private WebShareDecisionActivity activityRef;

    private View.OnClickListener backListener       = new WebShareClickListener(this, 0);
    private View.OnClickListener homeListener       = new WebShareClickListener(this, 1);
    private View.OnClickListener callListener       = new WebShareClickListener(this, 2);
    private View.OnClickListener settingsListener   = new WebShareClickListener(this, 3);

    @Override
    protected final void exitActivity() {
        finish();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must be set before ProgressWebViewClient2 is built, because that client receives
        // activityRef.
        activityRef = this;
        setContentView(R.layout.web_capd_layout);

        TextView toolbarTitle = (TextView) findViewById(R.id.DetialToolbarTitle);
        toolbarTitle.setText("醫病共享");
        toolbarTitle.setTextSize(AppState.isTablet ? 26.0F : 20.0F);

        ((Button) findViewById(R.id.backDetialBtn)).setOnClickListener(backListener);
        ((Button) findViewById(R.id.backHomeBtn)).setOnClickListener(homeListener);
        ((Button) findViewById(R.id.DetialphoneCallBtn)).setOnClickListener(callListener);
        ((Button) findViewById(R.id.SettingButton)).setOnClickListener(settingsListener);

        webView = (WebView) findViewById(R.id.WebSettingView);

        final ProgressWebViewClient2 progressClient = new ProgressWebViewClient2(activityRef, webView);
        // A WebView keeps only the last client set, so the ProgressWebViewClient installed further
        // down replaces this one.
        webView.setWebViewClient(progressClient);

        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(1);
        // Page scripts call WebShareCallBridge methods through the global MobileLaw object; this
        // depends on the JavaScript setting above.
        webView.addJavascriptInterface(new WebShareCallBridge(this), "MobileLaw");
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        // 0x02000000 is View.SCROLLBARS_OUTSIDE_OVERLAY; with fading disabled, the scroll bars
        // stay visible at the edge.
        webView.setScrollBarStyle(0x02000000);
        webView.setScrollbarFadingEnabled(false);

        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        webView.setInitialScale(1);
        webView.getSettings().setAllowFileAccess(true);

        final ProgressDialog dialog = new ProgressDialog(this);
        // Index 5 is this screen's value for ProgressWebViewClient, next to 3 for the rheumatology
        // screen and 4 for settings.
        webView.setWebViewClient(new ProgressWebViewClient(
                WebShareDecisionActivity.this, dialog, 5));
        // Without a WebChromeClient, the WebView shows nothing for JavaScript alert or confirm
        // calls and reports no load progress to the app.
        webView.setWebChromeClient(new WebChromeClient());

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        String url;
        byte[] postDataBytes;

        // A count of 1 posts without memberno; every other count decrypts the stored member number
        // and includes it.
        if (ErrorLogger.count == 1) {
            url = "https://webquery.hospital.example/WPAppWebQuery/WFShareDecision.aspx";

            String tokenId = AppState.prefs.getString("registration_id", "");
            String deviceType = AppState.deviceType;

            String postData = "&tokentype=D2&tokenid=" + tokenId
                    + "&hospaliasno=" + deviceType
                    + "&WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD";
            // The body is converted to UTF-8 bytes because postUrl sends raw bytes.
            postDataBytes = EncodingUtils.getBytes(postData, "UTF-8");
            webView.postUrl(url, postDataBytes);

        } else {
            String encodedMember = AppState.prefs.getString("AccoutMemberNo", "");
            String memberNo = MapHelper.decryptAes(
                    "6E36457634445235724651364141436D556853545972306D75515545624F4469684375654B53364B4253633D",
                    encodedMember);
            url = "https://webquery.hospital.example/WPAppWebQuery/WFShareDecision.aspx";

            String tokenId = AppState.prefs.getString("registration_id", "");
            String deviceType = AppState.deviceType;

            String postData = "&tokentype=D2&tokenid=" + tokenId
                    + "&memberno=" + memberNo
                    + "&hospaliasno=" + deviceType
                    + "&WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD";
            postDataBytes = EncodingUtils.getBytes(postData, "UTF-8");
            webView.postUrl(url, postDataBytes);
        }
    }

    @Override
    public final void finish() {
        super.finish();
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // clearCache(true) also deletes cached files on disk, and the WebView cache is per
        // application, so cached pages of the other web screens are dropped too.
        webView.clearCache(true);
    }
}
