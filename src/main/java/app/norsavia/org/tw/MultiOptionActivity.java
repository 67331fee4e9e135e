/*
 * Builds a two-page ViewPager of menu buttons and opens or closes a group of sub-buttons under the
 * pressed button. onCreate sizes the header, the pager and the button rows for tablet or phone,
 * sets the greeting and toolbar title, and attaches listeners built with numeric codes.
 * showSubmenu inflates a group into a row container and starts a bounce animation; its start
 * callback enlarges the pager and saves the old height. hideSubmenu removes the group and starts a
 * slide-up animation; its end callback restores the saved pager height and collapses the
 * container. The shared state is activeButtonId, submenuShown, submenuLayout, the two animation
 * fields and savedPagerHeight, so every close must follow a matching open.
 */
package app.norsavia.org.tw;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.norsavia.org.tw.framework.GlobaleActivity;
import app.service.AppState;
import adapters.ViewPagerAdapter;
import lifecycle.LifecycleMonitor;
import core.ErrorLogger;
import e5.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

@SuppressLint("NewApi")
public class MultiOptionActivity extends GlobaleActivity implements Animation.AnimationListener {

	/**
	 * topMenu, centerMenu and bottomMenu are looked up in the first pager page and rightTopMenu in
	 * the second. Their ids match the four cases that showSubmenu and hideSubmenu switch on.
	 */
	LinearLayout topMenu;       //上方選單LinearLayout
	LinearLayout centerMenu;    //中間選單LinearLayout
	LinearLayout bottomMenu;    //底部選單LinearLayout
	LinearLayout rightTopMenu;  //右上角選單LinearLayout

	/**
	 * 主要的ViewPager的實體參考變數
	 */
	private ViewPager mainPager;

	/**
	 * Created in onCreate on the main thread and used once, to post delayedTask.
	 */
	Handler handler;
	/**
	 * showSubmenu loads a fresh instance on every open. onAnimationStart compares by reference, so
	 * only the latest instance saves and replaces the pager height.
	 */
	private Animation showAnimation;   //顯示副選單時的動畫效果
	/**
	 * Holds the latest slide-up instance. onAnimationEnd acts only on this exact object, and
	 * showSubmenu sets it to null after forcing a pending one to finish.
	 */
	private Animation hideAnimation;   //隱藏副選單時的動畫效果	

	/**
	 * 彈跳或是產生出的群組選單(副選單)置放容器
	 */
	private LinearLayout submenuLayout;

	/**
	 * Set when a show animation starts and written back when a hide animation ends. It stays 0
	 * until the first show has started.
	 */
	private int savedPagerHeight;
	/**
	 * Looked up with the same id as mainPager, so it is the same view; all later pager resizing
	 * goes through this field.
	 */
	private ViewPager pagerView;

	/**
	 * Integer multiplier applied to every fixed size in this class except the tablet pager height
	 * of 935 in onAnimationStart.
	 */
	private int density;
	/**
	 * Display height in pixels. It is used only for the tablet pager height in onCreate.
	 */
	private int screenHeight;

	/**
	 * 群組選單(副選單)是否已顯示
	 */
	private boolean submenuShown = false;

	/**
	 * 群組選單(副選單)打開的高度
	 */
	private int submenuHeight = 0;

	/**
	 * 點擊時要顯示或隱藏的Button ID
	 */
	private int activeButtonId = 0;

	/**
	 * Built by a field initializer with code 2 and this activity, so it exists before onCreate
	 * posts it.
	 */
	private Runnable delayedTask = new ClockTickRunnable(2,this);

	/**
	 * Steps run in a fixed order: content view, display metrics, toolbar buttons, greeting, pager
	 * pages, tablet or phone sizing, toolbar title, menu listeners, and last the delayed task.
	 * Each findViewById on the activity depends on setContentView having run first.
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multiple_option_layout);

		DisplayMetrics metrics = new DisplayMetrics();
		// getMetrics fills the supplied object with the default display's pixel size and density.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// The density is truncated to an int, so 1.5 becomes 1 and 2.75 becomes 2, but is at
		// least 1, so no size is 0. Every pixel size below multiplies this integer.
		density = Math.max(1, (int) metrics.density);
		screenHeight = metrics.heightPixels;

		FrameLayout secondFrameLayout = (FrameLayout)this.findViewById(R.id.secondFrameLayout);

		Button backDetialBtn = (Button)this.findViewById(R.id.backDetialBtn);
		// The toolbar listeners are fields that already exist when onCreate runs.
		// phoneCallListener is set in the constructor and the other two by field initializers, so
		// none of them is null here.
		backDetialBtn.setOnClickListener(backDetailListener);
	    Button backHomeBtn = (Button)this.findViewById(R.id.backHomeBtn);
		backHomeBtn.setOnClickListener(backHomeListener);

	    Button DetialUpdatesBtn = (Button)this.findViewById(R.id.DetialphoneCallBtn);
		DetialUpdatesBtn.setOnClickListener(phoneCallListener);

		TextView SayTourUsertilte = (TextView)this.findViewById(R.id.SaytoUsertitle);

		// When AppState.prefs is null, the greeting keeps the text given by the layout.
		if(AppState.prefs!=null) {
			// With SwitchStatus true the greeting puts the stored Account name and a member label
			// on one line and the greeting on the next. A missing Account gives an empty name
			// before the label.
			if (AppState.prefs.getBoolean("SwitchStatus", false) == true) {
				String UserName = AppState.prefs.getString("Account", "");
				SayTourUsertilte.setText(UserName + "   會員" + "\n" + "您好");
			} else {
				SayTourUsertilte.setText("您好");
			}
		}

	    TextView DetialToolbarTitle = (TextView)this.findViewById(R.id.DetialToolbarTitle);

		LayoutInflater layoutInflater = LayoutInflater.from(MultiOptionActivity.this);
		mainPager = (ViewPager) this.findViewById(R.id.RootViewPager);

		final ArrayList<View> viewModels = new ArrayList<View>();
		final View view1 = layoutInflater.inflate(R.layout.viewpager_item_layout, null);
		final View view2 = layoutInflater.inflate(R.layout.viewpager_item_extern_layout, null);

		// Adding order fixes the page indices: index 0 holds the main menu rows and index 1 the
		// extended rows, and every later lookup relies on those indices.
		viewModels.add(view1);
		viewModels.add(view2);

	    final View viewModel1 = viewModels.get(0);
        final View viewModel2 = viewModels.get(1);

        final ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(viewModels, new LifecycleMonitor());
    	mainPager.setAdapter(viewPagerAdapter);

	    pagerView = (ViewPager) this.findViewById(R.id.RootViewPager);

	    // Containers and buttons are looked up on the inflated page views, not the activity,
	    // because these pages belong to the pager's adapter and not to the content view set above.
	    topMenu = (LinearLayout) viewModels.get(0).findViewById(R.id.menuTop);
	    centerMenu = (LinearLayout) viewModels.get(0).findViewById(R.id.menuCenter);
	    bottomMenu = (LinearLayout) viewModels.get(0).findViewById(R.id.menuBottom);

	    rightTopMenu = (LinearLayout) viewModels.get(1).findViewById(R.id.rightmenuTop);

	    final Button Btn1  = (Button) viewModels.get(0).findViewById(R.id.Btn1);
	    final Button Btn2  = (Button) viewModels.get(0).findViewById(R.id.Btn2);
	    final Button Btn3  = (Button) viewModels.get(0).findViewById(R.id.Btn3);

	    final Button Btn4  = (Button) viewModels.get(0).findViewById(R.id.Btn4);
	    final Button Btn5  = (Button) viewModels.get(0).findViewById(R.id.Btn5);

	    final Button Btn7  = (Button) viewModels.get(0).findViewById(R.id.Btn7);

	    final Button Btn9  = (Button) viewModels.get(0).findViewById(R.id.Btn9);
	    final Button Btn10 = (Button) viewModels.get(1).findViewById(R.id.Btn10);
	    final Button Btn11 = (Button) viewModels.get(1).findViewById(R.id.Btn11);

	    // ErrorLogger.count chooses the highlight. A value of 1 greys Btn3 and Btn9, and 2 greys
	    // Btn3 and gives Btn9 the cyanBlue drawable. Any other value leaves both with their layout
	    // backgrounds.
	    if(ErrorLogger.count == 1) {

	    	Btn3.setBackgroundColor(Color.GRAY);

	    	Btn9.setBackgroundColor(Color.GRAY);
	    }
	    else if(ErrorLogger.count == 2) {

	    	Btn3.setBackgroundColor(Color.GRAY);

	    	Btn9.setBackground(getResources().getDrawable(R.drawable.cyanBlue));
	    }

	    final LinearLayout innerToplinearLayout = (LinearLayout) this.findViewById(R.id.innerToplinearlayout);
	    final LinearLayout UserNameTimeDatelinearLayout = (LinearLayout) this.findViewById(R.id.UserNameTimeDatelinearlayout);
	    final LinearLayout rootViewPagerLinearLayout = (LinearLayout) this.findViewById(R.id.rootViewPagerLinearLayout);
	    final LinearLayout topMultiItemLinearLayout = (LinearLayout) viewModels.get(0).findViewById(R.id.topMultiItemLinearlayout);
	    final LinearLayout topMultiItemextLinearLayout = (LinearLayout) viewModels.get(1).findViewById(R.id.topExtMultiItemLinearlayout);        
	    // Btn01 to Btn09 are the same views as Btn1 to Btn9, since they share page and id. This
	    // second set, with the ExtBtn buttons, is used only by the sizing code below.
	    final Button Btn01 = (Button) viewModels.get(0).findViewById(R.id.Btn1);
	    final Button Btn02 = (Button) viewModels.get(0).findViewById(R.id.Btn2);
	    final Button Btn03 = (Button) viewModels.get(0).findViewById(R.id.Btn3);

	    final Button ExtBtn01 = (Button) viewModels.get(1).findViewById(R.id.Btn10);
	    final Button ExtBtn02 = (Button) viewModels.get(1).findViewById(R.id.Btn11);
	    final Button ExtBtn03 = (Button) viewModels.get(1).findViewById(R.id.Btn12);

	    final LinearLayout centerMultiItemLinearLayout = (LinearLayout) viewModels.get(0).findViewById(R.id.centerMultiItemLinearlayout);
	    final LinearLayout centerMultiItemextLinearLayout = (LinearLayout) viewModels.get(1).findViewById(R.id.centerExtMultiItemLinearlayout);
	    final Button Btn04 = (Button) viewModels.get(0).findViewById(R.id.Btn4);
	    final Button Btn05 = (Button) viewModels.get(0).findViewById(R.id.Btn5);
	    final Button Btn06 = (Button) viewModels.get(0).findViewById(R.id.Btn6);

	    final Button ExtBtn04 = (Button) viewModels.get(1).findViewById(R.id.Btn13);
	    final Button ExtBtn05 = (Button) viewModels.get(1).findViewById(R.id.Btn14);
	    final Button ExtBtn06 = (Button) viewModels.get(1).findViewById(R.id.Btn15);	   	    

	    final LinearLayout bottomMultiItemLinearLayout = (LinearLayout) viewModels.get(0).findViewById(R.id.bottomMultiItemLinearlayout);
	    final LinearLayout bottomMultiItemextLinearLayout = (LinearLayout) viewModels.get(1).findViewById(R.id.bottomExtMultiItemLinearlayout);
	    final Button Btn07 = (Button) viewModels.get(0).findViewById(R.id.Btn7);
	    final Button Btn08 = (Button) viewModels.get(0).findViewById(R.id.Btn8);
	    final Button Btn09 = (Button) viewModels.get(0).findViewById(R.id.Btn9);

	    final Button ExtBtn07 = (Button) viewModels.get(1).findViewById(R.id.Btn16);
	    final Button ExtBtn08 = (Button) viewModels.get(1).findViewById(R.id.Btn17);
	    final Button ExtBtn09 = (Button) viewModels.get(1).findViewById(R.id.Btn18);

	    // AppState.isTablet is read as already set. On tablets each fixed size is doubled and then
	    // multiplied by density. With density 2, the header is 320 px, the user row 220 px, each
	    // menu row 440 px, and each button a 400 px square.
	    if(AppState.isTablet) {

		    // This cast holds only while the container's parent in the layout is a FrameLayout.
		    // Any other parent type throws ClassCastException here.
		    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootViewPagerLinearLayout.getLayoutParams();
		  	layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
		  	rootViewPagerLinearLayout.setLayoutParams(layoutParams);	 

		  	ViewGroup.LayoutParams pagerLayoutParams = pagerView.getLayoutParams();
		  	pagerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		  	// This reserves 550 units scaled by density for the fixed bars and rows: screenHeight
		  	// 1600 with density 2 gives 1600 - 550 * 2 = 500 px. A screenHeight below 550 * density
		  	// gives a negative height, and -1 and -2 coincide with MATCH_PARENT and WRAP_CONTENT.
		  	pagerLayoutParams.height = screenHeight - ((80 * 2) + 110 + 100 + (90 * 2)) * density;
		  	pagerView.setLayoutParams(pagerLayoutParams);	  	

			// Casting to LinearLayout.LayoutParams requires each of these views to sit directly
			// inside a LinearLayout.
			LinearLayout.LayoutParams countTopLayoutParams = (LinearLayout.LayoutParams) innerToplinearLayout.getLayoutParams();
		  	countTopLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		  	countTopLayoutParams.height = 80 * 2 * density;
		  	innerToplinearLayout.setLayoutParams(countTopLayoutParams);

			LinearLayout.LayoutParams countTopLayoutParams1 = (LinearLayout.LayoutParams) UserNameTimeDatelinearLayout.getLayoutParams();
		  	countTopLayoutParams1.width = LinearLayout.LayoutParams.MATCH_PARENT;
		  	countTopLayoutParams1.height = 55 * 2 * density;
		  	UserNameTimeDatelinearLayout.setLayoutParams(countTopLayoutParams1);	    

		  	LinearLayout.LayoutParams itemLayoutParams = (LinearLayout.LayoutParams) topMultiItemLinearLayout.getLayoutParams();
		  	itemLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		  	itemLayoutParams.height = 110 * 2 * density;
		  	topMultiItemLinearLayout.setLayoutParams(itemLayoutParams);	  	   	

		  	// These three variables are reused for every row. Each time they are first reassigned
		  	// to the next buttons' own params objects, so no params object is shared between
		  	// buttons.
		  	ViewGroup.LayoutParams paramsButtonGravity1 = Btn01.getLayoutParams();
		    ViewGroup.LayoutParams paramsButtonGravity2 = Btn02.getLayoutParams();	    
		    ViewGroup.LayoutParams paramsButtonGravity3 = Btn03.getLayoutParams();  

		    // The chained assignment gives width and height the same value, so each button is
		    // square. With density 3 that is 100 * 2 * 3 = 600 px per side.
		    paramsButtonGravity1.height = paramsButtonGravity1.width = 100 * 2 * density;
	  	    Btn01.setLayoutParams(paramsButtonGravity1);

	  	    paramsButtonGravity2.height = paramsButtonGravity2.width = 100 * 2 * density;
	  	    Btn02.setLayoutParams(paramsButtonGravity2); 

	  	    paramsButtonGravity3.height = paramsButtonGravity3.width = 100 * 2 * density;
	  	    Btn03.setLayoutParams(paramsButtonGravity3);

		    LinearLayout.LayoutParams itemExtLayoutParams = (LinearLayout.LayoutParams) topMultiItemextLinearLayout.getLayoutParams();
		  	itemExtLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		  	itemExtLayoutParams.height = 110 * 2 * density;
		  	topMultiItemextLinearLayout.setLayoutParams(itemExtLayoutParams);	  	   	

		  	paramsButtonGravity1 = ExtBtn01.getLayoutParams();
		    paramsButtonGravity2 = ExtBtn02.getLayoutParams();	    
		    paramsButtonGravity3 = ExtBtn03.getLayoutParams();  

		    paramsButtonGravity1.height = paramsButtonGravity1.width = 100 * 2 * density;
	  	    ExtBtn01.setLayoutParams(paramsButtonGravity1);

	  	    paramsButtonGravity2.height = paramsButtonGravity2.width = 100 * 2 * density;
	  	    ExtBtn02.setLayoutParams(paramsButtonGravity2); 

	  	    paramsButtonGravity3.height = paramsButtonGravity3.width = 100 * 2 * density;
	  	    ExtBtn03.setLayoutParams(paramsButtonGravity3);    

		    // The center and bottom rows, on both pages, repeat the top-row sizing: the row is 110
		    // * 2 * density high and its three buttons are 100 * 2 * density squares.
		    itemLayoutParams = (LinearLayout.LayoutParams) centerMultiItemLinearLayout.getLayoutParams();
		  	itemLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		  	itemLayoutParams.height = 110 * 2 * density;
		  	centerMultiItemLinearLayout.setLayoutParams(itemLayoutParams);	  	   	

		  	paramsButtonGravity1 = Btn04.getLayoutParams();
		    paramsButtonGravity2 = Btn05.getLayoutParams();	    
		    paramsButtonGravity3 = Btn06.getLayoutParams();  

		    paramsButtonGravity1.height = paramsButtonGravity1.width = 100 * 2 * density;
	  	    Btn04.setLayoutParams(paramsButtonGravity1);

	  	    paramsButtonGravity2.height = paramsButtonGravity2.width = 100 * 2 * density;
	  	    Btn05.setLayoutParams(paramsButtonGravity2); 

	  	    paramsButtonGravity3.height = paramsButtonGravity3.width = 100 * 2 * density;
	  	    Btn06.setLayoutParams(paramsButtonGravity3);

		    itemExtLayoutParams = (LinearLayout.LayoutParams) centerMultiItemextLinearLayout.getLayoutParams();
		  	itemExtLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		  	itemExtLayoutParams.height = 110 * 2 * density;
		  	centerMultiItemextLinearLayout.setLayoutParams(itemExtLayoutParams);	  	   	

		  	paramsButtonGravity1 = ExtBtn04.getLayoutParams();
		    paramsButtonGravity2 = ExtBtn05.getLayoutParams();	    
		    paramsButtonGravity3 = ExtBtn06.getLayoutParams();  

		    paramsButtonGravity1.height = paramsButtonGravity1.width = 100 * 2 * density;
	  	    ExtBtn04.setLayoutParams(paramsButtonGravity1);

	  	    paramsButtonGravity2.height = paramsButtonGravity2.width = 100 * 2 * density;
	  	    ExtBtn05.setLayoutParams(paramsButtonGravity2); 

	  	    paramsButtonGravity3.height = paramsButtonGravity3.width = 100 * 2 * density;
	  	    ExtBtn06.setLayoutParams(paramsButtonGravity3);

		    itemLayoutParams = (LinearLayout.LayoutParams) bottomMultiItemLinearLayout.getLayoutParams();
		  	itemLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		  	itemLayoutParams.height = 110 * 2 * density;
		  	bottomMultiItemLinearLayout.setLayoutParams(itemLayoutParams);	  	   	

		  	paramsButtonGravity1 = Btn07.getLayoutParams();
		    paramsButtonGravity2 = Btn08.getLayoutParams();	    
		    paramsButtonGravity3 = Btn09.getLayoutParams();  

		    paramsButtonGravity1.height = paramsButtonGravity1.width = 100 * 2 * density;
	  	    Btn07.setLayoutParams(paramsButtonGravity1);

	  	    paramsButtonGravity2.height = paramsButtonGravity2.width = 100 * 2 * density;
	  	    Btn08.setLayoutParams(paramsButtonGravity2); 

	  	    paramsButtonGravity3.height = paramsButtonGravity3.width = 100 * 2 * density;
	  	    Btn09.setLayoutParams(paramsButtonGravity3);

		    itemExtLayoutParams = (LinearLayout.LayoutParams) bottomMultiItemextLinearLayout.getLayoutParams();
		  	itemExtLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		  	itemExtLayoutParams.height = 110 * 2 * density;
		  	bottomMultiItemextLinearLayout.setLayoutParams(itemExtLayoutParams);	  	   	

		  	paramsButtonGravity1 = ExtBtn07.getLayoutParams();
		    paramsButtonGravity2 = ExtBtn08.getLayoutParams();	    
		    paramsButtonGravity3 = ExtBtn09.getLayoutParams();  

		    paramsButtonGravity1.height = paramsButtonGravity1.width = 100 * 2 * density;
	  	    ExtBtn07.setLayoutParams(paramsButtonGravity1);

	  	    paramsButtonGravity2.height = paramsButtonGravity2.width = 100 * 2 * density;
	  	    ExtBtn08.setLayoutParams(paramsButtonGravity2); 

	  	    paramsButtonGravity3.height = paramsButtonGravity3.width = 100 * 2 * density;
	  	    ExtBtn09.setLayoutParams(paramsButtonGravity3); 
	    }
	    else {     

			// Phones resize only the header row and the user row, to 100 and 90 times density (300
			// and 270 px at density 3). The pager, menu rows and buttons keep their layout sizes.
			LinearLayout.LayoutParams countTopLayoutParams = (LinearLayout.LayoutParams) innerToplinearLayout.getLayoutParams();
		  	countTopLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		  	countTopLayoutParams.height = 100 * density;
		  	innerToplinearLayout.setLayoutParams(countTopLayoutParams);

			LinearLayout.LayoutParams countTopLayoutParams1 = (LinearLayout.LayoutParams) UserNameTimeDatelinearLayout.getLayoutParams();
		  	countTopLayoutParams1.width = LinearLayout.LayoutParams.MATCH_PARENT;
		  	countTopLayoutParams1.height = 90 * density;
		  	UserNameTimeDatelinearLayout.setLayoutParams(countTopLayoutParams1);
	    }

  	    // AppUtils.selectedHospital chooses the toolbar title. Eleven HospitalType values map to
  	    // eleven numbered location labels. Any other value, including null, matches no branch and
  	    // leaves the layout's title.
  	    final HospitalType hospitalId = AppUtils.selectedHospital;

  	    if(hospitalId == HospitalType.China_generalHospital) {
  	    	DetialToolbarTitle.setText("據點一");
        }
        else if(hospitalId == HospitalType.Taipei_branchHospital) {
        	DetialToolbarTitle.setText("據點二");
        }
        else if(hospitalId == HospitalType.Annan_branchHospital) {
        	DetialToolbarTitle.setText("據點三");
        }
        else if(hospitalId == HospitalType.Hsingchu_branchHospital) {
        	DetialToolbarTitle.setText("據點四");
        }
        else if(hospitalId == HospitalType.Beigang_branchHospital) {
        	DetialToolbarTitle.setText("據點五");
        }
        else if(hospitalId == HospitalType.Eastern_branchHospital) {
        	DetialToolbarTitle.setText("據點六");
        }
        else if(hospitalId == HospitalType.Fengyuan_branchHospital) {
        	DetialToolbarTitle.setText("據點七");
        }
    	else if(hospitalId == HospitalType.Caotun_branchHospital) {
        	DetialToolbarTitle.setText("據點八");
        }
        else if(hospitalId == HospitalType.Dili_clinicHospital) {
        	DetialToolbarTitle.setText("據點九");
        }
        else if(hospitalId == HospitalType.AsiaUniversity_Hospital) {
        	DetialToolbarTitle.setText("據點十");
        }
        else if(hospitalId == HospitalType.Children_generalHospital) {
        	DetialToolbarTitle.setText("據點十一");
        }

  	    // Every top-level menu button shares the single menuButtonListener instance built with
  	    // code 18. A click on any of them reaches that same object, with the clicked view as the
  	    // argument.
  	    Btn1.setOnClickListener(menuButtonListener);
	    Btn2.setOnClickListener(menuButtonListener);
	    Btn3.setOnClickListener(menuButtonListener);

  	  	Btn4.setOnClickListener(menuButtonListener);
  	  	Btn5.setOnClickListener(menuButtonListener);

  	  	Btn7.setOnClickListener(menuButtonListener);

	    Btn9.setOnClickListener(menuButtonListener);
  	    Btn10.setOnClickListener(menuButtonListener);
  	    Btn11.setOnClickListener(menuButtonListener);

	  	// A Handler made without arguments uses the calling thread's looper, here the main thread.
	  	// delayedTask therefore runs on the UI thread about 500 ms after onCreate.
	  	handler = new Handler();
  	    handler.postDelayed(delayedTask, 500);
    }

	/**
	 * 顯示群組(副)選單
	 * @param dragView 被點擊的選單按鈕
	 * @param backgroundResId 副選單背景圖資源 ID
	 * @param submenuLayout 副選單置放容器
	 */
	static void showSubmenu(final MultiOptionActivity multiOptionActivity, View dragView, int backgroundResId,
			LinearLayout submenuLayout) {

		// Only one menu button can own the submenu at a time. An activeButtonId of 0 means no
		// owner, and a different non-zero owner turns this call into a no-op.
		if (multiOptionActivity.activeButtonId != 0 && multiOptionActivity.activeButtonId != dragView.getId()) {
			return;
		}
		// The pressed button becomes owner before the shown check. For example, after Btn1 opens
		// its group, pressing Btn4 returns at the owner check, and pressing Btn1 again returns at
		// the shown check without inflating again.
		multiOptionActivity.activeButtonId = dragView.getId();
		if (multiOptionActivity.submenuShown == true) {
			return;
		}

		// A close animation still running on the previous container is completed at once, so its
		// later end does not act on the container opened here.
		Animation pendingHide = multiOptionActivity.hideAnimation;
		if (pendingHide != null && !pendingHide.hasEnded()) {
			// This calls onAnimationEnd directly while hideAnimation still refers to the pending
			// instance, so its restore branch runs. The field is cleared only afterwards, and that
			// order is what makes the branch match.
			multiOptionActivity.onAnimationEnd(pendingHide);
			multiOptionActivity.hideAnimation = null;
			// At this point submenuLayout still refers to the previous container, because the
			// reassignment comes next. clearAnimation therefore stops the slide-up on the
			// container it was started on.
			multiOptionActivity.submenuLayout.clearAnimation();
		}

		// From here on, the container passed in becomes the shared submenuLayout that
		// onAnimationEnd collapses later.
		multiOptionActivity.submenuLayout = submenuLayout;

		// Dynamically add the submenu buttons for the pressed menu button.
		switch(multiOptionActivity.submenuLayout.getId()) {

			// Codes handed out here are 19 to 23 and 0 for menuTop, 1 to 6 for menuCenter, 7 to 10
			// for menuBottom and 11 to 14 for rightmenuTop. The toolbar and top-level listeners
			// use 15 to 18.
			case R.id.menuTop:

				if (dragView.getId() == R.id.Btn1) {
					// A group is inflated only when the container holds no popSubmenuLayout view.
					// hideSubmenu removes that view, so each open after a close inflates the group
					// and sets its listeners again.
					if (multiOptionActivity.submenuLayout.findViewById(R.id.popSubmenuLayout) == null) {
						LayoutInflater inflater = LayoutInflater.from(dragView.getContext());
						// Inflating with a null parent returns the group's root view without
						// layout params. addView then attaches it with the container's default
						// layout params.
						multiOptionActivity.submenuLayout.addView(inflater.inflate(R.layout.submenu_hospital_info_layout, null));

						// Sub-buttons are searched inside the container rather than the whole
						// window.
						Button HospitalInfosubbutton1 = (Button) multiOptionActivity.submenuLayout
								.findViewById(R.id.HospitalInfosubbutton1);
						// Each submenu button gets its own MultiOptionClickListener code. Codes must
						// stay distinct from the ones used for the top-level and toolbar buttons.
						HospitalInfosubbutton1.setOnClickListener(new MultiOptionClickListener(multiOptionActivity, 19));

						Button HospitalInfosubbutton2 = (Button) multiOptionActivity.submenuLayout
								.findViewById(R.id.HospitalInfosubbutton2);
						HospitalInfosubbutton2.setOnClickListener(new MultiOptionClickListener(multiOptionActivity, 20));

						Button HospitalInfosubbutton3 = (Button) multiOptionActivity.submenuLayout
								.findViewById(R.id.HospitalInfosubbutton3);
						HospitalInfosubbutton3.setOnClickListener(new MultiOptionClickListener(multiOptionActivity, 21));
					}
				} else if (dragView.getId() == R.id.Btn2) {
					if (multiOptionActivity.submenuLayout.findViewById(R.id.popSubmenuLayout) == null) {
						LayoutInflater inflater = LayoutInflater.from(dragView.getContext());
						multiOptionActivity.submenuLayout.addView(inflater.inflate(R.layout.submenu_search_service_layout,
								null));

						Button SearchServicesubbutton1 = (Button) multiOptionActivity.submenuLayout
								.findViewById(R.id.SearchServicesubbutton1);
						SearchServicesubbutton1.setOnClickListener(new MultiOptionClickListener(multiOptionActivity, 22));

						Button SearchServicesubbutton4 = (Button) multiOptionActivity.submenuLayout
								.findViewById(R.id.SearchServicesubbutton4);
						SearchServicesubbutton4.setOnClickListener(new MultiOptionClickListener(multiOptionActivity, 23));

						Button SearchServicesubbutton3 = (Button) multiOptionActivity.submenuLayout
								.findViewById(R.id.SearchServicesubbutton3);
						SearchServicesubbutton3.setOnClickListener(new MultiOptionClickListener(multiOptionActivity, 0));
					}
				}
				else if (dragView.getId() == R.id.Btn3) {

				}
				break;

			case R.id.menuCenter:

				if (dragView.getId() == R.id.Btn4) {
					if (multiOptionActivity.submenuLayout.findViewById(R.id.popSubmenuLayout) == null) {
						LayoutInflater inflater = LayoutInflater.from(dragView.getContext());
						multiOptionActivity.submenuLayout.addView(inflater.inflate(R.layout.submenu_traffic_info_layout, null));

						Button TrafficMapsubbutton1 = (Button) multiOptionActivity.submenuLayout.findViewById(R.id.TrafficMapsubbutton1);
						TrafficMapsubbutton1.setOnClickListener(new MultiOptionClickListener(multiOptionActivity, 1));

						Button TrafficMapsubbutton2 = (Button) multiOptionActivity.submenuLayout.findViewById(R.id.TrafficMapsubbutton2);
						TrafficMapsubbutton2.setOnClickListener(new MultiOptionClickListener(multiOptionActivity, 2));

						Button TrafficMapsubbutton3 = (Button) multiOptionActivity.submenuLayout.findViewById(R.id.TrafficMapsubbutton3);
						TrafficMapsubbutton3.setOnClickListener(new MultiOptionClickListener(multiOptionActivity, 3));
					}
				} else if (dragView.getId() == R.id.Btn5) {
					if (multiOptionActivity.submenuLayout.findViewById(R.id.popSubmenuLayout) == null) {
						LayoutInflater inflater = LayoutInflater.from(dragView.getContext());
						multiOptionActivity.submenuLayout.addView(inflater.inflate(R.layout.submenu_reservation_layout, null));

						Button RegisterSystemsubbutton1 = (Button) multiOptionActivity.submenuLayout.findViewById(R.id.RegisterSystemsubbutton1);
						RegisterSystemsubbutton1.setOnClickListener(new MultiOptionClickListener(multiOptionActivity, 4));

						Button RegisterSystemsubbutton2 = (Button) multiOptionActivity.submenuLayout.findViewById(R.id.RegisterSystemsubbutton2);
						RegisterSystemsubbutton2.setOnClickListener(new MultiOptionClickListener(multiOptionActivity, 5));

						Button RegisterSystemsubbutton3 = (Button) multiOptionActivity.submenuLayout.findViewById(R.id.RegisterSystemsubbutton3);
						RegisterSystemsubbutton3.setOnClickListener(new MultiOptionClickListener(multiOptionActivity, 6));
					}
				}
				break;

			case R.id.menuBottom:

				if (dragView.getId() == R.id.Btn7) {
					if (multiOptionActivity.submenuLayout.findViewById(R.id.popSubmenuLayout) == null) {
						LayoutInflater inflater = LayoutInflater.from(dragView.getContext());
						multiOptionActivity.submenuLayout.addView(inflater.inflate(R.layout.submenu_new_info_layout, null));

						Button NewInfosubbutton1 = (Button) multiOptionActivity.findViewById(R.id.NewInfosubbutton1);
						NewInfosubbutton1.setOnClickListener(new MultiOptionClickListener(multiOptionActivity, 7));

						Button NewInfosubbutton2 = (Button) multiOptionActivity.findViewById(R.id.NewInfosubbutton2);
						NewInfosubbutton2.setOnClickListener(new MultiOptionClickListener(multiOptionActivity, 8));
					}
				}
				else if (dragView.getId() == R.id.Btn9) {
					if (multiOptionActivity.submenuLayout.findViewById(R.id.popSubmenuLayout) == null) {
						LayoutInflater inflater = LayoutInflater.from(dragView.getContext());
						multiOptionActivity.submenuLayout.addView(inflater.inflate(R.layout.submenu_myhelper_layout, null));

						Button MyHelpersubbutton1 = (Button) multiOptionActivity.submenuLayout.findViewById(R.id.MyHelpersubbutton1);
						MyHelpersubbutton1.setOnClickListener(new MultiOptionClickListener(multiOptionActivity, 9));

						Button MyHelpersubbutton2 = (Button) multiOptionActivity.submenuLayout.findViewById(R.id.MyHelpersubbutton2);
						MyHelpersubbutton2.setOnClickListener(new MultiOptionClickListener(multiOptionActivity, 10));
					}
				}
				break;

			// This container sits on the second pager page, and Btn10 and Btn11 are the only
			// buttons handled for it.
			case R.id.rightmenuTop:

				if (dragView.getId() == R.id.Btn10) {
					if (multiOptionActivity.submenuLayout.findViewById(R.id.popSubmenuLayout) == null) {
						LayoutInflater inflater = LayoutInflater.from(dragView.getContext());
						multiOptionActivity.submenuLayout.addView(inflater.inflate(R.layout.submenu_medication_manager_layout, null));

						Button MedicalManagersubbutton1 = (Button) multiOptionActivity.submenuLayout.findViewById(R.id.MedicalManagersubbutton1);
						MedicalManagersubbutton1.setOnClickListener(new MultiOptionClickListener(multiOptionActivity, 11));

						Button MedicalManagersubbutton2 = (Button) multiOptionActivity.submenuLayout.findViewById(R.id.MedicalManagersubbutton2);
						MedicalManagersubbutton2.setOnClickListener(new MultiOptionClickListener(multiOptionActivity, 12));
					}
				}
				else if (dragView.getId() == R.id.Btn11) {
					if (multiOptionActivity.submenuLayout.findViewById(R.id.popSubmenuLayout) == null) {
						LayoutInflater inflater = LayoutInflater.from(dragView.getContext());
						multiOptionActivity.submenuLayout.addView(inflater.inflate(R.layout.submenu_myhealth_education_layout, null));

						Button HealthEducationsubbutton1 = (Button) multiOptionActivity.submenuLayout.findViewById(R.id.HealthEducationsubbutton1);
						HealthEducationsubbutton1.setOnClickListener(new MultiOptionClickListener(multiOptionActivity, 13));

						Button HealthEducationsubbutton2 = (Button) multiOptionActivity.submenuLayout.findViewById(R.id.HealthEducationsubbutton2);
						HealthEducationsubbutton2.setOnClickListener(new MultiOptionClickListener(multiOptionActivity, 14));
					}
				}
				break;
		}

		// An explicit height is needed because onAnimationEnd leaves a closed container at height
		// 0.
		ViewGroup.LayoutParams layoutParam = multiOptionActivity.submenuLayout.getLayoutParams();
		layoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;

		// This height depends on the return value of AppState.updateScreenInfo for the button's
		// context. onCreate and onAnimationStart read AppState.isTablet instead.
		boolean isTablet = AppState.updateScreenInfo(dragView.getContext());
	  	if(isTablet) {          //Defines tablet screen layout.
	  		// On tablets the height is 100 * 2 * density, for example 400 px at density 2. On
	  		// phones it is 50 * 6 * density, for example 900 px at density 3.
	  		layoutParam.height = 100 * 2 * multiOptionActivity.density;
	  	}
	  	else {         //Defines phone screen layout.
			layoutParam.height = 50 * 6 * multiOptionActivity.density;
	  	}

	  	// Stored so that onAnimationStart can make the pager taller by this amount on phones.
	  	multiOptionActivity.submenuHeight = layoutParam.height;

		multiOptionActivity.submenuLayout.setLayoutParams(layoutParam);

		multiOptionActivity.submenuLayout.setBackground(dragView.getContext().getResources().getDrawable(backgroundResId));
		// A new bounce instance is loaded each time, and the listener is set before
		// startAnimation. That lets onAnimationStart recognise this exact object when the
		// animation starts.
		multiOptionActivity.showAnimation = AnimationUtils.loadAnimation(multiOptionActivity.getApplicationContext(), R.anim.bounce);
		multiOptionActivity.showAnimation.setAnimationListener(multiOptionActivity);

		// Made visible before the animation starts, which reverses the GONE set when the last hide
		// ended.
		multiOptionActivity.submenuLayout.setVisibility(View.VISIBLE);

		multiOptionActivity.submenuLayout.startAnimation(multiOptionActivity.showAnimation);
		// submenuShown changes at once, not when the bounce ends, so a second press during the
		// animation already returns at the shown check.
		multiOptionActivity.submenuShown = true;
	}

	/**
	 * 收合群組(副)選單
	 * @param dragView 被點擊的選單按鈕
	 * @param colorResId 收合後的背景顏色資源 ID
	 * @param submenuLayout 副選單置放容器
	 */
	static void hideSubmenu(final MultiOptionActivity multiOptionActivity, View dragView, int colorResId,
			LinearLayout submenuLayout) {

		// Only the owning button can close the submenu. A press from any other button, or any
		// press while there is no owner, returns without changing anything.
		if (multiOptionActivity.activeButtonId != dragView.getId()) {
			if (multiOptionActivity.activeButtonId == 0) {
				return;
			} else {
				return;
			}
		}

		// Ownership is released before the shown check, so even when nothing was shown, the next
		// showSubmenu from any button can take ownership.
		multiOptionActivity.activeButtonId = 0;
		if (multiOptionActivity.submenuShown == false) {
			return;
		}

		// The container passed in replaces the shared one, and onAnimationEnd collapses this
		// container when the slide-up finishes.
		multiOptionActivity.submenuLayout = submenuLayout;

		// Background color stays 0 unless a known menu button was collapsed.
		int color = 0;

		// For each button listed under its container, this resolves colorResId and removes the
		// inflated popSubmenuLayout group. That removal is what lets the next showSubmenu inflate
		// and wire the group again.
		switch(multiOptionActivity.submenuLayout.getId()) {

			case R.id.menuTop:

				if (dragView.getId() == R.id.Btn1) {
					color = dragView.getContext().getResources().getColor(colorResId);
					View sublayout = multiOptionActivity.submenuLayout.findViewById(R.id.popSubmenuLayout);

					if (sublayout != null) {
						multiOptionActivity.submenuLayout.removeView(sublayout);
					}
				} else if (dragView.getId() == R.id.Btn2) {
					color = dragView.getContext().getResources().getColor(colorResId);
					View sublayout = multiOptionActivity.submenuLayout.findViewById(R.id.popSubmenuLayout);

					if (sublayout != null) {
						multiOptionActivity.submenuLayout.removeView(sublayout);
					}
				}
				else if (dragView.getId() == R.id.Btn3) {
					color = dragView.getContext().getResources().getColor(colorResId);
					View sublayout = multiOptionActivity.submenuLayout.findViewById(R.id.popSubmenuLayout);

					if (sublayout != null) {
						multiOptionActivity.submenuLayout.removeView(sublayout);
					}
				}
				break;

			case R.id.menuCenter:

				if (dragView.getId() == R.id.Btn4) {
					color = dragView.getContext().getResources().getColor(colorResId);
					View sublayout = multiOptionActivity.submenuLayout.findViewById(R.id.popSubmenuLayout);

					if (sublayout != null) {
						multiOptionActivity.submenuLayout.removeView(sublayout);
					}
				} else if (dragView.getId() == R.id.Btn5) {
					color = dragView.getContext().getResources().getColor(colorResId);
					View sublayout = multiOptionActivity.submenuLayout.findViewById(R.id.popSubmenuLayout);

					if (sublayout != null) {
						multiOptionActivity.submenuLayout.removeView(sublayout);
					}
				}
				break;

			case R.id.menuBottom:

				if (dragView.getId() == R.id.Btn7) {
					color = dragView.getContext().getResources().getColor(colorResId);
					View sublayout = multiOptionActivity.submenuLayout.findViewById(R.id.popSubmenuLayout);

					if (sublayout != null) {
						multiOptionActivity.submenuLayout.removeView(sublayout);
					}
				}
				else if (dragView.getId() == R.id.Btn9) {
					color = dragView.getContext().getResources().getColor(colorResId);
					View sublayout = multiOptionActivity.submenuLayout.findViewById(R.id.popSubmenuLayout);

					if (sublayout != null) {
						multiOptionActivity.submenuLayout.removeView(sublayout);
					}
				}
				break;

			case R.id.rightmenuTop:

				if (dragView.getId() == R.id.Btn10) {
					color = dragView.getContext().getResources().getColor(colorResId);
					View sublayout = multiOptionActivity.submenuLayout.findViewById(R.id.popSubmenuLayout);

					if (sublayout != null) {
						multiOptionActivity.submenuLayout.removeView(sublayout);
					}
				}
				else if (dragView.getId() == R.id.Btn11) {
					color = dragView.getContext().getResources().getColor(colorResId);
					View sublayout = multiOptionActivity.submenuLayout.findViewById(R.id.popSubmenuLayout);

					if (sublayout != null) {
						multiOptionActivity.submenuLayout.removeView(sublayout);
					}
				}
				break;
		}

		// Replaces the drawable that showSubmenu set. When color is still 0, the ARGB value is
		// fully transparent.
		multiOptionActivity.submenuLayout.setBackgroundColor(color);

		// The slide-up instance is stored so that onAnimationEnd, and any later showSubmenu, can
		// recognise it by reference.
		multiOptionActivity.hideAnimation = AnimationUtils.loadAnimation(multiOptionActivity.getApplicationContext(), R.anim.slideup);
		multiOptionActivity.hideAnimation.setAnimationListener(multiOptionActivity);

		multiOptionActivity.submenuLayout.startAnimation(multiOptionActivity.hideAnimation);
		// submenuShown is cleared at once, but the container stays visible until the slide-up
		// ends.
		multiOptionActivity.submenuShown = false;                        
	}

	/**
	 * Only the end of the current hide animation has an effect. It writes back the pager height
	 * saved at the last show start, then sets the container to height 0 and GONE. The end of a
	 * show animation does nothing here.
	 */
	@Override
	public final void onAnimationEnd(Animation animation) {

		if (animation == hideAnimation) {
			ViewGroup.LayoutParams layoutParams = pagerView.getLayoutParams();
			String height = Integer.toString(layoutParams.height);

			String width = Integer.toString(layoutParams.width);

			// If no show animation has started yet, savedPagerHeight is still 0 and the pager gets
			// height 0.
			layoutParams.height = savedPagerHeight;
			pagerView.setLayoutParams(layoutParams);

			layoutParams = submenuLayout.getLayoutParams();
			// Height 0 together with GONE keeps the closed container from taking space.
			// showSubmenu sets a real height before the next open.
			layoutParams.height = 0;
			submenuLayout.setLayoutParams(layoutParams);

			submenuLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Required by Animation.AnimationListener; repeats need no handling here.
	 */
	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {         //開始顯示時執行、而收合時不執行

		if (animation == showAnimation) {
			ViewGroup.LayoutParams layoutParams = pagerView.getLayoutParams();

			String height = Integer.toString(layoutParams.height);

			String width = Integer.toString(layoutParams.width);

			// The current pager height is saved before it is replaced, so the matching hide can
			// restore it in onAnimationEnd.
			savedPagerHeight = layoutParams.height;
	  		// Tablets use a fixed 935 px with no density factor. Phones use the submenu height
	  		// plus 600 px; for example, a submenuHeight of 900 gives 1500 px.
	  		if(AppState.isTablet) {          //Defines tablet screen layout.
	  	        layoutParams.height = 935;
	  		}
	  		else {         //Defines phone screen layout.
				layoutParams.height = submenuHeight + 600;
	  		}

			pagerView.setLayoutParams(layoutParams);
		}
	}

	boolean hasPendingUpdate = false;

	/**
	 * 第一層選單按鈕 click 事件處理
	 */
	private View.OnClickListener menuButtonListener = new MultiOptionClickListener(this, 18);

    /**
     * Field initializers run before the constructor body and before onCreate, so these listeners
     * exist when onCreate attaches them. Each one receives this activity while its construction is
     * still under way.
     */
    private View.OnClickListener backHomeListener = new MultiOptionClickListener(this, 16);

    private View.OnClickListener backDetailListener = new MultiOptionClickListener(this, 17);

    /**
     * Declared without a value and set to a listener with code 15 in the constructor.
     */
    private View.OnClickListener phoneCallListener;

	/**
	 * Declared final so subclasses cannot change it; it calls the superclass unchanged.
	 */
	@Override
	public final void finish() {
		super.finish();
	}

	/**
	 * Implements the GlobaleActivity hook by ending this activity through finish.
	 */
	@Override
	protected final void exitActivity() {
		finish();
	}

	/**
	 * Runs after every field initializer, so menuButtonListener, backHomeListener,
	 * backDetailListener and delayedTask already exist when phoneCallListener is built here.
	 */
	public MultiOptionActivity() {
		new ReentrantLock();
		phoneCallListener = new MultiOptionClickListener(this, 15);
	}
}
