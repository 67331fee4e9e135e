/*
 * Chrome client for WebActivity's web view. A page's permission request is shown as a dialog that
 * either grants every requested resource or denies the request. A file chooser request stores the
 * page's callback on the activity and opens the activity's image picker dialog. Progress changes
 * pass through to the base class.
 */
package app.norsavia.org.tw.newversion.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class  WebChromeHandler extends WebChromeClient {
    final WebActivity activity;

    WebChromeHandler(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPermissionRequest(final PermissionRequest permissionRequest) {
        new AlertDialog.Builder(this.activity)
                .setMessage(permissionRequest.getOrigin() + " 要求存取裝置權限（相機或麥克風），是否允許？")
                .setCancelable(false)
                .setPositiveButton("允許", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Grants the full set of resources the page asked for, not a subset.
                        permissionRequest.grant(permissionRequest.getResources());
                    }
                })
                .setNegativeButton("拒絕", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        permissionRequest.deny();
                    }
                })
                .show();
    }

    @Override
    public final void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged(webView, progress);
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning true commits the activity to passing a result to this callback later, or null
        // if the user cancels.
        this.activity.fileUploadCallbackArray = valueCallback;
        this.activity.showImagePickerDialog();
        return true;
    }
}
