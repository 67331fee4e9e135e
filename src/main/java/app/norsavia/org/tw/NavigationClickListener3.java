/*
 * Toolbar click handler used by GoalDescriptionFragment, with kind choosing the action. Kinds 0
 * and 1 both call onBackPressed on the hosting activity. Kind 2 highlights the phone button,
 * clears AppState.debugMode and opens WebMyMessageActivity, and any other kind opens
 * WebSettingActivity.
 */
package app.norsavia.org.tw;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import app.service.AppState;

final class NavigationClickListener3 implements View.OnClickListener {
   final int kind;

   public NavigationClickListener3(int kind) {
      this.kind = kind;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         // The view's context is cast to Activity, so the button must belong to a view inflated
         // with an activity context.
         case 0:
            ((Activity)view.getContext()).onBackPressed();
            break;
         case 1:
            ((Activity)view.getContext()).onBackPressed();
            break;
         case 2:
            // findViewById on a view returns that view itself when the id matches, so this expects
            // the listener to sit on DetialphoneCallBtn.
            Button phoneBtn = (Button)view.findViewById(R.id.DetialphoneCallBtn);
            phoneBtn.setBackgroundResource(R.drawable.mymessage_btn_clickevent);
            AppState.debugMode = false;
            Intent i = new Intent(view.getContext(), WebMyMessageActivity.class);
            view.getContext().startActivity(i);
            break;
         default:
            Intent is = new Intent(view.getContext(), WebSettingActivity.class);
            view.getContext().startActivity(is);
      }
   }
}
