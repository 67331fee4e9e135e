/*
 * Dialog button handler for HomeClockActivity: modes 0 and 1 only dismiss the dialog, and any
 * other mode dismisses it and then calls the activity's onFinishHook.
 */
package app.norsavia.org.tw;

import android.content.DialogInterface;

final class HomeClockDialogListener implements DialogInterface.OnClickListener {
  final HomeClockActivity activity;
  public final int mode;

  public HomeClockDialogListener(HomeClockActivity existingWidth,int existingMode) {
      this.activity = existingWidth;
      this.mode = existingMode;
  }
  @Override
  public final void onClick(DialogInterface dialog, int i) {
      switch (mode) {
          case 0:
              dialog.dismiss();

              break;
          case 1:
              dialog.dismiss();

              break;

          default:
              // The dialog is dismissed before the hook runs.
              dialog.dismiss();
              activity.onFinishHook();
              break;
      }
  }
}
