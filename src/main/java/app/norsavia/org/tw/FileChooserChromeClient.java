/*
 * Supplies WebView chrome behaviour for WebiConActivity. With kind 0 it intercepts a page's file
 * input request: the callback is stored on the activity, and a dialog offers the camera
 * (ImageSourceDialogListener kind 1) or the gallery (kind 2). If that dialog is cancelled,
 * FileChooserCancelListener clears the callback. Other kinds keep the default WebChromeClient
 * behaviour.
 */
package app.norsavia.org.tw;

import android.app.AlertDialog;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class FileChooserChromeClient extends WebChromeClient {
    final WebiConActivity activity;
    final int kind;

    public FileChooserChromeClient (WebiConActivity activity, int kind) {
        super();
        this.kind = kind;
        this.activity = activity;
    }

    //WebView 加载网页资源
    @Override
    public final void onProgressChanged(WebView webview, int p) {
        switch (this.kind) {
            default:
                super.onProgressChanged(webview, p);
        }
    }

    @Override
    public final boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams){
        switch (this.kind){
            case 0:
                // Stored before the dialog appears so that the camera, gallery and cancel paths
                // can each complete it later.
                this.activity.filePathCallbackMulti = filePathCallback;
                AlertDialog.Builder dialog = new AlertDialog.Builder(this.activity);
                dialog.setTitle("請選擇圖片上傳方式");
                dialog.setOnCancelListener(new FileChooserCancelListener(this.activity));
                dialog.setPositiveButton("相機", new ImageSourceDialogListener(this.activity, 1));
                dialog.setNegativeButton("相簿", new ImageSourceDialogListener(this.activity, 2));
                dialog.create().show();
                // Returning true tells WebView that the app now owns the callback and must call
                // onReceiveValue on it once.
                return true;
            default:
                return super.onShowFileChooser(mWebView, filePathCallback, fileChooserParams);
        }
    }
}
