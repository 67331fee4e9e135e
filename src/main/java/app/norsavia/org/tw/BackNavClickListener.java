/*
 * Maps a button tap to navigation by a fixed mode: 0 and 1 act as the back key, 2 opens the
 * message page, and any other value opens settings.
 */
package app.norsavia.org.tw;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import app.service.AppState;

final class BackNavClickListener implements View.OnClickListener {
	public final int mode;

	public BackNavClickListener(int mode) {
		this.mode = mode;
	}

	public void onClick(View v) {
		Intent intent;
		switch (mode) {
		case 0:
		case 1:
			((Activity) v.getContext()).onBackPressed();
			break;
		case 2:
			((Button) v.findViewById(R.id.DetialphoneCallBtn))
					.setBackgroundResource(R.drawable.mymessage_btn_clickevent);
			AppState.debugMode = false;
			intent = new Intent(v.getContext(), WebMyMessageActivity.class);
			v.getContext().startActivity(intent);
			break;
		default:
			intent = new Intent(v.getContext(), WebSettingActivity.class);
			v.getContext().startActivity(intent);
			break;
		}
	}
}
