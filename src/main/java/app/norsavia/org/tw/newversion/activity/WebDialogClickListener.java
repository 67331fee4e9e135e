/*
 * Button listener for WebActivity's dialogs, with the case picked by action. Action 1 deletes a
 * previously captured image on a background thread when a path is set. Without a path, it opens
 * the camera if the permission is held, or asks for it with request code 3. Action 0 opens the
 * app's details page in system settings. Any other value opens a chooser for image content, whose
 * result comes back with request code 1.
 */
package app.norsavia.org.tw.newversion.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

final class WebDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;

    final WebActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 1:
                // The file deletion and the uiHandler message 1 happen in TaskRunnable, off the
                // main thread.
                if (!TextUtils.isEmpty((activity).capturedImagePath)) {
                    (activity).loadingThread = new Thread(new TaskRunnable(1,this));
                    (activity).loadingThread.start();
                } else if ((ContextCompat.checkSelfPermission((activity).activityRef, Manifest.permission.CAMERA)) == 0) {
                    (activity).launchCamera();
                } else {
                    ActivityCompat.requestPermissions((activity).activityRef, new String[]{Manifest.permission.CAMERA}, 3);
                }
                return;

            // default is listed before case 0, but Java matches by value, so only actions other
            // than 0 and 1 come here.
            default:
                Intent intent2;
                intent2 = new Intent(Intent.ACTION_GET_CONTENT);
                intent2.addCategory(Intent.CATEGORY_OPENABLE);
                intent2.setType("image/*");
                (activity).startActivityForResult(Intent.createChooser(intent2, "Image Chooser"), 1);
                return;

            case 0:
                // Opens the app's system settings page
                Intent intentS = new Intent();
                // FLAG_ACTIVITY_NEW_TASK opens the settings page as its own task.
                intentS.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentS.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intentS.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intentS);
        }
    }

    public WebDialogClickListener(WebActivity webActivity,int action) {
        this.action = action;
        this.activity = webActivity;
    }
}
