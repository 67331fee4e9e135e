/*
 * Handles clicks on the PDF screen. Actions 0 and 1 both finish the WebPDFActivity. Any other
 * action resets the message button, clears AppState.debugMode and opens WebMyMessageActivity.
 */
package app.norsavia.org.tw;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import app.service.AppState;

final class WebPdfClickListener implements View.OnClickListener{
	
	final WebPDFActivity activity;
	public final int action;
	public WebPdfClickListener(WebPDFActivity activity, int action) {
		this.action = action;
		this.activity  = activity;
	}
	@Override
	public void onClick(View v) {		
		switch(action){
		case 0:	
	    	 activity.finish();
		break;
		case 1:
			activity.finish();
			break;
		default:
			((Button)v.findViewById(R.id.DetialphoneCallBtn)).setBackgroundResource(R.drawable.mymessage_btn_clickevent);
			AppState.debugMode = false;
			Intent intent = new Intent(v.getContext(),WebMyMessageActivity.class);
			v.getContext().startActivity(intent);
			break;
			}
	}
}
