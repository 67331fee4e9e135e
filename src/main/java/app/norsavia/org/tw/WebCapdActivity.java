/*
 * Opens the dialysis service page in a WebView by POSTing a form body instead of loading a plain
 * URL. onCreate wires the four toolbar buttons, enables JavaScript with cache-first loading and
 * exposes PhoneBridge to page scripts as "MobileLaw". It then builds the body from the stored
 * registration id, AppState.deviceType as hospaliasno and fixed service credentials. When
 * ErrorLogger.count is 1 the member number is left out; otherwise it is decrypted from the stored
 * AccoutMemberNo and added.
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@SuppressLint({"JavascriptInterface", "NewApi"})
public class WebCapdActivity extends GlobaleActivity {
	private WebCapdActivity activity;
	WebView webView;
	private View.OnClickListener backClickListener = new WebCapdClickListener(this, 0);
	private View.OnClickListener homeClickListener = new WebCapdClickListener(
			this, 1);
	private View.OnClickListener callClickListener = new WebCapdClickListener(this, 2);
	private View.OnClickListener settingsClickListener = new WebCapdClickListener(this, 3);

	@Override
	protected void exitActivity() {

		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.web_capd_layout);
		TextView DetialToolbarTitle = (TextView) findViewById(R.id.DetialToolbarTitle);
		DetialToolbarTitle.setText("智慧透析服務");
		DetialToolbarTitle.setTextSize(AppState.isTablet ? 26 : 20);
		((Button) findViewById(R.id.backDetialBtn)).setOnClickListener(backClickListener);
		((Button) findViewById(R.id.backHomeBtn))
				.setOnClickListener(homeClickListener);
		((Button) findViewById(R.id.DetialphoneCallBtn))
				.setOnClickListener(callClickListener);
		((Button) findViewById(R.id.SettingButton))
				.setOnClickListener(settingsClickListener);
		webView = (WebView) findViewById(R.id.WebSettingView);
		webView.setWebViewClient(new ProgressWebViewClient2(activity, webView));
		webView.getSettings().setJavaScriptEnabled(true);
		// Cached copies are used even when expired, and the network only when nothing is cached.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// 自定義的接口，html要刻意的呼叫固定參數
		webView.addJavascriptInterface(new PhoneBridge(this),
				"MobileLaw");

		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);// 取消ScrollBar空白
		webView.setScrollbarFadingEnabled(false);
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		webView.setInitialScale(1);

		webView.getSettings().setAllowFileAccess(true);
		final ProgressDialog ProgressDialog = new ProgressDialog(this);

		// This replaces the ProgressWebViewClient2 set above, since a WebView holds one client;
		// page events go to ProgressWebViewClient with mode 1 and the dialog created here.
		webView.setWebViewClient(new ProgressWebViewClient(this, ProgressDialog,
				1));

		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);

		if (ErrorLogger.count == 1) {
			// The body starts with "&", and only the token and member number are percent-encoded;
			// a missing registration id reads as "" and stays "".
			String PosDataStr = "&tokentype=D2&tokenid="
					+ formValue(AppState.prefs.getString("registration_id", ""))
					+ "&hospaliasno="
					+ AppState.deviceType
					+ "&WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD";
			// EncodingUtils turns the body into UTF-8 bytes, and postUrl sends them as an
			// application/x-www-form-urlencoded POST.
			byte[] PostString = EncodingUtils.getBytes(PosDataStr,
					"UTF-8");
			webView.postUrl(
					"https://portal.hospital.example/Webappdialysis/WFdialysisMain.aspx",
					PostString);
		} else {

			// The member number is stored encrypted and decrypted here with the fixed key before
			// encoding; if decryptAes returns null, formValue passes it on and the body contains
			// memberno=null.
			String Uid = MapHelper.decryptAes("6E36457634445235724651364141436D556853545972306D75515545624F4469684375654B53364B4253633D",
					AppState.prefs.getString("AccoutMemberNo", ""));
			// 將身分證字號傳遞
			String PosDataStr = "&tokentype=D2&tokenid="
					+ formValue(AppState.prefs.getString("registration_id", ""))
					+ "&memberno=" + formValue(Uid) + "&hospaliasno=" + AppState.deviceType
					+ "&WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD";
			byte[] PostString = EncodingUtils.getBytes(PosDataStr,
					"UTF-8");
			webView.postUrl(
					"https://portal.hospital.example/Webappdialysis/WFdialysisMain.aspx",
					PostString);
		}
	}

	// Percent-encodes one form value as UTF-8, e.g. "A1 2+3" becomes "A1+2%2B3"; null is returned
	// unchanged, and every Java platform supports UTF-8, so the checked exception is rethrown
	// unchecked.
	private static String formValue(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void finish() {

		super.finish();
	}
}
