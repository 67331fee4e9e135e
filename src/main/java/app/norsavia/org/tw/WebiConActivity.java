/*
 * Shows a web page in a WebView under a toolbar. The page is loaded by POSTing token, device and
 * WS parameters to the URL passed in the intent, with the decrypted member number added unless
 * ErrorLogger.count is 1. Page scripts reach the app through the "MobileLaw" bridge.
 * filePathCallback and filePathCallbackMulti hold pending upload callbacks, which onActivityResult
 * answers with a picked file (request 1) or a camera photo (request 2) and then clears. A camera
 * permission result (request 3) either starts takePhoto or offers the settings screen.
 */
package app.norsavia.org.tw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.norsavia.org.tw.framework.GlobaleActivity;
import core.ErrorLogger;
import dialog.DialogHolder;
import app.service.AppState;
import helper.MapHelper;

import java.io.File;
import java.util.UUID;

import org.apache.http.util.EncodingUtils;

@SuppressLint({ "JavascriptInterface", "NewApi" })
public class WebiConActivity extends GlobaleActivity {
	WebiConActivity activity;	
	private String url = "";
	WebView webView;
    // Absolute path of the last photo requested from the camera; onActivityResult reads it back
    // for request 2.
    private  String photoPath;//拍照圖片的路徑
    // Pending single-URI upload callback; it is answered once and then nulled, so it never
    // receives two values.
    ValueCallback filePathCallback;
    // Pending multi-file callback, answered with a one-element Uri array.
    ValueCallback filePathCallbackMulti;
	Thread workerThread;
	// Set to photoPath only after a successful capture.
	String lastPhotoPath;
	DialogHolder pendingDialog=null;
	RelativeLayout rootLayout;
	public static final int NO_FLAGS = 0;		
	
    // 開啟相機拍照，照片存到 App 的圖片目錄
    final void takePhoto() {
        // The path must be stored before the camera returns, because onActivityResult can find the
        // file only through this field.
        photoPath = takePhoto(activity);
    }

    /** Opens the camera (request 2) for a photo in the app's picture folder; returns its path. */
    public static String takePhoto(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A random UUID prefix gives each capture its own file, such as "<uuid>_upload.png", so
        // earlier photos are not overwritten.
        String fileName = UUID.randomUUID() + "_upload.png";
        File photoFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
        Uri uritempFile = null;
        if (Build.VERSION.SDK_INT >= 24) {
            // 如果在Android7.0以上,使用FileProvider获取Uri
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uritempFile = FileProvider.getUriForFile(activity, "app.norsavia.org.tw.fileProvider", photoFile);
        } else {
            uritempFile = Uri.fromFile(photoFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        activity.startActivityForResult(intent, 2);
        // The path is returned at once, but the file exists only after the camera app writes it,
        // so it must not be read before the result arrives.
        return photoFile.getAbsolutePath();
    }

	@Override
	protected void exitActivity(){
		this.finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
	// Set first because takePhoto and the permission dialog use this field as their context.
	activity = this;
	  setContentView(R.layout.web_capd_layout);
	  Intent it = this.getIntent();	  
	  String title =it.getStringExtra("title");
	  url = it.getStringExtra("url");
	  rootLayout = findViewById(R.id.rlView);
	  TextView tvTitle  = (TextView) findViewById(R.id.DetialToolbarTitle);
	  tvTitle.setText(title);
	  // Title size in sp: 26 on tablets, 20 on phones.
	  tvTitle.setTextSize(AppState.isTablet ? 26 : 20);
	  Button backBtn = (Button)findViewById(R.id.backDetialBtn);
	  backBtn.setOnClickListener(backDetailListener);
	  Button backHomeBtn = (Button)findViewById(R.id.backHomeBtn);
	  backHomeBtn.setOnClickListener(backHomeListener);
	  Button mMessageBtn = (Button)findViewById(R.id.DetialphoneCallBtn);
	  mMessageBtn.setOnClickListener(callListener);
	  Button mBtn = (Button)findViewById(R.id.SettingButton);
	  mBtn.setOnClickListener(settingListener);
	  
	  webView =  (WebView) findViewById(R.id.WebSettingView);
	  // A WebView keeps one client, so each later setWebViewClient call below replaces this one.
	  WebViewClient webViewClient = new CustomWebClient(activity,webView);    
      webView.setWebViewClient(webViewClient);                   
      webView.getSettings().setJavaScriptEnabled(true);     
      // Serves a cached copy even if it has expired, and goes to the network only when no copy
      // exists.
      webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
      // Exposes a WebiCallBridge object to page scripts as window.MobileLaw.
      webView.addJavascriptInterface(new WebiCallBridge(this), "MobileLaw");        
      webView.getSettings().setLoadWithOverviewMode(true);
      webView.getSettings().setUseWideViewPort(true);        
      webView.getSettings().setSupportZoom(true);
      webView.getSettings().setBuiltInZoomControls(true);      
      webView.getSettings().setDisplayZoomControls(false);
      webView.getSettings().setRenderPriority(RenderPriority.HIGH);
      webView.getSettings().setPluginState(PluginState.ON);        
      webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);  
	  webView.setScrollbarFadingEnabled(false);
	  webView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
	  webView.setInitialScale(1);
	  webView.getSettings().setAllowFileAccess(true);
	  ProgressDialog loading = new ProgressDialog(this);
	  webView.setWebViewClient(new ProgressWebViewClient(WebiConActivity.this,loading,7));
	  webView.setWebChromeClient(new FileChooserChromeClient(this,0));
	  
	  // Count 1 selects a body without a member number; any other value adds the decrypted
	  // AccoutMemberNo.
	  if(ErrorLogger.count==1){
		    String preAccoutNo ="";
			byte[] postBytes = null;			
			{
			    preAccoutNo = AppState.prefs.getString("registration_id", "");
			    // With registration_id "abc" and deviceType X, the body becomes
			    // "&tokentype=D2&tokenid=abc&hospaliasno=X&WSuserid=…&WSPassword=…".
			    String newPreAccountNo = "&tokentype=D2&tokenid="+preAccoutNo;		    
			    String newHosPaliasno =	newPreAccountNo +"&hospaliasno="+AppState.deviceType;
			    String webAccessParam = newHosPaliasno + "&WSuserid=YOUR_WS_USER&WSPassword=YOUR_WS_PASSWORD";		    
				// UTF-8 bytes of the form string become the POST body sent to the intent's url.
				postBytes = EncodingUtils.getBytes(webAccessParam, "UTF-8");
			    webView.postUrl(url,postBytes );
			}
	  }
	  else {
			String preAccoutNo ="";
			String newMemberNo ="";		
			preAccoutNo = AppState.prefs.getString("registration_id", "");
			// getString with a "" default returns null only if null was stored under the key; this
			// turns that case into an empty token.
			if(preAccoutNo==null)
				preAccoutNo = "";
			String Key = "6E36457634445235724651364141436D556853545972306D75515545624F4469684375654B53364B4253633D";
			String withoutDecryptAccoutMemberNo = AppState.prefs.getString("AccoutMemberNo", "");
			// The member number is stored AES-encrypted under "AccoutMemberNo" and decrypted with
			// the same key the login dialog uses for "SPAccount".
			String decryptAccoutMemberNo = MapHelper.decryptAes(Key, withoutDecryptAccoutMemberNo);
			newMemberNo = decryptAccoutMemberNo;
			newMemberNo = "&memberno="+newMemberNo;
			String newPreAccountNo = "&tokentype=D2&tokenid="+preAccoutNo;
		    // For token abc, member M1 and device X the body is
		    // "&tokentype=D2&tokenid=abc&memberno=M1&hospaliasno=X&WSuserid=…&WSPassword=…".
		    String newHosPaliasno =	newPreAccountNo +newMemberNo+"&hospaliasno="+AppState.deviceType;
		    String webAccessParam = newHosPaliasno + "&WSuserid=YOUR_WS_USER&WSPassword=YOUR_WS_PASSWORD";
			byte[] postBytes = null;
			postBytes = EncodingUtils.getBytes(webAccessParam, "UTF-8");
			webView.postUrl(url,postBytes );
	  }  
	  // Installs another FileChooserChromeClient with the same arguments, replacing the one set
	  // before the load.
	  webView.setWebChromeClient(new FileChooserChromeClient(this,0));
	    // The ScanPromptWebViewClient, created with code 1, is the last client set, so it replaces
	    // the ProgressWebViewClient that holds the loading dialog.
	    webViewClient = new ScanPromptWebViewClient(1,WebiConActivity.this);    
       webView.setWebViewClient(webViewClient);
	}
	@Override
	public void finish() {
		super.finish();
	}

	//拍照上傳使用
  @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  	    super.onActivityResult(requestCode, resultCode, data);
  	    // Request 1 returning OK with REFRESH "1" reloads the page. The same result then also runs
  	    // through the file-choice handling below.
  	    if (requestCode == 1 && resultCode == RESULT_OK && "1".equals(data.getStringExtra("REFRESH"))) {
			webView.reload();
		}

	    Uri result = null;
	    if (requestCode == 1 || requestCode == 2) {
	        // With no pending callback there is nothing to answer, so results for codes 1 and 2
	        // are ignored.
	        boolean have_any = filePathCallback != null || filePathCallbackMulti != null;
	        if (!have_any) {
	            return;
	        }
	        // Each pending callback gets null on cancel, because WebView needs an answer before it
	        // will offer another chooser. Both are nulled, so the blocks below skip them.
	        if (resultCode != Activity.RESULT_OK) {
	            // user chose nothing
	            if (filePathCallback != null) {
	                filePathCallback.onReceiveValue(null);
	                filePathCallback = null;
	            }
	            if (filePathCallbackMulti != null) {
	                filePathCallbackMulti.onReceiveValue(null);
	                filePathCallbackMulti = null;
	            }

	        }

	        if (resultCode == Activity.RESULT_OK) {
	            // user can choose from camera OR from file
	            switch (requestCode) {
	                case 1: // user has chosen from file
	                    if (data != null) 
	                    {
	                        result = data.getData();
	                    }
	                    break;
	                case 2: // user has taken photo
	            		// If photoPath is empty, result stays null, and the callbacks receive null
	            		// or a one-element array holding null.
	            		if (!TextUtils.isEmpty(photoPath)) {
	                        File takeFile = new File(photoPath);
	        				Uri imageUri = Uri.fromFile(takeFile);
	        		        //通知图库扫描新的图片上传
	        		        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
	        		        sendBroadcast(mediaScanIntent);                         
	                        
	        		        File file = new File(photoPath);             
	        		        result = Uri.fromFile(file);
	        		        lastPhotoPath = photoPath;
	                		}
	                    break;
	            }
	        }
	        if (filePathCallback != null) {
	        	filePathCallback.onReceiveValue(result);  
	            filePathCallback = null;
	        }
	        
	        if (filePathCallbackMulti != null) {
	        	// Multi-select callers expect an array, so the single result is wrapped.
	        	filePathCallbackMulti.onReceiveValue(new Uri[]{result});     
	        	filePathCallbackMulti = null;
	        }
	    }	   
  	    
  	}

	
	
	// These are field initializers, so the handler and the four listeners exist before onCreate
	// attaches them. Each listener gets its own action code, 0 through 3.
	Handler uiHandler = new ActivityMessageHandler(this, 1);
	private View.OnClickListener backDetailListener = new WebiConClickListener(this, 0);
	private View.OnClickListener backHomeListener = new WebiConClickListener(this, 1);
	private View.OnClickListener callListener = new WebiConClickListener(this, 2);
	private View.OnClickListener settingListener = new WebiConClickListener(this, 3);
	@Override
	protected void onDestroy() {		
		  super.onDestroy();
	      // Clears the WebView cache, disk files included, as the activity is destroyed.
	      webView.clearCache(true);	       
	}
	  
	//相機權限申請結果
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An empty grant array means the request was interrupted, so nothing is done.
		if(grantResults == null || grantResults.length==0)
			return;
		if (requestCode==3 ){

			// 0 equals PackageManager.PERMISSION_GRANTED. Only the first entry decides whether the
			// camera opens.
			if(grantResults[0]==0) {
				takePhoto();
			}
			else
			    {
				// On denial, a dialog offers "去設定", handled by ImageSourceDialogListener with code
				// 0; the cancel button only closes the dialog.
				new AlertDialog.Builder(activity)
					.setTitle("無法拍照")
					.setMessage("請授權允許拍照")
					.setNegativeButton("取消", null)
					.setPositiveButton("去設定", new ImageSourceDialogListener(activity, 0))
					.create()
					.show();
			}
		}
		
	}  	  
}
