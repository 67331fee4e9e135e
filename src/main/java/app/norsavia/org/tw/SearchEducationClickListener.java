/*
 * Handles the buttons of SearchHealthEducationActivity. Options 0 and 1 close the activity. Option
 * 2 restyles its button, turns off AppState.debugMode and opens WebMyMessageActivity, and any
 * other value opens WebSettingActivity.
 */
package app.norsavia.org.tw;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import app.service.AppState;

final class SearchEducationClickListener implements View.OnClickListener {
    public final int option;
    final SearchHealthEducationActivity activity;

    public SearchEducationClickListener(SearchHealthEducationActivity activity, int option) {

        this.option = option;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int option = this.option;
        SearchHealthEducationActivity activity = this.activity;
        switch (option) {
            case 0: {
                activity.finish();
                break;
            }
            case 1: {
                activity.finish();
                break;
            }
            case 2: {
                // The clicked view must be or contain DetialphoneCallBtn, because findViewById
                // searches only that view and its children.
                Button btn = (Button)view.findViewById(R.id.DetialphoneCallBtn);
                btn.setBackgroundResource(R.drawable.mymessage_btn_clickevent);

                AppState.debugMode = false;

                Intent i = new Intent(view.getContext(),WebMyMessageActivity.class);
                view.getContext().startActivity(i);

                break;
            }
            // The options here differ from MainMenuClickListener, where option 3 opens settings
            // and the default opens messages.
            default: {
                Intent i = new Intent(view.getContext(),WebSettingActivity.class);
                view.getContext().startActivity(i);

                break;
            }
        }
    }
}
