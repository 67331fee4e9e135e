/*
 * Loads entries from the asset telephone.xml through TelephoneXmlHandler into results. It then
 * sets up toolbar buttons, a voice button, two spinners of building and category names, and a text
 * watcher, and runs a first SearchTask with the initial building and category. When the network is
 * available, a WebRequestTask is also sent; its reply comes to onResponse, which sets
 * AppState.debugMode and picks the phone-call button's drawable. Voice results return in
 * onActivityResult under request code 1234: they fill the search box and start a SearchTask.
 */
package app.norsavia.org.tw;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import adapters.MultiTypeAdapter;
import app.norsavia.org.tw.framework.GlobaleActivity;
import helper.MapHelper;
import app.service.AppState;
import app.webtask.ResultListener;
import app.webtask.WebRequestTask;
import xml.TelephoneXmlHandler;
import core.ErrorLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class SearchServicePhoneActivity extends GlobaleActivity implements ResultListener {	
	// configurations
	public static final int DEFAULT_TYPE = 0;
		
	// query button callbacks
	private View.OnClickListener voiceClickListener = new MainMenuClickListener(this, 0),
			                     backClickListener = new MainMenuClickListener(this, 1),
                                 homeClickListener = new MainMenuClickListener(this, 2),
			                     settingsClickListener = new MainMenuClickListener(this, 3),
			                     phoneCallClickListener = new MainMenuClickListener(this, 4);
	
	SearchServicePhoneActivity self;	
	SearchTask phoneSearchHelper;
	String searchKeyword;
	
	/**
	 * Initial filters handed to the first SearchTask, and also to the voice-search SearchTask.
	 */
	String selectedCategory = "5";
	String selectedHospital = "全部";
    private final String[] hospitalNames = { "全部", "忠孝大樓", "第一醫療大樓", "第二醫療大樓", "立夫醫療大樓", "美德醫療大樓",
    		"復健醫療大樓", "急重症中心大樓", "癌症中心大樓", "藥劑大樓", "護士宿舍大樓", "中正辦公區", "院外", "安康大樓"};
    private final String[] categoryNames = { "全部", "醫療單位", "醫事單位", "病房", "診間", "行政單位" };
    /**
     * Index 0 handles the category spinner and 1 the hospital spinner; they are attached after the
     * first search is started.
     */
    private AdapterView.OnItemSelectedListener categorySelectListener = new HospitalSpinnerListener(this, 0),
    		                                   hospitalSelectListener = new HospitalSpinnerListener(this, 1);
    
    // xml file list view components
    MultiTypeAdapter adapter;
    ArrayList results;
    ListView telephoneList;
    private EditText searchEditText;
           
	// events	
	@Override
	protected final void exitActivity() {
		finish();
	}
		
	///////////////////////////////////////////////////////////////////////////////////////

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
		setContentView(R.layout.search_service_telnumber_layout);
		
		// inital data from xml file
		AssetManager assetManager = getAssets();
		// Try-with-resources closes the asset stream whether or not parsing succeeds.
		try (InputStream is = assetManager.open("telephone.xml")) {
		    
		    // parse xml stream to arraylist
		    ArrayList entries;
		    // A parse failure sets results to null; a failure to open the asset skips the
		    // assignment and leaves the field's current value.
		    try {
			    XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			    TelephoneXmlHandler handler = new TelephoneXmlHandler();
			    reader.setContentHandler(handler);
			    reader.parse(new InputSource(is));
			    entries = handler.getEntries();
		    } catch (SAXException | ParserConfigurationException | IOException e) {
			    e.printStackTrace();
			    entries = null;
		    }
		    results = entries;
		} catch (IOException e) {
		    e.printStackTrace();
		}
		
		// title
		TextView textView = (TextView) findViewById(R.id.DetialToolbarTitle);
		textView.setText("院內分機查詢");
		textView.setTextSize(AppState.isTablet ? 26 : 16);
		
		// find existing view
		telephoneList = (ListView) findViewById(R.id.telephonelistView);
		searchEditText = (EditText) findViewById(R.id.SearchTelEditText);
		
		// buttons
		Button detialPhoneCallButton = (Button) findViewById(R.id.backDetialBtn);
		detialPhoneCallButton.setOnClickListener(backClickListener);
		((Button) findViewById(R.id.backHomeBtn)).setOnClickListener(homeClickListener);
		((Button) findViewById(R.id.SettingButton)).setOnClickListener(settingsClickListener);
		((Button) findViewById(R.id.DetialphoneCallBtn)).setOnClickListener(phoneCallClickListener);
		
		// do not query if network is not available
		if (!AppState.isNetworkUnavailable(this)) {
  		    WebRequestTask task = new WebRequestTask(this);
		    task.setListener(this);		    
              		    
		    // When ErrorLogger.count is 2 the decrypted stored member number is sent; otherwise
		    // member_id is an empty string.
		    if (ErrorLogger.count == 2) {
		    	task.setParams(buildParams(MapHelper.decryptAes("6E36457634445235724651364141436D556853545972306D75515545624F4469684375654B53364B4253633D", AppState.prefs.getString("AccoutMemberNo", "")), AppState.notice));					    	
		    } else {
		    	task.setParams(buildParams("", AppState.notice));
		    }		            
		    // Parameters and listener are set before execute, so the reply reaches onResponse.
		    task.selectUrl(6);
			task.execute();
		}
		      
		// voice setting
		ImageButton imageButton = (ImageButton) findViewById(R.id.VoiceSearchBtn);
		imageButton.setOnClickListener(voiceClickListener);
		
		// spinner2 holds categoryNames and spinner1 holds hospitalNames.
		Spinner categorySpinner = (Spinner) findViewById(R.id.spinner2);
		Spinner hospitalSpinner = (Spinner) findViewById(R.id.spinner1);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, hospitalNames);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        hospitalSpinner.setAdapter(adapter);
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categoryNames);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(adapter2);
		// Runs with the initial filters and no keyword before any spinner listener is attached.
		new SearchTask(this, null, selectedHospital, selectedCategory).execute();
        categorySpinner.setOnItemSelectedListener(categorySelectListener);
        hospitalSpinner.setOnItemSelectedListener(hospitalSelectListener);
	        
		// setting eventlisterners
		searchEditText.addTextChangedListener(new SearchTextWatcher(this, 1));
	}

	//////////////////////////////////////////////////////////////////////////////
	
	private static HashMap buildParams(String memberId, String deviceToken) {
		HashMap postParams = new HashMap();
		postParams.put("tokentype", "D2");
	    postParams.put("WSPassword", "YOUR_WS_PASSWORD");
	    postParams.put("WSuserid", "mobile_app");
	    postParams.put("hospno", "01");
	    postParams.put("member_id", memberId);
	    postParams.put("tokenid", deviceToken);
		return postParams;
	}
	
	// update the message button from the server flag
	@Override
	public final void onResponse (String serverResponse) {			
		// A null reply keeps the previous debugMode, but the button drawable is still refreshed
		// from it.
		if (serverResponse != null) {
			// Only the exact string "1" sets true: "1" picks the new-message drawable, and "0" or
			// " 1" pick the plain one.
			AppState.debugMode = serverResponse.contentEquals("1") ? true : false;  
		}
		((Button) findViewById(R.id.DetialphoneCallBtn)).setBackgroundResource(AppState.debugMode ? R.drawable.mynewmessage_btn_clickevent : R.drawable.mymessage_btn_clickevent);  	
	}
	
	@Override
	public final void onPasswordChanged (String newPassword) {}
	
	@Override
	public final void finish() {
		super.finish();
	}	
	
    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        ArrayList matches = null;
        // A resultCode of -1 is Activity.RESULT_OK. Any other code, a cancel, or a different
        // request code falls through to the failure dialog.
        if ((requestCode==1234) && (resultCode == -1)) {
			matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// The first entry is the recognizer's highest-confidence match.
			String q = (String) matches.get(0);
			searchEditText.setText(q);
			new SearchTask(this, q, selectedHospital, selectedCategory).execute(); 
        } else {
        	 new AlertDialog.Builder(this)
             .setTitle("語音辨識結果")
             .setIcon(R.drawable.ic_voice_search)		                               
             .setMessage("失敗，聲音無法辨識")
             .setPositiveButton("OK", null)
             .show();
        }
    }
}
