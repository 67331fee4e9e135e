/*
 * Shows one web page inside the app and lets that page upload an image. onCreate reads the title
 * and URL from the intent and either POSTs the member's token, number and hospital to an API page
 * or plainly loads the URL. The page and chrome clients both get this activity. Image uploads pass
 * through showImagePickerDialog, launchCamera and the runtime permission result, and end in
 * onActivityResult. There the pending file-chooser callback is answered once and then cleared.
 * Back first walks the WebView history and only then leaves the screen.
 */
package app.norsavia.org.tw.newversion.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;


import app.norsavia.org.tw.R;
import app.norsavia.org.tw.WebiConActivity;
import app.norsavia.org.tw.framework.GlobaleActivity;
import app.service.AppState;

import dialog.DialogHolder;

import helper.MapHelper;

import java.io.File;

import org.apache.http.util.EncodingUtils;

/**
 * Web screen of the newer home (extras TitleName, WebUrl, ApiPage: an API page is posted the
 * member's token and number, other pages are loaded). Back walks the page history;
 * pages may upload a camera or gallery image, and the measurement and smart-community pages get a
 * floating button (see WebPageClient).
 */
public class WebActivity extends GlobaleActivity {
    WebActivity activityRef;
    RelativeLayout rootLayout;
    WebView webView;
    DialogHolder requestState = null;
    /**
     * Path of the last photo handed to the page. It is set only when request 2 returns OK with a
     * photo path.
     */
    String capturedImagePath;
    Thread loadingThread;
    /**
     * The pending file-chooser answer. onActivityResult answers it once and sets it to null, so a
     * result that arrives with nothing pending changes nothing here.
     */
    ValueCallback<Uri[]> fileUploadCallbackArray;
    private String photoPath;

    Handler uiHandler = new WeakActivityHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityRef = this;
        setContentView(R.layout.activity_web);
        Intent it = getIntent();
        rootLayout = (RelativeLayout) findViewById(R.id.rlView);
        ((TextView) findViewById(R.id.DetialToolbarTitle)).setText(it.getStringExtra("TitleName"));
        ((Button) findViewById(R.id.backDetialBtn)).setOnClickListener(new WebBackListener(this, 0));
        ((Button) findViewById(R.id.backHomeBtn)).setOnClickListener(new WebBackListener(this, 1));

        webView = (WebView) findViewById(R.id.WebSettingView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // Both clients receive this activity, so their callbacks can use its package-private
        // fields and methods.
        webView.setWebViewClient(new WebPageClient(this, new ProgressDialog(this)));
        webView.setWebChromeClient(new WebChromeHandler(this));
        // An API page gets the member's token, number and hospital posted, as WebiConActivity's pages
        if (!TextUtils.isEmpty(it.getStringExtra("ApiPage"))) {
            // The stored member number is decrypted before it is posted; a missing preference is
            // passed to decryptAes as an empty string.
            String memberNo = MapHelper.decryptAes("6E36457634445235724651364141436D556853545972306D75515545624F4469684375654B53364B4253633D",
                    AppState.prefs.getString("AccoutMemberNo", ""));
            // The values are joined into the body as they are, without URL encoding.
            String params = "&tokentype=D2&tokenid=" + AppState.prefs.getString("registration_id", "") + "&memberno=" + memberNo
                    + "&hospaliasno=" + AppState.deviceType + "&WSuserid=YOUR_WS_USER&WSPassword=YOUR_WS_PASSWORD";
            // postUrl sends the UTF-8 bytes as the body of a POST to WebUrl. A null or empty
            // ApiPage sends the page a plain load instead.
            webView.postUrl(it.getStringExtra("WebUrl"), EncodingUtils.getBytes(params, "UTF-8"));
        } else {
            webView.loadUrl(it.getStringExtra("WebUrl"));
        }
    }

    // 開啟相機拍照，照片存到 App 的圖片目錄
    final void launchCamera() {
        // The returned path is kept, because a request 2 result finds the photo through it.
        photoPath = WebiConActivity.takePhoto(this);
    }

    /** Asks where the page's upload comes from: camera (1) or gallery (2). */
    final void showImagePickerDialog() {
        // The dialog cannot be cancelled, so the user must pick one of the two sources.
        new AlertDialog.Builder(this)
                .setTitle("選擇圖片來源")
                .setCancelable(false)
                .setPositiveButton("拍照", new WebDialogClickListener(this, 1))
                .setNegativeButton("相簿", new WebDialogClickListener(this, 2))
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The BLE upload screen asks for a reload when it has sent new measurements
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && "1".equals(data.getStringExtra("REFRESH"))) {
            webView.reload();
        }
        // Only request codes 1 and 2 answer the chooser. A cancelled result leaves result null.
        if ((requestCode == 1 || requestCode == 2) && fileUploadCallbackArray != null) {
            Uri result = null;
            if (resultCode == Activity.RESULT_OK) {
                // Request 1 takes the URI returned in the intent's data.
                if (requestCode == 1 && data != null) {
                    result = data.getData();
                } else if (requestCode == 2 && !TextUtils.isEmpty(photoPath)) {
                    result = Uri.fromFile(new File(photoPath));
                    capturedImagePath = photoPath;
                }
            }
            // Even a null answer completes the chooser, so the page can open a new one later.
            fileUploadCallbackArray.onReceiveValue(result == null ? null : new Uri[]{result});
            fileUploadCallbackArray = null;
        }
    }

    @Override
    public void onBackPressed() {
        // The WebView's history comes first: back leaves the screen only when the page cannot go
        // back.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    //相機權限申請結果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED. An empty results array, which
        // the system gives when the request is interrupted, is ignored.
        if (requestCode == 3 && grantResults.length > 0) {
            if (grantResults[0] == 0) {
                launchCamera();
            } else {
                // When permission is refused, the dialog offers a cancel button and a button
                // labelled as going to settings (listener action 0).
                new AlertDialog.Builder(this)
                        .setTitle("無法拍照")
                        .setMessage("請授權允許拍照")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("去設定", new WebDialogClickListener(this, 0))
                        .show();
            }
        }
    }
}
