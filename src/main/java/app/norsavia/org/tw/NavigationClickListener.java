/*
 * Sends toolbar clicks by the action code given at construction. Codes 0 and 1 both act as Back on
 * the hosting activity, code 2 opens the message page, and any other code opens the settings page.
 */
package app.norsavia.org.tw;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import app.service.AppState;

final class NavigationClickListener implements View.OnClickListener{


	public final int action;
	public NavigationClickListener( int action) {
		this.action = action;

	}
	@Override
	public void onClick(View v) {
		switch(action){
		// The view's context must be an Activity, or this cast throws ClassCastException.
		case 0:
	    	 ((Activity) v.getContext()).onBackPressed();
		break;
		case 1:
	    	 ((Activity) v.getContext()).onBackPressed();
			break;
		case 2:
			((Button)v.findViewById(R.id.DetialphoneCallBtn)).setBackgroundResource(R.drawable.mymessage_btn_clickevent);
			AppState.debugMode = false;
			Intent intent = new Intent(v.getContext(),WebMyMessageActivity.class);
			v.getContext().startActivity(intent);
			break;
		default:
			intent = new Intent(v.getContext(),WebSettingActivity.class);
			v.getContext().startActivity(intent);
			break;
		}
	}
}
