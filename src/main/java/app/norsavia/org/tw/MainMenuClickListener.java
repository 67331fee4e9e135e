/*
 * Handles the buttons of SearchServicePhoneActivity by option. Option 0 starts speech input,
 * options 1 and 2 close the activity, and option 3 opens WebSettingActivity. Any other value
 * restyles its button, turns off AppState.debugMode and opens WebMyMessageActivity.
 */
package app.norsavia.org.tw;

import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import app.service.AppState;

final class MainMenuClickListener implements View.OnClickListener {
    public final int option;

    final SearchServicePhoneActivity activity;

    public MainMenuClickListener(SearchServicePhoneActivity activity, int option) {
        this.option = option;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        int option = this.option;
        SearchServicePhoneActivity activity = this.activity;
        switch (option) {
            case 0: {
                Intent speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-TW");
                speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Listening...");
                // The recognized text comes back to the activity's onActivityResult under request
                // code 1234, so that code must match there; the language is fixed at zh-TW with
                // the free-form model.
                activity.startActivityForResult(speechIntent, 1234);

                break;
            }
            case 1: {
                activity.finish();
                break;
            }
            case 2: {
                activity.finish();
                break;
            }
            case 3: {
                Intent i = new Intent(view.getContext(),WebSettingActivity.class);
                view.getContext().startActivity(i);

                break;
            }
            default: {
                // findViewById searches only the clicked view and its children, so the clicked
                // view must be or contain DetialphoneCallBtn, or btn is null.
                Button btn = (Button)view.findViewById(R.id.DetialphoneCallBtn);
                btn.setBackgroundResource(R.drawable.mymessage_btn_clickevent);

                AppState.debugMode = false;
                Toast.makeText(view.getContext(),"我的訊息",Toast.LENGTH_SHORT).show();

                Intent i = new Intent(view.getContext(),WebMyMessageActivity.class);
                view.getContext().startActivity(i);
            }
        }
    }
}
