/*
 * Builds a hospital-specific home menu. onCreate inflates one to three swipeable pages, each
 * holding an expandable list whose action buttons report to an OptionClickListener tagged with
 * that page's index, and it wires icon shortcuts to MenuClickListener instances that each carry an
 * integer code. Which icons, pages, header images and title text appear depends on
 * AppState.defaultHospital and AppUtils.selectedHospital, read once during creation. When the
 * network is up it sends a token request, and onResponse and onResume both use AppState.debugMode
 * to pick the message button background. The back key either asks to log out or starts a 3D
 * rotation, depending on ErrorLogger.count.
 */
package app.norsavia.org.tw;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.norsavia.org.tw.framework.GlobaleActivity;
import app.norsavia.org.tw.slideExpandableListView.ActionSlideExpandableListView;
import app.image.ImageLoader;
import app.image.ImageRequestBuilder;
import app.phone.PhoneDialog;
import app.service.AppState;
import app.webtask.ResultListener;
import app.webtask.WebRequestTask;
import adapters.ViewPagerAdapter;
import lifecycle.LifecycleMonitor;
import core.ErrorLogger;
import e5.AppUtils;
import helper.MapHelper;
import anim.Rotate3dAnimation;
import anim.RotateAnimationListener;
import api.ApiResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class NewMultiOptionActivity extends GlobaleActivity implements ResultListener{
	private FrameLayout secondFrameLayout;
	NewMultiOptionActivity activity;
	ViewPager viewPager ;
	

    /**
     * Density multiplier for the header heights, clamped to at least 1 so a zero or negative
     * AppState.density cannot collapse them; with density 0 the phone header becomes 1 * 80 = 80
     * pixels.
     */
    private int density      = Math.max (1, AppState.density);
	/**
	 * Number of ViewPager pages, set in onCreate to 1, 2 or 3 depending on the selected hospital.
	 */
	int pageCount = 0;
	/**
	 * Index of the page in view, starting at page 0.
	 */
	int currentPage = 0;

	ImageView leftIconView, rightIconView;
	ImageButton leftArrowButton, rightArrowButton;
	
	@Override
	public final void finish() {
		super.finish();
	}

    @Override
    protected final void exitActivity ()
    {
    	finish ();
    }
    
    Runnable updateTask = new ClockTickRunnable( 3, this );
	
	public static final int DEFAULT_INT_CONST = 0;
	
    /**
     * Each shortcut gets its own MenuClickListener carrying a distinct code from 0 to 15, and that
     * code decides the action on click; both arrow buttons share the single listener with code 8.
     */
    private View.OnClickListener homeClickListener = new MenuClickListener (this, 14);
    private View.OnClickListener backClickListener = new MenuClickListener (this, 15);
    private View.OnClickListener settingClickListener = new MenuClickListener (this, 0);
	private View.OnClickListener phoneCallClickListener = new MenuClickListener (this, 1);
	private View.OnClickListener qrcodeClickListener = new MenuClickListener (this, 2);
	private View.OnClickListener signClickListener = new MenuClickListener (this, 3);
	private View.OnClickListener capdClickListener = new MenuClickListener (this, 4);
	private View.OnClickListener rheumClickListener = new MenuClickListener (this, 5);
	private View.OnClickListener shareDecisionClickListener = new MenuClickListener (this, 6);
	private View.OnClickListener childcareClickListener = new MenuClickListener (this, 7);
    private View.OnClickListener arrowClickListener = new MenuClickListener (this, 8);
	private View.OnClickListener caremgmtClickListener = new MenuClickListener (this, 9);
	private View.OnClickListener beautyClickListener = new MenuClickListener (this, 10);
	private View.OnClickListener smartcomClickListener = new MenuClickListener (this, 11);
	private View.OnClickListener entranceClickListener = new MenuClickListener (this, 12);
	private View.OnClickListener lungblockClickListener = new MenuClickListener (this, 13);
	
	/**
	 * Shows the current time and date in the header's clock views (ClockTickRunnable mode 3).
	 */
	static void updateClockViews(NewMultiOptionActivity activity) {
		// Both labels are formatted from one Date, so the time and date cannot disagree when a
		// tick lands on midnight.
		Date now = new Date();
		((TextView) activity.findViewById(R.id.TimeDisplaytitle)).setText(new SimpleDateFormat("HH:mm:ss").format(now));
		((TextView) activity.findViewById(R.id.DateDisplaytitle)).setText(new SimpleDateFormat("yyyy/MM/dd").format(now));
	}

	/**
	 * Handles the back key. When ErrorLogger.count is 2 it asks for confirmation, passing code 1
	 * to the OK handler and 0 to Cancel; otherwise it turns secondFrameLayout from 0 to -90
	 * degrees about its centre and leaves the rest to RotateAnimationListener with -2.
	 */
	final void showLogoutOrRotate(){
		if ( ErrorLogger.count == 2 ){
			AlertDialog.Builder ab = new AlertDialog.Builder (activity);
	        ab.setTitle( R.string.Message ).setMessage( R.string.logoutMessage )
	                .setPositiveButton( R.string.ConfirmOK,
	                                    new DismissOrFinishListener (this, 1) )
	                .setNegativeButton( R.string.ConfirmCancel,
	                                    new DismissOrFinishListener (this, 0) );
	        ab.show();
		}
		else {
        	System.out.println( "applyRotation start......" );
        	
        	// The pivot is the centre of the frame, so a 720 by 1280 frame rotates around (360.0,
        	// 640.0).
        	float centerX = secondFrameLayout.getWidth() / 2.0F;
        	float centerY = secondFrameLayout.getHeight() / 2.0F;
        	
            Animation rotation = new Rotate3dAnimation( 0, -90, centerX, centerY, false);
            rotation.setDuration( 500 );
            // Keeps the frame edge-on at -90 degrees when the 500 ms run ends instead of snapping
            // back to its start.
            rotation.setFillAfter( true );
            rotation.setInterpolator(new AccelerateInterpolator());
            rotation.setAnimationListener( new RotateAnimationListener(this, secondFrameLayout, -2) );
            secondFrameLayout.startAnimation( rotation );

            System.out.println( "applyRotation end ....." );
		}
	}

	@Override
	protected final void onActivityResult ( int requestCode, int resultCode, Intent data )
	{
		// Request code 0 is the QR scan. On success the scanned text is passed on unchanged as the
		// qrcodeurl extra; cancelled scans and other request codes do nothing.
		if ( requestCode == 0 ){
			if ( resultCode == RESULT_OK ) {
				String contents = data.getStringExtra("SCAN_RESULT");
				
	            Intent intent = new Intent( activity, QRcodeScanActivity.class );
	            intent.putExtra( "qrcodeurl", contents );
	            activity.startActivity( intent );
			}
		}
	}
	
    @Override
	protected final void onCreate( Bundle savedInstanceState )
    {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.multiple_option_layout );
	    // Stored so that listeners, dialogs and the image loader created later get this activity
	    // as their context.
	    activity = this;

	    secondFrameLayout = (FrameLayout) findViewById( R.id.secondFrameLayout );
	    
	    Button detailBackBtn = (Button) findViewById( R.id.backDetialBtn );
	    Button detailBackHomeBtn = (Button) findViewById( R.id.backHomeBtn );
	    Button detailPhoneCallBtn = (Button) findViewById( R.id.DetialphoneCallBtn );
	    
	    detailBackBtn.setOnClickListener( backClickListener );
	    detailBackHomeBtn.setOnClickListener( homeClickListener );
	    detailPhoneCallBtn.setOnClickListener( phoneCallClickListener );
		
		ImageView imgqrcode = (ImageView) findViewById( R.id.imgqrcode );
		imgqrcode.setOnClickListener( qrcodeClickListener );
		
		ImageView sign = (ImageView) findViewById( R.id.sign );
		sign.setOnClickListener( signClickListener );
		
		ImageView capdimg = (ImageView) findViewById( R.id.capdimg );
        capdimg.setOnClickListener( capdClickListener );

		ImageView imgrheum = (ImageView) findViewById( R.id.imgrheum );
        imgrheum.setOnClickListener( rheumClickListener );

		ImageView imgsharedecision = (ImageView) findViewById( R.id.imgsharedecision );
        imgsharedecision.setOnClickListener( shareDecisionClickListener );

		ImageView imgchildcare = (ImageView) findViewById( R.id.imgchildcare );
        imgchildcare.setOnClickListener( childcareClickListener );
		
		ImageView caremgmtimg = (ImageView) findViewById( R.id.caremgmtimg );
        caremgmtimg.setOnClickListener( caremgmtClickListener );
		 
		ImageView imgbeautycenter = (ImageView) findViewById( R.id.imgbeautycenter );
        imgbeautycenter.setOnClickListener( beautyClickListener );
        		 
		ImageView caresmartcomimg = (ImageView) findViewById( R.id.caresmartcomimg );
        caresmartcomimg.setOnClickListener( smartcomClickListener );
		
		ImageView entrancefastimg = (ImageView) findViewById( R.id.entrancefastimg );
        entrancefastimg.setOnClickListener( entranceClickListener );
        
        // Two icons are fetched over the network at priority 2, with options cleared before each
        // is loaded into its ImageView.
        ImageRequestBuilder rbit = ImageLoader.getRequestManagerRetriever( activity )
        							       .load( "https://app.example/query/page/Inspection/img/icon_app.png" );
		rbit.setPriority( 2 );
		rbit.clearOptions();
		rbit.into( entrancefastimg );
		
		ImageView lungblockimg = (ImageView) findViewById( R.id.lungblockimg );
        lungblockimg.setOnClickListener( lungblockClickListener );

		rbit = ImageLoader.getRequestManagerRetriever( activity )
					.load( "https://app.example/case/lungblock/img/icon_app.png" );
		rbit.setPriority( 2 );
		rbit.clearOptions();
		rbit.into( lungblockimg );
        
		// Icon visibility is driven by AppState.defaultHospital, and any icon not switched here
		// keeps the visibility set in the layout. The sign icon is turned on for three hospitals
		// across two checks.
		if ( AppState.defaultHospital == HospitalType.Fengyuan_HealthCare ){
	        capdimg.setVisibility( View.GONE );
	        imgrheum.setVisibility( View.VISIBLE );
		}
		
		if ( AppState.defaultHospital == HospitalType.China_generalHospital || 
			 AppState.defaultHospital == HospitalType.Children_generalHospital ){
			lungblockimg.setVisibility( View.VISIBLE );
			sign.setVisibility( View.VISIBLE );
			imgchildcare.setVisibility( View.VISIBLE );
			caremgmtimg.setVisibility( View.VISIBLE );
			imgbeautycenter.setVisibility( View.VISIBLE );
		}
        
		if ( AppState.defaultHospital == HospitalType.China_generalHospital || 
			 AppState.defaultHospital == HospitalType.Children_generalHospital ||
			 AppState.defaultHospital == HospitalType.Annan_branchHospital ||
			 AppState.defaultHospital == HospitalType.Hsingchu_branchHospital ||
			 AppState.defaultHospital == HospitalType.Beigang_branchHospital)
			imgsharedecision.setVisibility( View.VISIBLE );
		
		if ( AppState.defaultHospital == HospitalType.Hsingchu_branchHospital )
			sign.setVisibility( View.VISIBLE );
		
	    final Button imgButton = (Button) findViewById( R.id.SettingButton );
	    imgButton.setOnClickListener( settingClickListener );
	    
	    final TextView myTextviews =(TextView) findViewById( R.id.SaytoUsertitle );
		leftIconView = (ImageView) findViewById( R.id.leftIconImageView );
		rightIconView = (ImageView) findViewById( R.id.rightIconImageView );

        if ( AppState.prefs != null ) {
			// A logged-in user sees the stored account name above the greeting, and anyone else
			// sees only the greeting. When prefs is null the whole block is skipped and the layout
			// text stays.
			myTextviews.setText( ( AppState.prefs.getBoolean( "LoginSuccess", false ) )?AppState.prefs.getString( "AccountName" , "" )+"  \n     您好":"您好" );
			myTextviews.setTextColor( Color.WHITE );
			myTextviews.setTypeface( SystemChoiceActivity.typeface );  //設定字型
        }
        
        final TextView newtextviews =(TextView) findViewById( R.id.DetialToolbarTitle );
        
        LayoutInflater mlLayoutInflater = LayoutInflater.from( this );
        
        viewPager = (ViewPager) findViewById( R.id.RootViewPager );
		// Pages are chosen by AppUtils.selectedHospital. Page 0 is always added, page 1 for every
		// hospital except Fengyuan_HealthCare, and page 2 only for China_generalHospital and
		// Children_generalHospital. This gives pageCount 1 for Fengyuan_HealthCare and 3 for
		// Children_generalHospital.
		ArrayList<View> views = new ArrayList<View>();

		views.add(mlLayoutInflater.inflate(R.layout.new_viewpager_item_layout, null));
		
		if ( AppUtils.selectedHospital != HospitalType.Fengyuan_HealthCare )
			views.add(mlLayoutInflater.inflate(R.layout.new_viewpager_item_extern_layout, null));
		
		if ( AppUtils.selectedHospital == HospitalType.China_generalHospital ||
			 AppUtils.selectedHospital == HospitalType.Children_generalHospital )
			views.add(mlLayoutInflater.inflate(R.layout.new_viewpager_item_extern2_layout, null));
		
		pageCount = views.size();
		
		View mlayout, mlayout1 = null, mlayout2 = null;
		
		mlayout = views.get(0);
		
		// These conditions repeat the ones that filled views and must stay identical to them;
		// otherwise get(1) or get(2) runs past the list, or a layout left null is dereferenced
		// below.
		if ( AppUtils.selectedHospital != HospitalType.Fengyuan_HealthCare )
			mlayout1 = views.get(1);
		
		if ( AppUtils.selectedHospital == HospitalType.China_generalHospital || 
			 AppUtils.selectedHospital == HospitalType.Children_generalHospital )	
			mlayout2 = views.get(2);

		ActionSlideExpandableListView act_listView1;
		ActionSlideExpandableListView act_listView2 = null;
		ActionSlideExpandableListView act_listView3 = null;

		act_listView1 = (ActionSlideExpandableListView) mlayout.findViewById(R.id.actionSlideExpandableListView1);
		if ( AppUtils.selectedHospital != HospitalType.Fengyuan_HealthCare )
			act_listView2 = (ActionSlideExpandableListView) mlayout1.findViewById(R.id.actionSlideExpandableListView2);
		if ( AppUtils.selectedHospital == HospitalType.China_generalHospital ||
			 AppUtils.selectedHospital == HospitalType.Children_generalHospital )
			act_listView3 = (ActionSlideExpandableListView) mlayout2.findViewById(R.id.actionSlideExpandableListView3);
		
		// Each list gets three blank rows and an OptionClickListener whose index matches its page,
		// which receives taps on buttonA, buttonB and buttonC.
		act_listView1.setAdapter( createEmptyAdapter() );
		act_listView1.setActionListener(new OptionClickListener(activity, 0), R.id.buttonA, R.id.buttonB, R.id.buttonC);
		
		if ( AppUtils.selectedHospital != HospitalType.Fengyuan_HealthCare ){
			act_listView2.setAdapter( createEmptyAdapter() );
			act_listView2.setActionListener(new OptionClickListener(activity, 1), R.id.buttonA, R.id.buttonB, R.id.buttonC);
		}

		if ( AppUtils.selectedHospital == HospitalType.China_generalHospital ||
			 AppUtils.selectedHospital == HospitalType.Children_generalHospital ){
			act_listView3.setAdapter( createEmptyAdapter() );
			act_listView3.setActionListener(new OptionClickListener(activity, 2), R.id.buttonA, R.id.buttonB, R.id.buttonC);
		}
		
		leftArrowButton = (ImageButton) findViewById(R.id.imgBtnLeft);
		rightArrowButton = (ImageButton) findViewById(R.id.imgBtnRight);
		
		leftArrowButton.setOnClickListener( arrowClickListener );
		rightArrowButton.setOnClickListener( arrowClickListener );
		
		// With a single page there is nothing to the right, so the right icon and the right arrow
		// are hidden.
		if ( AppUtils.selectedHospital == HospitalType.Fengyuan_HealthCare ){
			rightIconView.setVisibility(View.GONE);
			rightArrowButton.setVisibility(View.GONE);
		}
		
		final ImageView topImg       = (ImageView) findViewById(R.id.topImageView);
		final LinearLayout emptyLL   = (LinearLayout) findViewById(R.id.emptyLinearLayout);
		final LinearLayout centerLL  = (LinearLayout) findViewById(R.id.InfoLinearLayout);
    	// The adapter holds the prebuilt page views, and the page change listener is given this
    	// activity.
    	final ViewPagerAdapter mPagerAdapter = new ViewPagerAdapter(views, new LifecycleMonitor());
        viewPager.setBackgroundColor( Color.TRANSPARENT );
        viewPager.setAdapter(mPagerAdapter);
        viewPager.addOnPageChangeListener(new TabSelectionListener(this));
		
		final LinearLayout innerToplinearlayout = (LinearLayout) findViewById(R.id.innerToplinearlayout);
		final LinearLayout UserNameTimeDatelinearlayout = (LinearLayout) findViewById(R.id.UserNameTimeDatelinearlayout);
        // These params are edited in the tablet or phone branch and then written back with
        // setLayoutParams after it, which is what applies the new sizes.
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) innerToplinearlayout.getLayoutParams();
        final LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) UserNameTimeDatelinearlayout.getLayoutParams();
        final LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) emptyLL.getLayoutParams();       
		
        // Tablet and phone differ in background, text sizes, banner and heights. Header heights
        // scale with density (160 and 110 on a tablet, 80 and 65 on a phone, so density 2 gives
        // 320 and 220 on a tablet), while the spacer heights of 44 and 40 are used as raw pixels.
        if ( AppState.isTablet ){  //平板
			secondFrameLayout.setBackgroundResource( R.drawable.bluebg );
			myTextviews.setTextSize( 36.0F );
			newtextviews.setTextSize( 26.0F );
			// Only three hospitals have their own top banner; every other hospital gets the
			// default one.
			if ( AppUtils.selectedHospital == HospitalType.Children_generalHospital )
				topImg.setBackgroundResource( R.drawable.topbg_child );
			else if ( AppUtils.selectedHospital == HospitalType.AsiaUniversity_Hospital )
				topImg.setBackgroundResource( R.drawable.topbg_asia );
			else if ( AppUtils.selectedHospital == HospitalType.Hsingchu_branchHospital )
				topImg.setBackgroundResource( R.drawable.topbg_chu );
			else 
				topImg.setBackgroundResource( R.drawable.topbg );
			emptyLL.setVisibility( View.VISIBLE );
			layoutParams3.width = LinearLayout.LayoutParams.MATCH_PARENT;
			layoutParams3.height = 44;
			centerLL.setGravity( Gravity.CENTER );
			layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
			layoutParams.height = density * 160;
			layoutParams2.width = LinearLayout.LayoutParams.MATCH_PARENT;
			layoutParams2.height = density * 110;
			leftIconView.setBackgroundResource( R.drawable.web_back );
			rightIconView.setBackgroundResource( R.drawable.web_forward );
        }
        else {
			secondFrameLayout.setBackgroundResource( R.drawable.bluebg_ldpi );
			myTextviews.setTextSize( 20.0F );
			newtextviews.setTextSize( 20.0F );
			if ( AppUtils.selectedHospital == HospitalType.Children_generalHospital )
				topImg.setBackgroundResource( R.drawable.topbg_ldpi_child );
			else if ( AppUtils.selectedHospital == HospitalType.AsiaUniversity_Hospital )
				topImg.setBackgroundResource( R.drawable.topbg_ldpi_asia );
			else if ( AppUtils.selectedHospital == HospitalType.Hsingchu_branchHospital )
				topImg.setBackgroundResource( R.drawable.topbg_ldpi_chu );
			else 
				topImg.setBackgroundResource( R.drawable.topbg_ldpi );
			emptyLL.setVisibility( View.VISIBLE );
			layoutParams3.width = LinearLayout.LayoutParams.MATCH_PARENT;
			layoutParams3.height = 40;
			centerLL.setGravity( Gravity.TOP );
			layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
			layoutParams.height = density * 80;
			layoutParams2.width = LinearLayout.LayoutParams.MATCH_PARENT;
			layoutParams2.height = density * 65;
			leftIconView.setBackgroundResource( R.drawable.web_back_ldpi );
			rightIconView.setBackgroundResource( R.drawable.web_forward_ldpi );
        }
        
        innerToplinearlayout.setLayoutParams( layoutParams );
        UserNameTimeDatelinearlayout.setLayoutParams(layoutParams2);
        emptyLL.setLayoutParams( layoutParams3 );
        
        // The title label comes from AppState.defaultHospital. A hospital with no branch in this
        // chain keeps the title text from the layout.
        if ( AppState.defaultHospital == HospitalType.China_generalHospital )
            newtextviews.setText( "第一院區" );
		else if ( AppState.defaultHospital == HospitalType.Taipei_branchHospital )
			newtextviews.setText( "第二院區" );
		else if ( AppState.defaultHospital == HospitalType.Annan_branchHospital )
			newtextviews.setText( "第三院區" );
		else if ( AppState.defaultHospital == HospitalType.Hsingchu_branchHospital )
			newtextviews.setText( "第四院區" );
		else if ( AppState.defaultHospital == HospitalType.Beigang_branchHospital )
			newtextviews.setText( "第五院區" );
		else if ( AppState.defaultHospital == HospitalType.Eastern_branchHospital )
			newtextviews.setText( "第六院區" );
		else if ( AppState.defaultHospital == HospitalType.Fengyuan_branchHospital )
			newtextviews.setText( "第七院區" );
		else if ( AppState.defaultHospital == HospitalType.Caotun_branchHospital )
			newtextviews.setText( "第八院區" );
		else if ( AppState.defaultHospital == HospitalType.Fengyuan_clinicHospital )
			newtextviews.setText( "第九院區" );
		else if ( AppState.defaultHospital == HospitalType.Huicheng_branchHospital )
			newtextviews.setText( "第十院區" );
		else if ( AppState.defaultHospital == HospitalType.Dili_clinicHospital )
			newtextviews.setText( "第十一院區" );
		else if ( AppState.defaultHospital == HospitalType.AsiaUniversity_Hospital )
			newtextviews.setText( "第十二院區" );
		else if ( AppState.defaultHospital == HospitalType.Children_generalHospital )
			newtextviews.setText( "第十三院區" );
		else if ( AppState.defaultHospital == HospitalType.Fengyuan_HealthCare )
			newtextviews.setText( "第十四院區" );
		else if ( AppState.defaultHospital == HospitalType.YiJia_clinicHospital )
			newtextviews.setText( "第十五院區" );
		else if ( AppState.defaultHospital == HospitalType.Weigong_branchHospital )
			newtextviews.setText( "第十六院區" );
		else if ( AppState.defaultHospital == HospitalType.Chongren_branchHospital )
			newtextviews.setText( "第十七院區" );
		else if ( AppState.defaultHospital == HospitalType.Hongren_branchHospital )
			newtextviews.setText( "第十八院區" );

        // The token request is sent only when a network is available. Offline, no request goes out
        // and the message button keeps the background set in onResume.
        if ( !AppState.isNetworkUnavailable( activity ) ) {
	        WebRequestTask webrequest = new WebRequestTask(this);
			webrequest.setListener(this);
			String UserName = "";
			// A member id is decrypted from the stored AccoutMemberNo only when ErrorLogger.count
			// is 2; otherwise the request is sent with an empty member_id.
			if ( ErrorLogger.count == 2 ) {
				UserName = MapHelper.decryptAes("6E36457634445235724651364141436D556853545972306D75515545624F4469684375654B53364B4253633D", AppState.prefs.getString("AccoutMemberNo", ""));
			}

			// URL index 6 is chosen before execute, and the reply comes back through onResponse
			// because this activity is the registered listener.
			webrequest.setParams( buildRequestParams ( UserName, AppState.notice) );
			webrequest.selectUrl(6);
			webrequest.execute();
        }
    }
    
    /**
     * Builds the request map with a fixed token type and service credentials, a hospno fixed at
     * 01, the given member id and notice passed as tokenid.
     */
    private static HashMap buildRequestParams( final String userId, final String notice )
    {
		HashMap map = new HashMap();
		String hospno = "01";

		map.put( "tokentype", "D2" );
		map.put( "WSPassword", "<WS_PASSWORD>" );
		map.put( "WSuserid", "<WS_USERID>" );
		map.put("hospno", hospno);
		map.put( "member_id", userId );
		map.put( "tokenid", notice );

    	return map;
	}
    
    @Override
    public final void onRequestPermissionsResult( final int requestCode, final String permissions[], final int[] grantResults )
    {
    	super.onRequestPermissionsResult( requestCode, permissions, grantResults );
    	
    	// Code 200 resumes the navigation that needed the permission, and code 201 opens the phone
    	// dialog. An empty grantResults, as after a cancelled request, counts as denial and shows
    	// a toast; any other code is ignored.
    	switch (requestCode) {
    		case 200: // storage permission
    			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
    				MapHelper.navigateMultiOption( activity, ApiResponse.type, 2, R.id.buttonC, 1 );
    			}
    			else
    				Toast.makeText( App.appContext, "請授權允許存取裝置的位置資訊", Toast.LENGTH_LONG).show();    			
    			break;
    		case 201: // phone call permission
    			if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ){
    				PhoneDialog alertDialog = new PhoneDialog( activity );
    				alertDialog.setTitle( R.string.telephoneCallTitle );
    				alertDialog.show();
    			}
    			else
    				Toast.makeText( App.appContext, "請授權允許撥打電話", Toast.LENGTH_LONG).show();    			
    			break;
    	}
    }
    
	@Override
	public final void onResponse( String serverResponse )
	{
		// A null response leaves debugMode as it was. A body of exactly 1 sets it to true and any
		// other body sets it to false, so "1 " with a trailing space gives false.
		if ( serverResponse != null ) {
			AppState.debugMode = ( serverResponse.contentEquals("1") );
		}

		Button detailPhoneCallBtn = (Button) findViewById ( R.id.DetialphoneCallBtn );
		// The message button shows the new-message background while debugMode is on.
		int bgres = AppState.debugMode ? R.drawable.mynewmessage_btn_clickevent : R.drawable.mymessage_btn_clickevent;
		detailPhoneCallBtn.setBackgroundResource( bgres );
	}

    /**
     * Three empty strings give each list three rows with blank labels in R.id.text, on which the
     * action buttons are attached.
     */
    public final ListAdapter createEmptyAdapter ()
    {
		final String LIST_MENU[] = new String[3];
		
		for ( int i = 0; i < 3;  i++ ) {
			LIST_MENU[i] = "";
		}
		
	    return new ArrayAdapter( this, R.layout.expandable_list_item, R.id.text, LIST_MENU );
    }
	
    @Override
	protected final void onDestroy()
	{
		super.onDestroy();
	}
	
    @Override
	public final boolean onKeyDown( final int keyCode, final KeyEvent event )
    {
        // Back is consumed and routed to showLogoutOrRotate; every other key returns false without
        // reaching the superclass.
        switch ( keyCode ) {
            case KeyEvent.KEYCODE_BACK:
            	showLogoutOrRotate();
                return true;
        }

        return false;
    }      
    	    
    @Override
	protected final void onPause() {
		super.onPause();
	}
	
    @Override
	protected final void onResume() { 
        super.onResume();
        
		// Reapplies the debugMode background each time the activity comes back, since a response
		// may have changed the flag while it was away.
		Button detailPhoneCallBtn = (Button) findViewById ( R.id.DetialphoneCallBtn );
		detailPhoneCallBtn.setBackgroundResource( (AppState.debugMode)?R.drawable.mynewmessage_btn_clickevent:R.drawable.mymessage_btn_clickevent );
	}

	@Override
	public final void onPasswordChanged(String password) {

	}
}
