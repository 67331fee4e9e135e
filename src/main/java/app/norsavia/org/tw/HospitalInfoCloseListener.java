/*
 * Click handler for HospitalInfoActivity: kind 0 finishes the activity, and any other kind does
 * nothing.
 */
package app.norsavia.org.tw;

import android.view.View;

final class HospitalInfoCloseListener implements View.OnClickListener {
   final HospitalInfoActivity activity;
   /**
    * Only 0 has an action; every other value falls to the empty default.
    */
   final int kind;

   public HospitalInfoCloseListener(HospitalInfoActivity hospitalinfoactivity, int kind) {
      this.kind = kind;
      this.activity = hospitalinfoactivity;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0:
            activity.finish();
            break;
         default:
            break;
      }
   }
}
