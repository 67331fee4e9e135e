/*
 * Handles two buttons on the real-time number screen: mode 0 closes the activity, and any other
 * mode restyles the message button, clears AppState.debugMode and opens the message page.
 */
package app.norsavia.org.tw;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import app.service.AppState;

final class RealtimeFlipClickListener implements View.OnClickListener
{
  public final int mode;
  final RealtimeFlipNumberActivity activity;
  
  public RealtimeFlipClickListener(RealtimeFlipNumberActivity context, int mode)
  {
    this.mode = mode;
    this.activity = context;
  }
  
  public void onClick(View view)
  {
    switch (mode) {
    case 0: 
      this.activity.finish();
      return;
    default: 
      ((Button)view.findViewById(R.id.DetialphoneCallBtn)).setBackgroundResource(R.drawable.mymessage_btn_clickevent);
      AppState.debugMode = false;
      Intent intent = new Intent(view.getContext(), WebMyMessageActivity.class);
      view.getContext().startActivity(intent);
    }
  }
}
