/*
 * Answers a dialog button: index 0 only dismisses the dialog, and any other index finishes the
 * activity held by the owning MultiOptionClickListener.
 */
package app.norsavia.org.tw;

import android.content.DialogInterface;

final class DialogButtonListener implements DialogInterface.OnClickListener {
   public final int buttonIndex;
   final MultiOptionClickListener clickListener;

   public DialogButtonListener(MultiOptionClickListener clickListener, int action) {
      this.buttonIndex = action;
      this.clickListener = clickListener;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch(this.buttonIndex) {
      case 0:
         dialog.dismiss();
         break;
      default:
         this.clickListener.activity.finish();
      }

   }
}
