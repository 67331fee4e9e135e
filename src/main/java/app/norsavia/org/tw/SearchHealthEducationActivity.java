/*
 * Sets up a search screen with a title sized for tablet or phone and four toolbar buttons. Each
 * button is handled by a SearchEducationClickListener with index 0 to 3. Search-bar edits go to
 * SearchTextWatcher mode 0, and list taps go to DialOnItemClickListener mode 1. Data loading
 * starts through LoadingTask with a null second argument. onCreate assigns neither items,
 * filteredItems nor adapter.
 */
package app.norsavia.org.tw;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import adapters.MultiTypeAdapter;
import app.norsavia.org.tw.framework.GlobaleActivity;
import app.service.AppState;

import java.util.ArrayList;

public class SearchHealthEducationActivity extends GlobaleActivity {	
	// query results
	ArrayList items, filteredItems;
	ListView listView;
	MultiTypeAdapter adapter;
	/**
	 * Starts null; onCreate does not set it.
	 */
	String query = null;
	SearchHealthEducationActivity self;
	
	// query button callbacks
	private View.OnClickListener backClickListener = new SearchEducationClickListener(this, 0),
                                 homeClickListener = new SearchEducationClickListener(this, 1),			   			                     phoneCallClickListener = new SearchEducationClickListener(this, 2),
			                     settingsClickListener = new SearchEducationClickListener(this, 3);	   
       
	@Override
	protected final void exitActivity() {
		finish();
	}
	
	@Override
	public final void finish() {
		super.finish();
	}	
	
	//////////////////////////////////////////////////////////////////////////////////
		
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_healtheducation_layout);
		// Holds this activity once onCreate runs.
		self = this;
		
		// title
		TextView textView = (TextView) findViewById(R.id.DetialToolbarTitle);
		textView.setText("衛教資料搜尋");
		// setTextSize with a float uses sp units: 26sp on tablets, 16sp otherwise.
		textView.setTextSize(AppState.isTablet ? 26 : 16);		

		// find existing view
		EditText editTextView = (EditText) findViewById(R.id.Searchbar);
		Button detialBackButton  = (Button) findViewById(R.id.backDetialBtn),
			   detialPhoneCallButton = (Button) findViewById(R.id.DetialphoneCallBtn);
		
		// setting eventlisterners
		detialBackButton.setOnClickListener(backClickListener);
		((Button) findViewById(R.id.backHomeBtn)).setOnClickListener(homeClickListener);
		detialPhoneCallButton.setOnClickListener(phoneCallClickListener);
		((Button) findViewById(R.id.SettingButton)).setOnClickListener(settingsClickListener);
		editTextView.addTextChangedListener(new SearchTextWatcher(this, 0));
		  	
		// listview adapter
		listView = (ListView) findViewById(R.id.HealthEducationlistView);
		listView.setOnItemClickListener(new DialOnItemClickListener(1, this));
	
		// Runs last, after the list view and its click listener exist.
		new LoadingTask(this, null).execute();
	}
}
