/*
 * Handles navigation-bar clicks, choosing behaviour by the action code fixed at construction.
 * Codes 0 and 1 both go back, 2 marks the call button and opens the message web page, and any
 * other code opens settings.
 */
package app.norsavia.org.tw;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import app.service.AppState;

final class NavigationClickListener2 implements View.OnClickListener {
    public final int action;

    public NavigationClickListener2(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // Cases 0 and 1 cast the view's context to Activity, so the clicked view must live
            // inside an Activity.
            case 0:
                ((Activity) view.getContext()).onBackPressed();
                break;
            case 1:
                ((Activity) view.getContext()).onBackPressed();
                break;
            case 2: {
                // findViewById on a view checks the view itself first, so this needs the clicked
                // view to be, or contain, the DetialphoneCallBtn button.
                Button phoneBtn = view.findViewById(R.id.DetialphoneCallBtn);
                phoneBtn.setBackgroundResource(R.drawable.mymessage_btn_clickevent);
                AppState.debugMode = false;
                Intent intent = new Intent(view.getContext(), WebMyMessageActivity.class);
                view.getContext().startActivity(intent);
                break;
            }
            default:
                Intent intent = new Intent(view.getContext(), WebSettingActivity.class);
                view.getContext().startActivity(intent);
        }
    }
}
