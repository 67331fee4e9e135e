/*
 * Completes a pending WebView file request with null when the image-source dialog is cancelled, so
 * the page's file input does not stay waiting. The single-file and multi-file callbacks are each
 * cleared after use.
 */
package app.norsavia.org.tw;

import android.content.DialogInterface;

final class FileChooserCancelListener implements DialogInterface.OnCancelListener {
   final WebiConActivity activity;

   FileChooserCancelListener(WebiConActivity webiactivity){
      activity = webiactivity;
   }

   @Override
   public final void onCancel(DialogInterface dialogInterface) {
      // Each callback is nulled right after it is called, so it is never invoked twice.
      if (this.activity.filePathCallback != null){
         this.activity.filePathCallback.onReceiveValue(null);
         this.activity.filePathCallback = null;
      }
      if (this.activity.filePathCallbackMulti != null) {
         this.activity.filePathCallbackMulti.onReceiveValue(null);
         this.activity.filePathCallbackMulti = null;
      }
   }
}
