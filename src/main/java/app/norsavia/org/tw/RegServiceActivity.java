/*
 * Builds a two-group expandable menu from serviceNames and serviceItems, shows a scrolling
 * marquee, and listens for "omsg" broadcasts whose "omsg" extra replaces the marquee text. The
 * screen width measured in onCreate sets up scrolling both at start and after each message. The
 * receiver is registered in onCreate as not exported; exitActivity unregisters it, and onDestroy
 * calls unregisterIfRegistered. Child taps go to ServiceMenuClickListener mode 1.
 */
package app.norsavia.org.tw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import adapters.ChildItem;
import adapters.TextExpandableAdapter;
import androidx.core.content.ContextCompat;

import app.norsavia.org.tw.framework.GlobaleActivity;

import java.util.List;

@SuppressLint("NewApi")
public class RegServiceActivity extends GlobaleActivity { 			
	// service related variables
    public String[] serviceNames = {"掛號服務", "查詢服務"};
	/**
	 * Row i lists the children of serviceNames[i]; onCreate indexes it with serviceNames indices,
	 * so it needs at least as many rows.
	 */
	public String[][] serviceItems = { {"依科別掛號", "依醫師掛號", "常用掛號服務"}, {"看診進度查詢", "領藥進度查詢", "排檢時間查詢", "看哪一科資訊"}};
	RegServiceActivity self;
	
	// message board variables
	private ResponseReceiver responseReceiver;
	/**
	 * Display width in pixels, read once in onCreate and reused by the receiver.
	 */
	private int screenWidth;
	private AutoScrollTextView marqueeView;
	
	// EventListener
	private View.OnClickListener backClickListener = new RegServiceClickListener(this, 0),
	        	                 phoneCallClickListener = new RegServiceClickListener(this, 1);
	
	// events	
	@Override
	protected void onDestroy() {
		unregisterIfRegistered(responseReceiver);
		super.onDestroy();
	}

	@Override
	protected final void exitActivity() {
		// Stops the marquee and requests a redraw before the receiver is removed and the screen
		// closes.
		marqueeView.scrolling = false;
		marqueeView.invalidate();
		unregisterReceiver(responseReceiver);
		finish();
	}

	//////////////////////////////////////////////////////////////////
	
	public class ResponseReceiver extends BroadcastReceiver {			
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("omsg")) {
				// Finds the marquee through the context cast to Activity, which holds because the
				// receiver is registered with this activity.
				AutoScrollTextView marqueeView = (AutoScrollTextView) ((Activity) context).findViewById(R.id.marqueeTextView);
				marqueeView.setText(intent.getStringExtra("omsg"));
				// Repeats the same scroll setup as onCreate, so each new message starts with the
				// measured width.
				marqueeView.initScroll(screenWidth);
			}
		}
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_service_layout);			
		self = this;
				
		// Width comes from the default display's metrics, not from the view's size.
		DisplayMetrics metrix = new DisplayMetrics();
        WindowManager windowManager = getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(metrix);
        screenWidth = metrix.widthPixels;	
        
		TextView textView = (TextView) findViewById(R.id.DetialToolbarTitle);
		textView.setText("就診服務");
		
		// set title & call back
		((Button) findViewById(R.id.backDetialBtn)).setOnClickListener(backClickListener);
		((Button) findViewById(R.id.DetialphoneCallBtn)).setOnClickListener(phoneCallClickListener);
		
		marqueeView = (AutoScrollTextView) findViewById(R.id.marqueeTextView);
		// The order is initView, colour, initScroll, then set scrolling and invalidate to request
		// a redraw in the scrolling state.
		marqueeView.initView();
		marqueeView.setTextColor(Color.YELLOW);
		marqueeView.initScroll(screenWidth);       	
    	marqueeView.scrolling = true;
		marqueeView.invalidate();
    			
		// receiver
    	IntentFilter intentFilter = new IntentFilter("omsg");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        responseReceiver = new ResponseReceiver();
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        ContextCompat.registerReceiver(this, responseReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
		
		TextExpandableAdapter expandableListAdapter = new TextExpandableAdapter(this, 50);
		ExpandableListView expandableListView = (ExpandableListView) this.findViewById(R.id.RegSysExpandablelistView);
		
		// build groups
		List<ChildItem> groups = expandableListAdapter.getGroups();
		// Group 0 gets the three registration items and group 1 the four query items, giving two
		// groups in all.
		for(int i=0; i<serviceNames.length; ++i) {
			ChildItem level = new ChildItem();
			level.title = serviceNames[i];				
			
			// build childrens
			for (int j=0; j<serviceItems[i].length; ++j) { 
				level.children.add(serviceItems[i][j]);
			}	
			groups.add(level);
		}	
				
		// post inf to adatper
		expandableListAdapter.setGroups(groups);
		// Groups are filled before the adapter is attached, so the list first renders with all
		// entries.
		expandableListView.setAdapter(expandableListAdapter);						    	    	
		expandableListView.setOnChildClickListener(new ServiceMenuClickListener(this, 1));
	}
	
	  	
	/////////////////////////////////////////////////////////////////////////////////////
	
    @Override
    public final void finish() {
        super.finish();
	}	    
}
