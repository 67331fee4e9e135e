/*
 * Back button handling for WebActivity: action 0 steps back in the web view's history and finishes
 * the activity only when there is no history; any other action finishes at once.
 */
package app.norsavia.org.tw.newversion.activity;

import android.view.View;

final class WebBackListener implements View.OnClickListener {
    public final int action;
    final WebActivity activity;

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                if ((activity.webView).canGoBack()) {
                    (activity.webView).goBack();
                }else {
                    activity.finish();
                }
                return;

            default:
                activity.finish();
        }
    }

    public WebBackListener(WebActivity webActivity,int i) {
        this.action = i;
        this.activity = webActivity;
    }
}
