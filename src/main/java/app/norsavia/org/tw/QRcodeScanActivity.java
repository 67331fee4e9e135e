/*
 * Shows, in an embedded WebView with zoom and JavaScript on, the page whose URL arrives in the
 * launching intent's "qrcodeurl" extra. A URL whose host is in the fixed list checked by
 * isHospitalHost is fetched with a POST carrying token fields, and any other URL gets a plain GET.
 * The POST body depends on ErrorLogger.count: when it is 1 the body has no memberno field, and any
 * other value adds a decrypted member number. Back and home buttons share QrScanNavListener, told
 * apart by index 0 and 1.
 */
package app.norsavia.org.tw;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import app.norsavia.org.tw.framework.GlobaleActivity;
import helper.MapHelper;
import app.service.AppState;
import core.ErrorLogger;

import org.apache.http.util.EncodingUtils;

public class QRcodeScanActivity extends GlobaleActivity {
	// browser
	private String qrCodeUrl = "https://AppQuery.clinic.example/WPAppWebQuery/WFNotificationMessage.aspx";
	WebView webView;
	
	// EventListener
	private View.OnClickListener backClickListener = new QrScanNavListener(this, 0),
	        	                 homeClickListener = new QrScanNavListener(this, 1);
											    
	// events	
	@Override
	protected final void exitActivity() {
		finish();
	}
	
	///////////////////////////////////////////////////////////////////////////////////////	
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_qrcodescan_layout);
		
		// get weburl
		Intent intent = getIntent();	        
		qrCodeUrl = intent.getStringExtra("qrcodeurl");			

		// set title & callbacks
		TextView textView = (TextView) findViewById(R.id.DetialToolbarTitle);
		textView.setText("QRcode掃描");
		textView.setTextSize(AppState.isTablet ? 26 : 20);
		((Button) findViewById(R.id.backDetialBtn)).setOnClickListener(backClickListener);
		((Button) findViewById(R.id.backHomeBtn)).setOnClickListener(homeClickListener);
		
		// web view
		webView = (WebView) findViewById(R.id.WebSettingView);
		final WebSettings settings = webView.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);
		final ProgressDialog dialog = new ProgressDialog(this);
		// The client gets the same ProgressDialog so it can show progress while pages load, in
		// mode 0.
		webView.setWebViewClient(new ProgressWebViewClient(this, dialog, 0));
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);		
		// A code without a scheme is opened over http.
		final String pageUrl = qrCodeUrl.contains("http://") || qrCodeUrl.contains("https://") ? qrCodeUrl : "http://"+qrCodeUrl;
		if (ErrorLogger.count == 1) {
			if (isHospitalHost(qrCodeUrl)) {
				// registration_id falls back to an empty string, so with nothing stored the
				// tokenid field is sent empty.
				String data = "&tokentype=D2&tokenid="+
						AppState.prefs.getString("registration_id", "") + "&apphospaliasno=" +
						AppState.deviceType+
						"&WSuserid=mobile_app&WSPassword=YOUR_WS_PASSWORD";								    
				// The form string is turned into UTF-8 bytes and sent as the POST body to pageUrl.
				webView.postUrl(pageUrl, EncodingUtils.getBytes(data, "UTF-8"));
			} else {
				// Hosts outside the list get no token data at all.
				webView.loadUrl(pageUrl);
			}
		} else {
			if (isHospitalHost(qrCodeUrl)) {
				String data = "&tokentype=D2&tokenid="+
						AppState.prefs.getString("registration_id", "") + "&memberno=" + 
						MapHelper.decryptAes("6E36457634445235724651364141436D556853545972306D75515545624F4469684375654B53364B4253633D", AppState.prefs.getString("AccoutMemberNo", "")) +
						"&apphospaliasno=" + AppState.deviceType+
						"&WSuserid=mobile_app&WSPassword=YOUR_WS_PASSWORD";			    				    
				webView.postUrl(pageUrl, EncodingUtils.getBytes(data, "UTF-8"));
			} else {
				webView.loadUrl(pageUrl);
			}
		}
	}
		
	private static boolean isHospitalHost(String url) {
		Uri uri = Uri.parse(url);
		if (uri.getScheme() == null) {
			uri = Uri.parse("http://" + url);
		}
		String host = uri.getHost();
		if (host == null) {
			return false;
		}
		String[] hosts = {"203.0.113.66", "203.0.113.88", "AppQuery.clinic.example", "MultiMedia.clinic.example"};
		for (String h : hosts) {
			if (h.equalsIgnoreCase(host)) {
				return true;
			}
		}
		return false;
	}
		
	////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public final void finish() {
		super.finish();
	}
}
