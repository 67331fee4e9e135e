/*
 * Handles toolbar clicks in WebRheumActivity by action code. Code 0 steps back in the web view
 * history, or closes the activity when there is none; 1 closes it; 2 marks the call button and
 * opens the message page; any other code opens settings.
 */
package app.norsavia.org.tw;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import app.service.AppState;

final class WebRheumClickListener implements View.OnClickListener {
	public final int action;
	final WebRheumActivity activity;

	public WebRheumClickListener(WebRheumActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (action) {
			case 0: {
				WebRheumActivity act = activity;
				if (act.webView.canGoBack()) {
					act.webView.goBack();
				} else {
					act.finish();
				}
				return;
			}
			case 1: {
				WebRheumActivity act = activity;
				act.finish();
				return;
			}
			case 2: {
				WebRheumActivity act = activity;
				((Button) act.findViewById(R.id.DetialphoneCallBtn))
						.setBackgroundResource(R.drawable.mymessage_btn_clickevent);
				AppState.debugMode = false;
				Intent intent = new Intent(view.getContext(), WebMyMessageActivity.class);
				view.getContext().startActivity(intent);
				return;
			}
			default: {
				Intent intent = new Intent(view.getContext(), WebSettingActivity.class);
				view.getContext().startActivity(intent);
			}
		}
	}
}
