/*
 * Routes Handler messages to one of two activities, picked by the type given at construction. With
 * type 0 the activity must be a WalkCounterActivity: msg.what 1 to 5 store msg.arg1 as step count,
 * last steps, calories, distance or counter mode, then refresh that display. Any other type hands
 * the message to the base Handler and then takes a photo on a WebiConActivity.
 */
package app.norsavia.org.tw;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

final class ActivityMessageHandler extends Handler {
   final Activity activity;
   public final int type;

   public ActivityMessageHandler(Activity activity, int type) {
      this.type = type;
      this.activity = activity;
   }

   @Override
   public final void handleMessage(Message msg) {
      switch(this.type) {
      case 0:
         switch(msg.what) {
         case 1:
            ((WalkCounterActivity)this.activity).stepCount = msg.arg1;
            WalkCounterActivity walkActivity = (WalkCounterActivity)this.activity;
            StringBuilder sb = new StringBuilder();
            // Appending the int to a StringBuilder turns it into text, so a count of 42 is shown
            // as "42".
            sb.append("");
            sb.append(((WalkCounterActivity)this.activity).stepCount);
            walkActivity.progressWheel.setText(sb.toString());
            return;
         case 2:
            ((WalkCounterActivity)this.activity).lastSteps = msg.arg1;
            WalkCounterActivity.updateLastSteps((WalkCounterActivity)this.activity);
            return;
         case 3:
            ((WalkCounterActivity)this.activity).calorieValue = (float)msg.arg1 / 1000.0F;
            WalkCounterActivity.updateCalories((WalkCounterActivity)this.activity);
            return;
         case 4:
            ((WalkCounterActivity)this.activity).distanceValue = (float)msg.arg1 / 1000.0F;
            WalkCounterActivity.updateDistance((WalkCounterActivity)this.activity);
            return;
         case 5:
            ((WalkCounterActivity)this.activity).counterMode = msg.arg1;
            WalkCounterActivity.updateCounterMode((WalkCounterActivity)this.activity);
            return;
         default:
            super.handleMessage(msg);
            return;
         }
      default:
         // Every message, whatever its what code, ends in takePhoto; the cast throws
         // ClassCastException unless the activity is a WebiConActivity.
         super.handleMessage(msg);
         ((WebiConActivity)this.activity).takePhoto();
      }
   }
}
