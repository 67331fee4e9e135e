/*
 * Shows a PDF in a WebView by appending the intent's "url" extra to a fixed viewer prefix. When
 * the network is available, it first sends a web request whose reply restyles the phone-call
 * button. onCreate wires three toolbar buttons to one listener class told apart by index, and
 * builds the request's POST map through buildRequestParams. It also registers the activity as the
 * request's listener, so the reply arrives in onResponse. onResponse writes the shared
 * AppState.debugMode flag and then picks the button background from it.
 */
package app.norsavia.org.tw;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import app.norsavia.org.tw.framework.GlobaleActivity;
import app.service.AppState;
import app.webtask.ResultListener;
import app.webtask.WebRequestTask;
import core.ErrorLogger;
import helper.MapHelper;

import java.util.HashMap;

public class WebPDFActivity extends GlobaleActivity implements ResultListener {

    /**
     * The prefix ends in "url=", so the address appended in onCreate becomes the embedded viewer's
     * url parameter.
     */
    private String viewerUrlPrefix = "https://docs.google.com/gview?embedded=true&url=";
    private String pdfUrlSuffix;

    /**
     * The index given to each listener selects which toolbar action it performs; indexes 0, 1 and
     * 2 here share one listener class.
     */
    private View.OnClickListener toolbarBackListener = new WebPdfClickListener(this, 0);
    private View.OnClickListener homeListener        = new WebPdfClickListener(this, 1);
    private View.OnClickListener callListener        = new WebPdfClickListener(this, 2);

    @Override
    protected final void exitActivity() {
        finish();
    }

    @Override
    public final void onBackKeyPressed() {
    }

    @Override
    public final void onResponse(String result) {
        // A null reply leaves debugMode as it was; otherwise only the exact string "1" sets it
        // true, so "1 " or "true" set it false. Either way the button background is then chosen
        // from the current flag.
        if (result != null) AppState.debugMode = result.contentEquals("1");
        ((Button) findViewById(R.id.DetialphoneCallBtn)).setBackgroundResource(
                AppState.debugMode ? R.drawable.mynewmessage_btn_clickevent
                        : R.drawable.mymessage_btn_clickevent);
    }

    @Override
    public final void onPasswordChanged(String nextState) {
    }

    @Override
    public final void finish() {
        super.finish();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_webview_layout);

        TextView toolbarTitle = (TextView) findViewById(R.id.DetialToolbarTitle);
        toolbarTitle.setText("衛教說明");

        ((Button) findViewById(R.id.backDetialBtn)).setOnClickListener(toolbarBackListener);
        ((Button) findViewById(R.id.backHomeBtn)).setOnClickListener(homeListener);
        ((Button) findViewById(R.id.DetialphoneCallBtn)).setOnClickListener(callListener);

        // When offline the request is skipped, so onResponse never runs and the button keeps its
        // layout background; the PDF load below happens either way.
        if (!AppState.isNetworkUnavailable(this)) {
            WebRequestTask request = new WebRequestTask(this);
            request.setListener(this);

            HashMap postParams;
            // Only when ErrorLogger.count is 2 is the stored member number decrypted and sent; any
            // other value sends an empty member_id.
            if (ErrorLogger.count == 2) {
                // Falls back to an empty string if the preference was never stored; what
                // decryptAes returns for that is up to MapHelper.
                String encodedMember = AppState.prefs.getString("AccoutMemberNo", "");
                String memberId = MapHelper.decryptAes(
                        "6E36457634445235724651364141436D556853545972306D75515545624F4469684375654B53364B4253633D",
                        encodedMember);
                postParams = buildRequestParams(memberId, AppState.notice);
            } else {
                postParams = buildRequestParams("", AppState.notice);
            }
            request.setParams(postParams);
            request.selectUrl(6);
            request.execute(new Void[0]);
        }

        // getStringExtra returns null when the extra is absent, and string concatenation then
        // yields the prefix followed by the literal text "null".
        pdfUrlSuffix = getIntent().getStringExtra("url");

        WebView webView = (WebView) findViewById(R.id.PDFwebView);
        WebSettings webSettings = webView.getSettings();
        // 1 is WebSettings.LOAD_CACHE_ELSE_NETWORK: a cached copy is used even when stale, and the
        // network is used only on a cache miss.
        webSettings.setCacheMode(1);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);

        // A plain WebViewClient keeps link clicks and redirects inside this WebView instead of
        // passing them to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        String fullUrl = viewerUrlPrefix + pdfUrlSuffix;
        webView.loadUrl(fullUrl);
    }

    /**
     * Builds the POST map with six keys, four of them fixed; member_id and tokenid come from the
     * caller as given.
     */
    private static HashMap buildRequestParams(String memberId, String notice) {
        HashMap params = new HashMap();
        params.put("tokentype", "D2");
        params.put("WSPassword", "YOUR_WS_PASSWORD");
        params.put("WSuserid", "YOUR_WS_USERID");
        params.put("hospno", "01");
        params.put("member_id", memberId);
        params.put("tokenid", notice);
        return params;
    }
}
