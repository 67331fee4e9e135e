/*
 * Opens the "my messages" notification page in a zoomable WebView by POSTing the same form fields
 * as WebCapdActivity. The body carries the registration id, the hospital alias from
 * AppState.deviceType and fixed service credentials, plus the decrypted member number unless
 * ErrorLogger.count is 1. Only the back button is wired, and page loading is reported through
 * ProgressWebViewClient with mode 2 and its own dialog.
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebMyMessageActivity extends GlobaleActivity {
	WebView webView;

	private View.OnClickListener backClickListener = new NavigationClickListener4(
		this, 3);

	@Override
	protected void exitActivity() {

		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_setting_layout);
		TextView DetialToolbarTitle = (TextView) findViewById(R.id.DetialToolbarTitle);
		DetialToolbarTitle.setText("我的訊息");
		DetialToolbarTitle.setTextSize(AppState.isTablet?26:20);

		((Button) findViewById(R.id.backDetialBtn))
			.setOnClickListener(backClickListener);
		webView = (WebView) findViewById(R.id.WebSettingView);
		// WebView Setting for zoom

		WebSettings settings = webView.getSettings();
		// Pinch zoom with built-in controls; overview mode and wide viewport below start the page
		// zoomed out to fit the screen width.
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);

		final ProgressDialog ProgressDialog = new ProgressDialog(this);

		webView.setWebViewClient(new ProgressWebViewClient(this, ProgressDialog, 2));
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);

		// When ErrorLogger.count is 1 the member number is left out, so the page receives only the
		// device token and alias.
		if (ErrorLogger.count == 1) {
			String PosDataStr = "&tokentype=D2&tokenid="
					+ formValue(AppState.prefs.getString("registration_id", ""))
					+ "&hospaliasno="
					+ AppState.deviceType
					+ "&WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD";
			byte[] PostString = EncodingUtils.getBytes(PosDataStr,
					"UTF-8");
			webView.postUrl(
				"https://portal.hospital.example/portal/WFNotificationMessage.aspx",
				PostString);
		} else {
			// Same key and decryption as WebCapdActivity; the result is URL-encoded, and a null
			// result would be sent as memberno=null.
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
				"https://portal.hospital.example/portal/WFNotificationMessage.aspx",
				PostString);
		}
	}

	/**
	 * Same as WebCapdActivity.formValue: null passes through and other values are percent-encoded
	 * as UTF-8, e.g. "a b" becomes "a+b".
	 */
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
