/*
 * Button handler for WebCapdActivity whose mode picks the action: back navigation, closing the
 * screen, opening messages, or, for any mode other than 0 to 2, opening settings.
 */
package app.norsavia.org.tw;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import app.service.AppState;

final class WebCapdClickListener implements View.OnClickListener{
    final WebCapdActivity activity;
    public final int mode;

    public WebCapdClickListener(WebCapdActivity existingActivity,int existingMode)
    {
        this.activity = existingActivity;
        this.mode = existingMode;
    }

    @Override
    public void onClick(View v) {

        switch (mode){
            case 0:
                // Back steps through the WebView's history first and finishes the activity only
                // once there is nothing left to go back to.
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
                // Marks the message button as pressed and clears the shared AppState.debugMode
                // flag before starting the message screen from the view's context.
                Button btn=(Button) activity.findViewById(R.id.DetialphoneCallBtn);
                btn.setBackgroundResource(R.drawable.mymessage_btn_clickevent);
                AppState.debugMode=false;
               Intent intentRemindEdt= new Intent(v.getContext(), WebMyMessageActivity.class);
                v.getContext().startActivity(intentRemindEdt);
                break;
            default:
               Intent intentSetting= new Intent(v.getContext(), WebSettingActivity.class);
                v.getContext().startActivity(intentSetting);
                break;
        }

    }
}
