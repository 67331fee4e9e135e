/*
 * Back and close handler for QRcodeScanActivity. Kind 0 steps back through the activity's web view
 * history and finishes the activity only when there is no earlier page; any other kind finishes it
 * at once.
 */
package app.norsavia.org.tw;

import android.view.View;

final class QrScanNavListener implements View.OnClickListener {
   final QRcodeScanActivity activity;
   final int kind;

   public QrScanNavListener(QRcodeScanActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0:
            // Example: after opening two pages inside the scan view, the first tap goes back to
            // the first page and a second tap closes the screen.
            if (activity.webView.canGoBack()) {
               activity.webView.goBack();
            } else {
               activity.finish();
            }
            break;
         default:
            activity.finish();
      }
   }
}
