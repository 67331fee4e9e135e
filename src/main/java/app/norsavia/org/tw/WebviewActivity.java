/*
 * Shows a linked page with a toolbar, a marquee WebView and a main WebView. onCreate sets the
 * title and tablet-dependent sizes. It asks the server (URL index 6) for a flag, which onResponse
 * turns into AppState.debugMode and the message button's image. It then loads the marquee with
 * token and member parameters. The main page loads by GET, or, when MapHelper.selectedType is 1,
 * by a POST whose body depends on MapHelper.selectedFunction and ErrorLogger.count. Back walks the
 * main WebView's history before finishing, and pages can open the dialer through the "MobileLaw"
 * bridge.
 */
package app.norsavia.org.tw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.norsavia.org.tw.framework.GlobaleActivity;
import core.ErrorLogger;
import app.service.AppState;
import helper.MapHelper;
import app.webtask.ResultListener;
import app.webtask.WebRequestTask;

import java.util.HashMap;

import org.apache.http.util.EncodingUtils;

@SuppressLint({ "JavascriptInterface", "NewApi" })
public class WebviewActivity extends GlobaleActivity implements ResultListener {
	private WebviewActivity activity;	
	WebView globalWebView;
	private WebView marqueeWebView;
	private String linkUrl=null;
	// Multiplier for the marquee height, never below 1; with density 3 a tablet gets 60 * 3 = 180
	// pixels.
	private int heightUnit = Math.max(1,AppState.density);
	// Decrypted once, when the activity instance is created, so AppState.prefs must already be set
	// by then, and later preference changes are not seen. The key is the same one used for
	// "AccoutMemberNo" in WebiConActivity.
	private String memberNo = MapHelper.decryptAes("6E36457634445235724651364141436D556853545972306D75515545624F4469684375654B53364B4253633D", AppState.prefs.getString("AccoutMemberNo", ""));
	private View.OnClickListener backClickListener = new WebNavClickListener(this, 0);
	private View.OnClickListener homeClickListener = new WebNavClickListener(this, 1);
	private View.OnClickListener callClickListener = new WebNavClickListener(this, 2);
	private View.OnClickListener settingClickListener = new WebNavClickListener(this, 3);
	// Builds the form for the notice request, with fixed token type D2 and hospital number "01";
	// WebRequestTask receives it through setParams.
	private static HashMap buildTokenParams(String memberId, String tokenId) {
		HashMap params = new HashMap();
		params.put("tokentype", "D2");
		params.put("WSPassword", "YOUR_WS_PASSWORD");
		params.put("WSuserid", "YOUR_WS_USER");
		params.put("hospno", "01");
		params.put("member_id", memberId);
		params.put("tokenid", tokenId);
		return params;
	}
	@Override
	protected void exitActivity(){
		this.finish();
	}
	@JavascriptInterface
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);	
		  setContentView(R.layout.webview_link_layout);//網頁
		  activity = this;
		  TextView tvTitle  = (TextView) findViewById(R.id.DetialToolbarTitle);
		  // A caller may name the page itself ("url", titled by "linktype"), as the registration menu does
		  tvTitle.setText(getIntent().hasExtra("linktype") ? getIntent().getStringExtra("linktype") : MapHelper.getTitle());
		  ImageView bottomImageView = findViewById(R.id.bottomImageView);
		  // The bottom image shows only on tablets, and only when selectedFunction is none of the
		  // listed codes. For example, function 5 on a tablet shows it, and function 2 hides it.
		  if(MapHelper.selectedFunction==2 || MapHelper.selectedFunction==1 || MapHelper.selectedFunction==14 || MapHelper.selectedFunction==3 ||  MapHelper.selectedFunction==34  ||  MapHelper.selectedFunction==40 || MapHelper.selectedFunction==41 || MapHelper.selectedFunction==68 || MapHelper.selectedFunction==67 || MapHelper.selectedFunction==69||!AppState.isTablet)
			bottomImageView.setVisibility(View.GONE);
		  else
			bottomImageView.setVisibility(View.VISIBLE);
		  Button backBtn = (Button)findViewById(R.id.backDetialBtn);
		  backBtn.setOnClickListener(backClickListener);
		  Button backHomeBtn = (Button)findViewById(R.id.backHomeBtn);
		  backHomeBtn.setOnClickListener(homeClickListener);
		  Button messageBtn = (Button)findViewById(R.id.DetialphoneCallBtn);
		  messageBtn.setOnClickListener(callClickListener);
		  Button mBtn = (Button)findViewById(R.id.SettingButton);
		  mBtn.setOnClickListener(settingClickListener);
		  // Offline, no request is made, so the message button keeps its current image.
		  if(!AppState.isNetworkUnavailable(activity)){
		  WebRequestTask task = new WebRequestTask(this);
			task.setListener(this);
			// The member id is sent only when ErrorLogger.count is 2, otherwise an empty string;
			// AppState.notice serves as the token.
			task.setParams(buildTokenParams((ErrorLogger.count==2)?memberNo:"", AppState.notice));
			task.selectUrl(6);
			// The reply arrives through onResponse, because this activity is registered as the
			// task's listener.
			task.execute();
		  }
			// Assigns marqueeWebView and reads its layout params in one expression; the params
			// must be LinearLayout ones, or the cast throws.
			LinearLayout.LayoutParams marqueeParams = (LinearLayout.LayoutParams)(marqueeWebView = (WebView) findViewById(R.id.marqueeWebView)).getLayoutParams();
			if(AppState.isTablet)
				{tvTitle.setTextSize(26);
				// Height is 60 units on tablets and 45 on phones, times heightUnit; for example,
				// heightUnit 2 on a phone gives 90 pixels.
				marqueeParams.height=heightUnit*60;}
			else{
				tvTitle.setTextSize(16);
				marqueeParams.height=heightUnit*45;}
			marqueeWebView.setLayoutParams(marqueeParams);
			{
				
			marqueeWebView = (WebView) findViewById(R.id.marqueeWebView);
            WebViewClient webViewClient = new CustomWebClient(activity,marqueeWebView);   
			marqueeWebView.setWebViewClient(webViewClient);               
			marqueeWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			marqueeWebView.getSettings().setJavaScriptEnabled(true);			
			marqueeWebView.getSettings().setLoadWithOverviewMode(true);
			marqueeWebView.getSettings().setUseWideViewPort(true);
			marqueeWebView.getSettings().setRenderPriority(RenderPriority.HIGH);
			// Overrides the cache mode set above, so the marquee always loads from the network.
			marqueeWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			// Images from the network are not loaded in the marquee.
			marqueeWebView.getSettings().setBlockNetworkImage(true);      
			marqueeWebView.getSettings().setPluginState(PluginState.ON);        
			marqueeWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			marqueeWebView.setScrollbarFadingEnabled(false);
			marqueeWebView.setInitialScale(1);      		
			marqueeWebView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
			// Marquee parameters travel in the query string, and the member number is included
			// whatever ErrorLogger.count is, unlike the main page's body.
			marqueeWebView.loadUrl("https://query.hospital.example/WPAppWebQuery/WFMarquee.aspx?"
					+"&tokentype=D2&tokenid="
					+ AppState.prefs.getString("registration_id", "")
					+"&memberno="
					+memberNo 
					+"&hospaliasno="+AppState.deviceType					
					+"&WSuserid=YOUR_WS_USER&WSPassword=YOUR_WS_PASSWORD");
			}
			// An intent "url" extra takes precedence over MapHelper.getUrl(). If both are null,
			// only the view reference is taken and nothing loads.
			linkUrl = getIntent().hasExtra("url") ? getIntent().getStringExtra("url") : MapHelper.getUrl();		
			if(linkUrl!=null)
			{							  
			globalWebView = (WebView) findViewById(R.id.GloblewebViewLink);
            WebViewClient webViewClient = new CustomWebClient(activity,globalWebView);    
			globalWebView.setWebViewClient(webViewClient);                
			globalWebView.getSettings().setJavaScriptEnabled(true);  
			globalWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			// The bridge exposes only call, which opens the dialer.
			globalWebView.addJavascriptInterface(new WebViewHandler(), "MobileLaw"); 
			globalWebView.getSettings().setLoadWithOverviewMode(true);			
			globalWebView.getSettings().setUseWideViewPort(true);
			globalWebView.getSettings().setUseWideViewPort(true);
			globalWebView.getSettings().setLoadWithOverviewMode(true);
			globalWebView.getSettings().setSupportZoom(true);
			globalWebView.getSettings().setBuiltInZoomControls(true);
			globalWebView.getSettings().setDisplayZoomControls(false);			
			globalWebView.getSettings().setRenderPriority(RenderPriority.HIGH);							
		    globalWebView.getSettings().setBlockNetworkImage(true);			      
			globalWebView.getSettings().setPluginState(PluginState.ON);
			globalWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);  
			globalWebView.setScrollbarFadingEnabled(false);
			// Clearing memory and disk cache here means the first load goes to the network,
			// despite LOAD_CACHE_ELSE_NETWORK.
			globalWebView.clearCache(true);
			globalWebView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
			globalWebView.setInitialScale(1);
			// Any http resource requested by an https page is blocked.
			globalWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		    globalWebView.setWebChromeClient(new WebChromeClient());
		    globalWebView.getSettings().setAllowFileAccess(true);
			// Any selectedType other than 1 gets a plain GET of linkUrl; type 1 builds the POST
			// body below.
			if(MapHelper.selectedType!=1)
			{
				globalWebView.loadUrl(linkUrl);
			}
			else{
				String preAccoutNo ="";
				String newMemberNo ="";
				// Function 58 needs the Ndate and Nseq extras; with no extras, onCreate returns
				// early and the main page stays blank. With Ndate D, Nseq 7 and token T the body
				// begins "&Ndate=D&Nseq=7&tokentype=D2&tokenid=T".
				if(MapHelper.selectedFunction==58)
				{	Bundle bundle = getIntent().getExtras();					
				if (bundle == null) return;
				String ndate = bundle.getString("Ndate");
				String nseq = bundle.getString("Nseq");
				if(ErrorLogger.count==2)
				{
					preAccoutNo = "&Ndate="+ndate+"&Nseq="+nseq+"&tokentype=D2&tokenid="+ AppState.prefs.getString("registration_id", "");				
					newMemberNo ="&memberno="+memberNo;
				}
				else{
					preAccoutNo ="&Ndate="+ndate+"&Nseq="+nseq+"&tokentype=D2&tokenid="+ AppState.prefs.getString("registration_id", "");
				}
				// Only function 58 puts hospaliasno and the WS parameters in the body; function 37
				// carries the WS parameters in its URL instead.
				newMemberNo += "&hospaliasno="+AppState.deviceType+"&WSuserid=YOUR_WS_USER&WSPassword=YOUR_WS_PASSWORD";
				}
				else{
					// When ErrorLogger.count is 2, every function except 58 posts the member
					// number here; 58 handles it above.
					if(ErrorLogger.count==2){
						preAccoutNo = "&tokentype=D2&tokenid="+AppState.prefs.getString("registration_id", "");
						newMemberNo ="&memberno="+memberNo;
					}else{
						if(MapHelper.selectedFunction==37){
							// Function 37 turns linkUrl into a query URL, so base P becomes
							// "P?memberno=_&WSuserid=…&WSPassword=…", and the token is still
							// posted.
							linkUrl += "?memberno="+"_";
							linkUrl += "&WSuserid=YOUR_WS_USER&WSPassword=YOUR_WS_PASSWORD";
							preAccoutNo = "&tokentype=D2&tokenid="+AppState.prefs.getString("registration_id", "");
						}
						else if(MapHelper.selectedFunction==20){
							preAccoutNo = "&tokentype=D2&tokenid="+AppState.prefs.getString("registration_id", "");
							// Function 20 posts the member number as newmemberno, plus the
							// password decrypted from "SPPassword" with the same key the login
							// dialog uses for that entry.
							newMemberNo ="&newmemberno="+memberNo+"&passwd=" ;
							newMemberNo += MapHelper.decryptAes("4F3048523136723848364265436D75483653546D365670735736714137334F6F37752B532F69535A4479383D", AppState.prefs.getString("SPPassword", ""));
						}
						else{
							preAccoutNo = "&tokentype=D2&tokenid="+AppState.prefs.getString("registration_id", "");
						}
					}									
				}
				// For a plain function with count 2, token T and member M, the body is
				// "&tokentype=D2&tokenid=T&memberno=M".
				String webAccessParam = preAccoutNo+newMemberNo;
			    byte[] postBytes = null;
		    	postBytes = EncodingUtils.getBytes(webAccessParam, "UTF-8");
			    globalWebView.postUrl(linkUrl,postBytes );
			}
		    
			}
			else
				{
					// Only the reference is taken, so onKeyDown can call canGoBack on it; nothing
					// is loaded.
					globalWebView = (WebView) findViewById(R.id.GloblewebViewLink);			
				}
		  }
	// On API 17 and later, page scripts can call only methods marked @JavascriptInterface. call
	// fills in the dialer with the number and does not place the call.
	public class WebViewHandler {
		@JavascriptInterface
		public void call(String phone) {			
			Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
			 startActivity(dial);
		}
}
		  @Override
		    public boolean onKeyDown(int keyCode, KeyEvent event) {   			    
			    // While the main WebView has history, Back goes to the previous page and the event
			    // is consumed.
			    if ((keyCode == KeyEvent.KEYCODE_BACK) && globalWebView.canGoBack()) {   	
			    	globalWebView.goBack();   //goBack()表示返回WebView的上一頁
			    	return true;   
			    }   			    
			    if (keyCode == KeyEvent.KEYCODE_BACK) {      			    	
			        // WebView has no history left, exit the activity     
			        finish();        
			    }   			    
			    // Returns false for every other key and after finishing, so default handling still
			    // runs.
			    return false;   
		  }	

	@Override
	public void onResponse(String paramString) {
	    // A null reply leaves debugMode unchanged. "1" sets it, any other text clears it, and the
	    // button image follows the flag in every case.
	    if(paramString!=null)
		AppState.debugMode = paramString.contentEquals("1");
		((Button)findViewById(R.id.DetialphoneCallBtn)).setBackgroundResource(AppState.debugMode ? R.drawable.mynewmessage_btn_clickevent : R.drawable.mymessage_btn_clickevent);
	}

	@Override
	public void onPasswordChanged(String newPassword) { }
	@Override
	public void finish() {
		super.finish();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onDestroy() {		
		  super.onDestroy();
	}
	}
