/*
 * Shows the digit strings "0" to "9" in a list drawn by FlipNumberViewFactory, and runs pollTask
 * on a background HandlerThread. The loading flag guards starting that thread and showing the
 * progress dialog. stopPolling is called from both finish and onDestroy: it drops pending pollTask
 * posts and quits the looper only once. List taps go to DialOnItemClickListener mode 0, and the
 * back and phone buttons go to RealtimeFlipClickListener 0 and 1.
 */
package app.norsavia.org.tw;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import adapters.ArrayListAdapter;
import app.norsavia.org.tw.framework.GlobaleActivity;

import java.util.ArrayList;

public class RealtimeFlipNumberActivity extends GlobaleActivity {	
	/**
	 * True from thread start until stopPolling; stopPolling reads it so the looper is quit at most
	 * once.
	 */
	public boolean loading = false;	
	ProgressDialog progressDialog;
	private ArrayList numbers;
		
	// polling task
	private Runnable pollTask = new FlipPollTask(this);
	private HandlerThread handlerThread;
	Handler handler;
	
	
	// events	
	@Override
	protected final void exitActivity() {
		finish();
	}
		
	@Override
	public final void onFinishHook() {}
	
	// EventListener for controls
	private View.OnClickListener backClickListener = new RealtimeFlipClickListener(this, 0),
                                 phoneCallClickListener = new RealtimeFlipClickListener(this, 1);
	
	
	/////////////////////////////////////////////////////////////////////////////////////
	
		
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.realtime_flipnumber_layout);
		
		// number adapter
		numbers = new ArrayList();
		// Ten entries, one per digit, stored as strings.
		for (int n=0; n<10; ++n) {
			numbers.add(String.valueOf(n));
		}
		
		// set title & call back
		((TextView) findViewById(R.id.DetialToolbarTitle)).setText("門診診號");
		((Button) findViewById(R.id.backDetialBtn)).setOnClickListener(backClickListener);
		((Button) findViewById(R.id.DetialphoneCallBtn)).setOnClickListener(phoneCallClickListener);
	
		// this is for showing my progressDialog
		progressDialog = new ProgressDialog(RealtimeFlipNumberActivity.this);
		progressDialog.setMessage("資料載入中，請稍候...");
		
		// view & adapter
		ListView listView = (ListView) findViewById(R.id.RealtimeFliplistView);
		ArrayListAdapter adapter = new ArrayListAdapter(this);
	    adapter.setItems(numbers);
	    adapter.setRenderer(new FlipNumberViewFactory());
	    listView.setAdapter(adapter);
	    listView.setOnItemClickListener(new DialOnItemClickListener(0, this));
	        
	    // start server task in the new thread
		handlerThread = new HandlerThread("clinic");
		// On a new instance loading is false, so this branch starts the thread and shows the
		// dialog before the handler is built.
		if (!loading) {			
			loading = true;							
			handlerThread.start();
			progressDialog.show();
		}
		// getLooper waits for the started thread's looper, so pollTask runs off the UI thread.
		handler = new Handler(handlerThread.getLooper());
	    handler.post(pollTask);			
	}       


	   
	///////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public final void finish() {
		// Stops polling before the activity closes, so no queued pollTask runs against a finishing
		// screen.
		stopPolling();
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// A second call after finish finds loading false and only removes callbacks again.
		stopPolling();
		super.onDestroy();
	}

	/**
	 * Removes pending posts of pollTask first, then clears loading before quitting, so later calls
	 * skip the quit.
	 */
	private void stopPolling() {
		if (handler != null) {
			handler.removeCallbacks(pollTask);
		}
		
		if (handlerThread != null && loading) {
			loading = false;
			handlerThread.getLooper().quit();
		}
	}
}
