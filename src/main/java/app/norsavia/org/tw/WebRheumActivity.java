/*
 * Opens a hospital web page in a WebView by POSTing a form body built from stored preferences, and
 * exposes a JavaScript bridge named "MobileLaw" to that page. onCreate sets the toolbar, attaches
 * four toolbar listeners keyed 0 to 3, and configures the WebView. It then picks one of two bodies
 * based on ErrorLogger.count. When the count is 1 the body leaves out the member number; otherwise
 * it adds the decrypted AccoutMemberNo as memberno. Both bodies carry the token type, the
 * registration id, AppState.deviceType as hospaliasno and fixed service credentials, and both post
 * to the same address.
 */
package app.norsavia.org.tw;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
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
public class WebRheumActivity extends GlobaleActivity {

    WebView webView;
    // Holds this instance so the client built in onCreate receives the activity; it is assigned at
    // the start of onCreate, before that use.
    private WebRheumActivity activityRef;

    private View.OnClickListener backListener       = new WebRheumClickListener(this, 0);
    private View.OnClickListener homeListener       = new WebRheumClickListener(this, 1);
    private View.OnClickListener callListener       = new WebRheumClickListener(this, 2);
    private View.OnClickListener settingsListener   = new WebRheumClickListener(this, 3);

    @Override
    protected final void exitActivity() {
        finish();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before ProgressWebViewClient2 is constructed, because that client is
        // handed activityRef.
        activityRef = this;
        setContentView(R.layout.web_capd_layout);

        TextView toolbarTitle = (TextView) findViewById(R.id.DetialToolbarTitle);
        toolbarTitle.setText("風濕免疫中心");
        // setTextSize takes scaled pixels here, so tablets get 26 sp and other devices 20 sp.
        toolbarTitle.setTextSize(AppState.isTablet ? 26.0F : 20.0F);

        ((Button) findViewById(R.id.backDetialBtn)).setOnClickListener(backListener);
        ((Button) findViewById(R.id.backHomeBtn)).setOnClickListener(homeListener);
        ((Button) findViewById(R.id.DetialphoneCallBtn)).setOnClickListener(callListener);
        ((Button) findViewById(R.id.SettingButton)).setOnClickListener(settingsListener);

        webView = (WebView) findViewById(R.id.WebSettingView);

        final ProgressWebViewClient2 progressClient = new ProgressWebViewClient2(activityRef, webView);
        // This client does not stay in effect: a WebView keeps only the last client passed to
        // setWebViewClient, and a ProgressWebViewClient is set further down.
        webView.setWebViewClient(progressClient);

        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(1);
        // Page scripts reach WebRheumCallBridge through the global object MobileLaw; this needs
        // JavaScript enabled, which the settings above do.
        webView.addJavascriptInterface(new WebRheumCallBridge(this), "MobileLaw");
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        // 0x02000000 is View.SCROLLBARS_OUTSIDE_OVERLAY; with fading turned off next, the scroll
        // bars stay drawn at the view's edge.
        webView.setScrollBarStyle(0x02000000);
        webView.setScrollbarFadingEnabled(false);

        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // An initial scale of 1 percent, together with the overview and wide-viewport settings,
        // starts the page zoomed out toward its full width.
        webView.setInitialScale(1);
        webView.getSettings().setAllowFileAccess(true);

        final ProgressDialog dialog = new ProgressDialog(this);
        webView.setWebViewClient(new ProgressWebViewClient(
                WebRheumActivity.this, dialog, 3));

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        String url;
        byte[] postDataBytes;

        // Any count other than 1 takes the member branch below; the two bodies differ only by the
        // memberno field.
        if (ErrorLogger.count == 1) {
            url = "https://webquery.hospital.example/WebAppRheumatology/WFRheumatologyMain.aspx";

            String tokenId = AppState.prefs.getString("registration_id", "");
            String deviceType = AppState.deviceType;

            String postData = "&tokentype=D2&tokenid=" + tokenId
                    + "&hospaliasno=" + deviceType
                    + "&WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD";
            // postUrl takes raw bytes as the form body, so the string is encoded to UTF-8 first.
            postDataBytes = EncodingUtils.getBytes(postData, "UTF-8");
            webView.postUrl(url, postDataBytes);

        } else {
            // An absent preference gives an empty string, which is still passed to decryptAes.
            String encodedMember = AppState.prefs.getString("AccoutMemberNo", "");
            String memberNo = MapHelper.decryptAes(
                    "6E36457634445235724651364141436D556853545972306D75515545624F4469684375654B53364B4253633D",
                    encodedMember);
            url = "https://webquery.hospital.example/WebAppRheumatology/WFRheumatologyMain.aspx";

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
}
