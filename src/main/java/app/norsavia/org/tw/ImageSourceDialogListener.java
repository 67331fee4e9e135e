/*
 * Handles dialog button taps for WebiConActivity, with kind choosing the action: 0 opens this
 * app's page in the system settings, 1 takes a photo and any other kind opens an image picker.
 * FileChooserChromeClient uses kinds 1 and 2 for its camera and gallery buttons. Results come back
 * through the activity, as the permission result for request code 3 and the picker result for
 * request code 1.
 */
package app.norsavia.org.tw;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

final class ImageSourceDialogListener implements DialogInterface.OnClickListener {
   final WebiConActivity activity;
   final int kind;

   public ImageSourceDialogListener(WebiConActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch (this.kind) {
         case 0:
            Intent intent = new Intent();
            intent.addFlags(0x10000000);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            // A package URI carrying this app's package name makes the settings screen open this
            // app's details page.
            Uri uri = Uri.fromParts("package", this.activity.getPackageName(), null);
            intent.setData(uri);
            this.activity.startActivity(intent);
            break;
         case 1:
            //拍照
            if (!TextUtils.isEmpty(this.activity.lastPhotoPath)) {
               // While a previous photo path is still set, the camera is not opened directly.
               // ClockTickRunnable kind 6 runs on a new worker thread instead.
               this.activity.workerThread = new Thread(new ClockTickRunnable(6, this));
               this.activity.workerThread.start();
            } else {
               // The camera opens at once only when permission is already held; otherwise the
               // activity must handle the result for request code 3 to go on.
               if (androidx.core.content.ContextCompat.checkSelfPermission(this.activity.activity, Manifest.permission.CAMERA) == 0) {
                  this.activity.takePhoto();
               } else {
                  ActivityCompat.requestPermissions(this.activity,
                      new String[] { Manifest.permission.CAMERA }, 3);
               }
            }
            break;
         default:
            //選相簿
            Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            // CATEGORY_OPENABLE limits the choices to content that can be opened as a stream.
            photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
            photoPickerIntent.setType("image/*");
            // Request code 1 sends the chosen image to the activity's onActivityResult.
            this.activity.startActivityForResult(Intent.createChooser(photoPickerIntent, "Image Chooser"), 1);
            break;
      }
   }
}
