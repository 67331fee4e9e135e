/*
 * Loads a signing web page with a GET request rather than a POST. When ErrorLogger.count is 1 the
 * bare page address is loaded; otherwise the decrypted member number and a hospital number go into
 * the query string as crtno and hospno. The cache is cleared before loading, and only the back
 * button is wired, through NavigationClickListener4 with index 5.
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

public class WebSignExecuteActivity extends GlobaleActivity {

    private View.OnClickListener backListener = new NavigationClickListener4(this, 5);

    @Override
    protected final void exitActivity() {
        finish();
    }

    @Override
    public final void finish() {
        super.finish();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_setting_layout);

        TextView toolbarTitle = (TextView) findViewById(R.id.DetialToolbarTitle);
        toolbarTitle.setText("簽名通執行");
        toolbarTitle.setTextSize(AppState.isTablet ? 26.0F : 20.0F);

        ((Button) findViewById(R.id.backDetialBtn)).setOnClickListener(backListener);

        WebView webView = (WebView) findViewById(R.id.WebSettingView);
        // Clearing before the first load, disk files included, makes the page come from the
        // network; because the cache is app-wide, other web screens lose their cached pages too.
        webView.clearCache(true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);

        final ProgressDialog dialog = new ProgressDialog(this);
        webView.setWebViewClient(new ProgressWebViewClient(WebSignExecuteActivity.this, dialog, 6));

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        String url;

        if (ErrorLogger.count == 1) {
            url = "https://webquery.hospital.example/app/sign.html";
        } else {
            String hospNo = AppState.deviceType;
            // hospno normally comes from AppState.deviceType, but a default hospital of
            // Hsingchu_branchHospital forces it to "2".
            if (AppState.defaultHospital == HospitalType.Hsingchu_branchHospital) {
                hospNo = "2";
            }

            String encodedMember = AppState.prefs.getString("AccoutMemberNo", "");
            String memberNo = MapHelper.decryptAes(
                    "6E36457634445235724651364141436D556853545972306D75515545624F4469684375654B53364B4253633D",
                    encodedMember);
            // Values are appended as they are: memberNo "A123" with hospNo "2" gives the page
            // address followed by "?crtno=A123&hospno=2".
            url = "https://webquery.hospital.example/app/sign.html?crtno=" + memberNo + "&hospno=" + hospNo;
        }

        webView.loadUrl(url);
    }
}
