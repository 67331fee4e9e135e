/*
 * Shows the member settings web page by POSTing a form body of token type, registration id,
 * AppState.deviceType as hospaliasno and fixed service credentials. Unless ErrorLogger.count is 1,
 * the body also carries the decrypted member number as memberno. Only the back button is wired,
 * through NavigationClickListener4 with index 4. A ProgressWebViewClient given a ProgressDialog
 * handles page events.
 */
package app.norsavia.org.tw;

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

public class WebSettingActivity extends GlobaleActivity {

    /**
     * Index 4 selects this screen's behaviour inside the shared NavigationClickListener4;
     * WebSignExecuteActivity passes 5.
     */
    private View.OnClickListener backListener = new NavigationClickListener4(this, 4);

    @Override
    protected final void exitActivity() {
        finish();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_setting_layout);

        TextView toolbarTitle = (TextView) findViewById(R.id.DetialToolbarTitle);
        toolbarTitle.setText("設定");
        toolbarTitle.setTextSize(AppState.isTablet ? 26.0F : 20.0F);

        ((Button) findViewById(R.id.backDetialBtn)).setOnClickListener(backListener);

        WebView webView = (WebView) findViewById(R.id.WebSettingView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);

        final ProgressDialog dialog = new ProgressDialog(this);
        // The ProgressWebViewClient receives this activity, the dialog and index 4, which it uses
        // in its own handling of page loads.
        webView.setWebViewClient(new ProgressWebViewClient(WebSettingActivity.this, dialog, 4));

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        String url;
        byte[] postDataBytes;

        // Any count other than 1 takes the member branch; both branches post to the same address
        // and differ only by memberno.
        if (ErrorLogger.count == 1) {
            url = "https://webquery.hospital.example/WPAppWebQuery/WFMemberSet.aspx";

            String tokenId = AppState.prefs.getString("registration_id", "");
            String deviceType = AppState.deviceType;

            String postData = "&tokentype=D2&tokenid=" + tokenId
                    + "&hospaliasno=" + deviceType
                    + "&WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD";
            // postUrl sends these raw bytes as the request body, so the text is encoded to UTF-8
            // first.
            postDataBytes = EncodingUtils.getBytes(postData, "UTF-8");
            webView.postUrl(url, postDataBytes);

        } else {
            // An absent preference gives an empty string, which is still passed to decryptAes.
            String encodedMember = AppState.prefs.getString("AccoutMemberNo", "");
            String memberNo = MapHelper.decryptAes(
                    "6E36457634445235724651364141436D556853545972306D75515545624F4469684375654B53364B4253633D",
                    encodedMember);
            url = "https://webquery.hospital.example/WPAppWebQuery/WFMemberSet.aspx";

            String tokenId = AppState.prefs.getString("registration_id", "");
            String deviceType = AppState.deviceType;

            // Fields are concatenated in a fixed order, so memberno sits between tokenid and
            // hospaliasno in the posted body.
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
