/*
 * Handles WalkCounterActivity's navigation buttons by a fixed action code. Codes 0 and 1 close the
 * activity. Code 2 marks the message button as pressed, clears AppState.debugMode and opens
 * WebMyMessageActivity. Any other code opens WebSettingActivity.
 */
package app.norsavia.org.tw;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import app.service.AppState;

final class NavClickListener implements View.OnClickListener {
   final WalkCounterActivity activity;
   public final int action;

   public NavClickListener(WalkCounterActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      Intent intent;
      Button btnMessage;
      switch(this.action) {
      case 0:
         this.activity.finish();
         break;
      case 1:
         this.activity.finish();
         break;
      case 2:
         // findViewById searches only the clicked view and its children, so code 2 needs
         // R.id.DetialphoneCallBtn to be that view or inside it.
         btnMessage = (Button)view.findViewById(R.id.DetialphoneCallBtn);
         btnMessage.setBackgroundResource(R.drawable.mymessage_btn_clickevent);
         // debugMode is global in AppState, so clearing it here affects every screen that reads
         // it, not only the message screen.
         AppState.debugMode = false;
         intent = new Intent(view.getContext(), WebMyMessageActivity.class);
         view.getContext().startActivity(intent);
         break;
      default:
         intent = new Intent(view.getContext(), WebSettingActivity.class);
         view.getContext().startActivity(intent);
      }

   }
}
