/*
 * Handles the web view screen's toolbar buttons by mode. Mode 0 steps back in the web history, or
 * finishes the activity when there is none. Mode 1 finishes at once, mode 2 opens the message
 * page, and any other mode opens the settings page.
 */
package app.norsavia.org.tw;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import app.service.AppState;

final class WebNavClickListener implements View.OnClickListener {
    public final int mode;
    final WebviewActivity host;

    public WebNavClickListener(WebviewActivity webviewactivity, int i) {
        mode = i;
        host = webviewactivity;
    }

    @Override
    public final void onClick(View view) {
        switch(mode)
        {
        case 0:
            if(host.globalWebView.canGoBack())
                host.globalWebView.goBack();
            else
                host.finish();
            return;
        case 1:
            host.finish();
            return;
        case 2:
        {
            ((Button)host.findViewById(R.id.DetialphoneCallBtn)).setBackgroundResource(R.drawable.mymessage_btn_clickevent);
            AppState.debugMode = false;
            Intent intent1 = new Intent(view.getContext(), app.norsavia.org.tw.WebMyMessageActivity.class);
            view.getContext().startActivity(intent1);
            return;
        }
        default:
        {
            Intent intent = new Intent(view.getContext(), app.norsavia.org.tw.WebSettingActivity.class);
            view.getContext().startActivity(intent);
            return;
        }
        }
    }
}
