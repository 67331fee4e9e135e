/*
 * Handles the web page screen's toolbar: mode 0 steps back, 1 closes the screen, 2 opens messages,
 * and any other value opens settings.
 */
package app.norsavia.org.tw;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import app.service.AppState;

final class WebiConClickListener implements View.OnClickListener
{
  public final int mode;
  final WebiConActivity activity;
  
  public WebiConClickListener(WebiConActivity activity, int mode)
  {
    this.mode = mode;
    this.activity = activity;
  }
  
  public void onClick(View v)
  {
    Intent intent;
    switch (mode) {
    case 0: 
      // Back leaves the activity only when the WebView has no earlier page to return to.
      if (activity.webView.canGoBack()) {
        activity.webView.goBack();
      } else {
        activity.finish();
      }
      break;
    case 1: 
      activity.finish();
      break;
    case 2: 
      ((Button)activity.findViewById(R.id.DetialphoneCallBtn)).setBackgroundResource(R.drawable.mymessage_btn_clickevent);
      AppState.debugMode = false;
      intent = new Intent(v.getContext(), WebMyMessageActivity.class);
      v.getContext().startActivity(intent);
      break;
    default: 
      Intent intent1 = new Intent(v.getContext(), WebSettingActivity.class);
      v.getContext().startActivity(intent1);
      break;
    }
  }
}
