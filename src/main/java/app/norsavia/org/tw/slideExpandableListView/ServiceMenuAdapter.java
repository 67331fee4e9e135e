/*
 * Binds rows for three list views, where rows 0 to 2 each hold three buttons and one expandable
 * area. getView sets hospitalIndex from the parent list's id and picks each button's label, icon
 * and background from that index, the row position and the selected hospital. configureButton then
 * styles each button, and setupToggleButton gives all three the row's expandable area.
 * setupToggleButton caches the area's height and calls applyVisibility to match expandedStates.
 * startSlideAnimation runs ExpandCollapseAnimation on such an area. saveState and restoreState
 * carry openedPosition and expandedStates across recreation, while showJoinDialog and onResponse
 * drive a confirmation prompt and the server's reply.
 */
package app.norsavia.org.tw.slideExpandableListView;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import app.norsavia.org.tw.App;
import app.norsavia.org.tw.HospitalType;
import app.norsavia.org.tw.R;
import app.norsavia.org.tw.SystemChoiceActivity;
import app.phone.AlertHelper;
import app.service.AppState;
import e5.AppUtils;
import app.webtask.ResultListener;

import java.util.BitSet;

public final class ServiceMenuAdapter
    extends ExpandableListWrapperAdapter
    implements ResultListener
{
	/**
	 * Serves as the case label for both list index 0 and row position 0 in getView.
	 */
	public static final int NONE = 0;
       
	Dialog joinMemberDialog;
    
	/**
	 * onResponse dismisses this on a 200 or 201 reply, so it must be set before such a reply
	 * arrives.
	 */
	Dialog createMemberDialog;
    
    Button joinButton;
    
    EditText memberEmailInput;
    
    EditText memberPhoneInput;
    
    EditText memberNameInput;
    
    EditText memberIdInput;
    
    /**
     * Clamped to at least 1, so it is never zero.
     */
    int density;
    
    /**
     * Gives the Context for the join dialog and for every alert in onResponse, so it must be set
     * before onResponse runs.
     */
    View dialogAnchor;
    
    boolean isAnimating;
    
    CompoundButton.OnCheckedChangeListener checkedChangeListener;
    
    /**
     * Expandable area of the row at openedPosition while a view is bound to that row. It is
     * cleared when that view is rebound to another position.
     */
    View expandedView;
    
    Button expandedButton;
    
    int expandedPosition;
    
    /**
     * -1 means no row is open. It is saved and restored together with expandedStates.
     */
    int openedPosition;
    
    int pendingPosition;
    
    /**
     * In milliseconds, passed to Animation.setDuration in startSlideAnimation.
     */
    private int animationDuration;
    
    /**
     * One bit per row position. A set bit means the area is VISIBLE with bottom margin 0. A clear
     * bit means it is GONE with its margin pulled up by its cached height.
     */
    BitSet expandedStates;
    
    /**
     * Maps a row position to its expandable area's measured height, stored once on the first bind.
     * setupToggleButton uses -1 as the not-yet-cached value.
     */
    private final SparseIntArray heightCache = new SparseIntArray(10);
    
    private int toggleButtonId;
    
    private int toggleButtonId2;
    
    private int toggleButtonId3;
    
    private int expandableViewId;
    
    /**
     * 0, 1 or 2, according to which of the three list views asked for the row. getView sets it on
     * each call, but keeps the previous value when the parent id matches none of them.
     */
    protected int hospitalIndex;
    
    /**
     * Background drawable id per [hospitalIndex][row position][button column], filled by
     * configureButton for enabled buttons only. The column is groupPosition minus one, so the
     * second button writes column 0, the first column 1 and the third column 2.
     */
    protected int[][][] buttonIds = new int[3][3][3];
    
    private boolean isTablet;
   
    public ServiceMenuAdapter(ListAdapter listadapter)
    {
        super(listadapter);
		density = Math.max(1, AppState.density);
        isAnimating = false;
        expandedView = null;
        expandedButton = null;
        // -1 marks no position for each of these three fields.
        expandedPosition = -1;
        openedPosition = -1;
        pendingPosition = -1;
        animationDuration = 330;
        expandedStates = new BitSet();
        checkedChangeListener = new MemberAgreementCheckListener(this);
        density = Math.max(1, AppState.density);
        toggleButtonId = R.id.expandable_toggle_button;
        toggleButtonId2 = R.id.expandable_toggle_button2;
        toggleButtonId3 = R.id.expandable_toggle_button3;
        expandableViewId = R.id.expandable;
        
        // Both sides are measured in density units with integer division. For example, 1200 by
        // 1920 pixels at density 2 gives 600 by 960, a tablet, while 1080 by 1920 at density 2
        // gives 540 wide, not one. This runs once, so isTablet does not follow later AppState
        // changes.
        if((AppState.widthPixels / Math.max(1, AppState.density)) >= 600 && (AppState.heightPixels / Math.max(1, AppState.density)) >= 600) 
		{
			isTablet = true;
		} 
		else 
		{
			isTablet = false;
		}
    }
    
    /**
     * Mode 0 expands the area from its negative bottom margin to 0, and any other value collapses
     * it to GONE. The view must already be measured and have LinearLayout params, because
     * ExpandCollapseAnimation reads its measured height and casts its layout params.
     */
    static void startSlideAnimation(ServiceMenuAdapter menuAdapter, View view, int param)
    {
        Animation anim = new ExpandCollapseAnimation(view, param);
        anim.setDuration(menuAdapter.animationDuration);
        view.startAnimation(anim);
	}
    
    /**
     * getView calls this three times per row with the same area and position, once for each
     * button. Only the first call can change expandedView or heightCache. The later calls reapply
     * the same visibility and attach their own listener.
     */
    private void setupToggleButton(Button button, View view, int position)
    {
        // A reused view that held the open row's area now shows a different position, so it no
        // longer holds that area.
        if(view == expandedView && position != openedPosition)
        {
            expandedView = null;
        }
        
        if(position == openedPosition)
        {
            expandedView = view;
        }
        
        SparseIntArray l = heightCache;
        // Only the first measurement per position is kept, so applyVisibility always uses the same
        // height for a given row.
        if(l.get(position, -1) == -1)
        {
            l.put(position, view.getMeasuredHeight());
        }

        applyVisibility(view, position);
        // Each bind makes a new listener holding this row's button, area and position, replacing
        // the one left from the view's previous position.
        button.setOnClickListener(new SubmenuClickListener(this, button, view, position));
    }
    
    /**
     * Puts the area in the end state of an ExpandCollapseAnimation without animating. Expanded
     * gives VISIBLE with margin 0, and collapsed gives GONE with margin minus the cached height.
     * For example, a cached 180 gives bottomMargin -180. The cast requires LinearLayout params.
     */
    private void applyVisibility(View view, int position)
    {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
        
        boolean animated = expandedStates.get(position);
        
        int i = 0;
        if(animated)
        {
            view.setVisibility(View.VISIBLE);
        }
        else
        {
            view.setVisibility(View.GONE);
            SparseIntArray heights = heightCache;  
            // setupToggleButton has already cached this position, so the SparseIntArray default of
            // 0 does not come up here.
            int index = heights.get(position);
            i -= index;
        }
        
        params.bottomMargin = i;
    }
    
    /**
     * The buttonTextColor argument is set as the right-hand compound drawable resource, and
     * backgroundColor as the background drawable resource. A disabled button is only made
     * transparent and unclickable, so it keeps its old text, icon and space in the row.
     */
    private void configureButton(Button button, String name, int buttonTextColor, int backgroundColor, float alpha, boolean enabled, int position, int groupPosition)
    {                 
    	if( enabled )
        {
    		button.setTextColor( 0xFF000000 );
            button.setAlpha( alpha );
            button.setEnabled( true );
            button.setGravity(Gravity.CENTER_VERTICAL);
            button.setBackgroundDrawable(App.instance.getResources().getDrawable(backgroundColor));
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, buttonTextColor, 0);
            // remembers the background of each button cell (groupPosition counts from 1)
            int[] g = buttonIds[hospitalIndex][position];
            // position must be 0 to 2 and groupPosition 1 to 3 to stay inside the 3 by 3 by 3
            // array. getView calls this only for those values.
            int gIndex = groupPosition - 1;
            g[gIndex] = backgroundColor;
            button.setTypeface(SystemChoiceActivity.typeface);

            // This is the same density-unit test as isTablet, but it is worked out again from the
            // current AppState values.
            if( ( AppState.widthPixels / Math.max(1, AppState.density) ) >= 600 && ( AppState.heightPixels / Math.max(1, AppState.density) ) >= 600 )
    		{
                // TextView.setTextSize(float) takes sp units.
                button.setTextSize( 24 );
    		}
    		else
    		{
    			button.setTextSize( 14 );
    			// Splits the label into two lines of two characters each. name needs at least four
    			// characters or substring throws, and anything past the fourth is dropped. Every
    			// label getView passes for an enabled button has exactly four.
    			name = name.substring( 0, 2) + "\n" + name.substring( 2, 4);
    		}      	
        
            button.setText(name);
        }
    	else
        {
        	// Alpha 0 hides the button, but it still takes up its place in the row.
        	button.setAlpha( 0.0f );
        	button.setEnabled( enabled );
        }
    }
    
	/**
	 * Builds the row from wrapped, then for each button picks a label, icon and background from
	 * hospitalIndex and position, and styles it with configureButton. Last, it binds the
	 * expandable area to all three buttons. Positions past 2 skip configureButton for every
	 * button, but still get the area binding.
	 */
	@Override
	public final View getView(int position, View convertview, ViewGroup parent)
	{   
		// The three list ids map to hospitalIndex 0, 1 and 2. configureButton reads this field to
		// choose its buttonIds slice.
		if(parent.getId() == R.id.actionSlideExpandableListView1)
		{
			this.hospitalIndex = NONE;
		}
		else if(parent.getId() == R.id.actionSlideExpandableListView2)
		{
			this.hospitalIndex = 1;
		}
		else if(parent.getId() == R.id.actionSlideExpandableListView3)
		{
			this.hospitalIndex = 2;
		}

		View view = wrapped.getView(position, convertview, parent);
		
		Button button = (Button)view.findViewById(toggleButtonId);
		
		int hospitalButton = hospitalIndex;
		String buttonText = null;
		int buttonTextColor = 0;
		int backgroundColor = 0;
		boolean enabled = true;
		// false when the button is left untouched
		boolean visible = true;
		// The first button records into buttonIds column 1. Only list 2 changes this to 3, and
		// there the button is disabled, so nothing is recorded.
		int groupPosition = 2;
		
		// Read once, so all three buttons of this row test the same hospital.
		HospitalType selectedHospital = AppUtils.selectedHospital;
		
		switch(hospitalButton)
		{
		case NONE:
			switch(position)
			{
			case NONE:
				buttonText = "預約查詢";
				if(isTablet == true)
					buttonTextColor = R.drawable.booking_inquiries;
				else
					buttonTextColor = R.drawable.booking_inquiries_ldpi;
				backgroundColor = R.drawable.DeepPink;
				break;
			case 1:
				buttonText = "用藥服務";
				if(isTablet == true)
					buttonTextColor = R.drawable.medication_info;
				else
					buttonTextColor = R.drawable.medication_info_ldpi;
				backgroundColor = R.drawable.MediumPink;
				break;
			case 2:
				// Only this label follows AppState.defaultHospital. The icon and background are
				// the same either way.
				if(AppState.defaultHospital == HospitalType.Fengyuan_HealthCare)
				{
					buttonText = "服務項目";
					if(isTablet == false)
						buttonTextColor = R.drawable.medical_guide_ldpi;
					else
						buttonTextColor = R.drawable.medical_guide;
				}
				else
				{
					buttonText = "就醫指南";
					if(isTablet == false)
						buttonTextColor = R.drawable.medical_guide_ldpi;
					else
						buttonTextColor = R.drawable.medical_guide;
				}
				backgroundColor = R.drawable.LightPink;
				break;
			default:
				visible = false;
			}
			break;
		case 1:
			switch(position)
			{
			case NONE:
				// For list 1, the first button on row 0 depends only on whether the hospital is
				// one of the two tested here. Every other hospital gets the second label with the
				// crown icon.
				if(selectedHospital == HospitalType.China_generalHospital 
						|| selectedHospital == HospitalType.Children_generalHospital)
				{
					buttonText = "透析服務";
					if(isTablet == true)
						buttonTextColor = R.drawable.hemodialysis;
					else
						buttonTextColor = R.drawable.hemodialysis_ldpi;
					backgroundColor = R.drawable.DeepPink;
				}
				else
				{
					buttonText = "我的家人";
					if(isTablet == true)
						buttonTextColor = R.drawable.crown;
					else
						buttonTextColor = R.drawable.crown_ldpi;
					backgroundColor = R.drawable.DeepPink;
				}
				break;
			case 1:
				if(selectedHospital == HospitalType.China_generalHospital
						|| selectedHospital == HospitalType.Children_generalHospital)
				{					
					buttonText = "健康檢查";
					if(isTablet == true)
						buttonTextColor = R.drawable.health_check_appointment;
					else
						buttonTextColor = R.drawable.health_check_appointment_ldpi;
					backgroundColor = R.drawable.MediumPink;
				}
				else
				{
					// Row 1 has three outcomes: the two hospitals tested above, the four tested
					// here, and every other hospital.
					if(selectedHospital == HospitalType.Beigang_branchHospital
							|| selectedHospital == HospitalType.Annan_branchHospital
							|| selectedHospital == HospitalType.AsiaUniversity_Hospital
							|| selectedHospital == HospitalType.Hsingchu_branchHospital)
					{						
						buttonText = "分級醫療";
						if(isTablet == true)
							buttonTextColor = R.drawable.community_health;
						else
							buttonTextColor = R.drawable.community_health_ldpi;
						backgroundColor = R.drawable.MediumPink;
					}
					else
					{
						buttonText = "加入會員";
						if(isTablet == true)
							buttonTextColor = R.drawable.crown;
						else
							buttonTextColor = R.drawable.crown_ldpi;
						backgroundColor = R.drawable.MediumPink;
					}
				}
				break;
			case 2:
				if(selectedHospital == HospitalType.China_generalHospital
						|| selectedHospital == HospitalType.Children_generalHospital)
				{
					buttonText = "住院照護";
					if(isTablet == true)
						buttonTextColor = R.drawable.discharge_care;
					else
						buttonTextColor = R.drawable.discharge_care_ldpi;
					backgroundColor = R.drawable.LightPink;
				}
				else if(selectedHospital == HospitalType.Beigang_branchHospital
						|| selectedHospital == HospitalType.Annan_branchHospital
						|| selectedHospital == HospitalType.AsiaUniversity_Hospital
						|| selectedHospital == HospitalType.Hsingchu_branchHospital)
				{					
					buttonText = "加入會員";
					if(isTablet == true)
						buttonTextColor = R.drawable.crown;
					else
						buttonTextColor = R.drawable.crown_ldpi;
					backgroundColor = R.drawable.LightPink;
				}
				else
				{
					// Hospitals outside both groups get a transparent, disabled first button on
					// row 2 of list 1.
					enabled = false;
				}
				break;
			default:
				visible = false;
			}
			break;
		case 2:
			switch(position)
			{
			case NONE:
			case 1:
			case 2:
				// List 2 never enables its first button on rows 0 to 2.
				enabled = false;
				groupPosition = 3;
				break;
			default:
				visible = false;
			}
			break;
		default:
			visible = false;
		}
		
		if(visible)
		{
			configureButton(button, buttonText, buttonTextColor, backgroundColor, enabled ? 1.0f : 0.0f, enabled, position, groupPosition);
		}
		
		Button button2 = (Button)view.findViewById(toggleButtonId2);

		int hospitalButton2 = hospitalIndex;
		
		String buttonText2 = null;
		int buttonTextColor2 = 0;
		int backgroundColor2 = 0;
		boolean enabled2 = true;
		boolean visible2 = true;
		
		// For list 1, the second button depends only on whether the hospital is one of the
		// two-hospital group. The four-hospital group is treated like any other hospital.
		switch(hospitalButton2)
		{
		case NONE:
			switch(position)
			{
			case NONE:
				buttonText2 = "行動掛號";
				if(isTablet == true)
					buttonTextColor2 = R.drawable.mobile_register;
				else
					buttonTextColor2 = R.drawable.mobile_register_ldpi;
				backgroundColor2 = R.drawable.DeepOrange;
				break;
			case 1:
				buttonText2 = "最新消息";
				if(isTablet == true)
					buttonTextColor2 = R.drawable.myhelper;
				else
					buttonTextColor2 = R.drawable.myhelper_ldpi;
				backgroundColor2 = R.drawable.MediumOrange;

				break;
			case 2:
				buttonText2 = "交通資訊";
				if(isTablet == true)
					buttonTextColor2 = R.drawable.backhospital;
				else
					buttonTextColor2 = R.drawable.backhospital_ldpi;
				backgroundColor2 = R.drawable.LightOrange;

				break;
			default:
				visible2 = false;
			}
			break;
		case 1:
			switch(position)
			{
			case NONE:
				if(selectedHospital == HospitalType.China_generalHospital
						|| selectedHospital == HospitalType.Children_generalHospital)
				{
					buttonText2 = "麻醉專區";
					if(isTablet == true)
						buttonTextColor2 = R.drawable.anesthesia;
					else
						buttonTextColor2 = R.drawable.anesthesia_ldpi;
					backgroundColor2 = R.drawable.DeepOrange;
				}
				else
				{
					buttonText2 = "會員記錄";
					if(isTablet == false)
						buttonTextColor2 = R.drawable.crown_ldpi;
					else
						buttonTextColor2 = R.drawable.crown;
					backgroundColor2 = R.drawable.DeepOrange;
				}
				break;
			case 1:
				if(selectedHospital == HospitalType.China_generalHospital
						|| selectedHospital == HospitalType.Children_generalHospital)
				{
					buttonText2 = "分級醫療";
					if(isTablet == false)
						buttonTextColor2 = R.drawable.community_health_ldpi;
					else
						buttonTextColor2 = R.drawable.community_health;
					backgroundColor2 = R.drawable.MediumOrange;
				}
				else
				{
					buttonText2 = "會員診間";
					if(isTablet == false)
						buttonTextColor2 = R.drawable.crown_ldpi;
					else
						buttonTextColor2 = R.drawable.crown;
					backgroundColor2 = R.drawable.MediumOrange;
				}
				break;
			case 2:
				if(selectedHospital == HospitalType.China_generalHospital
						|| selectedHospital == HospitalType.Children_generalHospital)
				{
					buttonText2 = "銀髮照護";
					if(isTablet == true)
						buttonTextColor2 = R.drawable.seniors_care;
					else
						buttonTextColor2 = R.drawable.seniors_care_ldpi;
					backgroundColor2 = R.drawable.LightOrange;
				}
				else
				{
					buttonText2 = "保健管家";
					if(isTablet == true)
						buttonTextColor2 = R.drawable.crown;
					else
						buttonTextColor2 = R.drawable.crown_ldpi;
					backgroundColor2 = R.drawable.LightOrange;
				}
				break;
			default:
				visible2 = false;
			}
			break;
		case 2:
			// In list 2, only the two-hospital group gets enabled second buttons. Every other
			// hospital gets transparent, disabled ones.
			switch(position)
			{
			case NONE:
				if(selectedHospital == HospitalType.China_generalHospital
						|| selectedHospital == HospitalType.Children_generalHospital) 
				{
					buttonText2 = "我的家人";
					if(isTablet == true)
						buttonTextColor2 = R.drawable.crown;
					else
						buttonTextColor2 = R.drawable.crown_ldpi;
					backgroundColor2 = R.drawable.DeepOrange;
				}
				else
				{
					enabled2 = false;
				}
				break;
			case 1:
				if(selectedHospital == HospitalType.China_generalHospital
						|| selectedHospital == HospitalType.Children_generalHospital) 
				{
					buttonText2 = "個案評估";
					if(isTablet == true)
						buttonTextColor2 = R.drawable.crown;
					else
						buttonTextColor2 = R.drawable.crown_ldpi;
					backgroundColor2 = R.drawable.MediumOrange;
				}
				else
				{
					enabled2 = false;
				}
				break;
			case 2:
				if(selectedHospital == HospitalType.China_generalHospital
						|| selectedHospital == HospitalType.Children_generalHospital) 
				{
					buttonText2 = "加入會員";
					if(isTablet == true)
						buttonTextColor2 = R.drawable.crown;
					else
						buttonTextColor2 = R.drawable.crown_ldpi;
					backgroundColor2 = R.drawable.LightOrange;
				}
				else
				{
					enabled2 = false;
				}
				break;
			default:
				visible2 = false;
			}
			break;
		default:
			visible2 = false;
		}
		
		if(visible2)
		{
			// The second button always records into buttonIds column 0.
			configureButton(button2, buttonText2, buttonTextColor2, backgroundColor2, enabled2 ? 1.0f : 0.0f, enabled2, position, 1);
		}
		
		Button button3 = (Button)view.findViewById(toggleButtonId3);
		
		String buttonText3 = null;
		int buttonTextColor3 = 0;
		int backgroundColor3 = 0;
		boolean enabled3 = true;
		boolean visible3 = true;
		
		// The third button always records into buttonIds column 2.
		switch(hospitalIndex)
		{
		case NONE:
			switch(position)
			{
			case NONE:
				buttonText3 = "進度查詢";
				if(isTablet == true)
					buttonTextColor3 = R.drawable.progress_visits;
				else
					buttonTextColor3 = R.drawable.progress_visits_ldpi;
				backgroundColor3 = R.drawable.DeepTiffanyBlue;
				break;
			case 1:
				buttonText3 = "衛教資訊";
				if(isTablet == true)
					buttonTextColor3 = R.drawable.healtheducation;
				else
					buttonTextColor3 = R.drawable.healtheducation_ldpi;
				backgroundColor3 = R.drawable.MediumTiffanyBlue;
				break;
			case 2:
				// The label follows AppState.defaultHospital, while the icon and background stay
				// fixed.
				if(AppState.defaultHospital == HospitalType.Fengyuan_HealthCare)
				{
					buttonText3 = "保健管家";
				}
				else
				{
					buttonText3 = "預防照護";
				}
				if(isTablet == false)
					buttonTextColor3 = R.drawable.preventive_care_ldpi;
				else
					buttonTextColor3 = R.drawable.preventive_care;
				backgroundColor3 = R.drawable.LightTiffanyBlue;
				break;
			default:
				visible3 = false;
			}
			break;
		case 1:
			switch(position)
			{
			case NONE:
				if(selectedHospital == HospitalType.China_generalHospital
						|| selectedHospital == HospitalType.Children_generalHospital)
				{
					buttonText3 = "會員記錄";
					if(isTablet == true)
						buttonTextColor3 = R.drawable.crown;
					else
						buttonTextColor3 = R.drawable.crown_ldpi;
					backgroundColor3 = R.drawable.DeepTiffanyBlue;
				}
				else
				{
					// Outside the two-hospital group, list 1's third button is disabled on every
					// row. List 2 disables it for all hospitals.
					enabled3 = false;
				}
				break;
			case 1:
				if(selectedHospital == HospitalType.China_generalHospital
						|| selectedHospital == HospitalType.Children_generalHospital)
				{
					buttonText3 = "會員診間";
					if(isTablet == true)
						buttonTextColor3 = R.drawable.crown;
					else
						buttonTextColor3 = R.drawable.crown_ldpi;
					backgroundColor3 = R.drawable.MediumTiffanyBlue;
				}
				else
				{
					enabled3 = false;
				}
				break;
			case 2:
				if(selectedHospital == HospitalType.China_generalHospital
						|| selectedHospital == HospitalType.Children_generalHospital)
				{
					buttonText3 = "保健管家";
					if(isTablet == true)
						buttonTextColor3 = R.drawable.crown;
					else
						buttonTextColor3 = R.drawable.crown_ldpi;
					backgroundColor3 = R.drawable.LightTiffanyBlue;
				}
				else
				{
					enabled3 = false;
				}
				break;
			default:
				visible3 = false;
			}
			break;
		case 2:
			switch(position)
			{
			case NONE:
			case 1:
			case 2:
				enabled3 = false;
				break;
			default:
				visible3 = false;
			}
			break;
		default:
			visible3 = false;
		}

		if(visible3)
		{
			configureButton(button3, buttonText3, buttonTextColor3, backgroundColor3, enabled3 ? 1.0f : 0.0f, enabled3, position, 3);
		}
		
		// The area is measured before setupToggleButton, so heightCache gets a measured height on
		// this position's first bind.
		View view2 = view.findViewById(expandableViewId);
		view2.measure(view.getWidth(), view.getHeight());
		// All three buttons share this one area and position, so each gets a listener for the same
		// row.
		setupToggleButton(button, view2, position);
		setupToggleButton(button2, view2, position);
		setupToggleButton(button3, view2, position);
        return view;
	}
	

	/**
	 * Stores view as dialogAnchor, which onResponse later needs for its alerts, then asks for
	 * confirmation. OK passes the value 1 to AgreementDialogListener and Cancel passes 0.
	 */
	static void showJoinDialog(ServiceMenuAdapter menuAdapter, View view) {
		menuAdapter.dialogAnchor = view;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(menuAdapter.dialogAnchor.getContext());
		builder.setTitle(R.string.Message)
			   .setMessage(R.string.joinMemberMessage)
			   .setPositiveButton(R.string.ConfirmOK, new AgreementDialogListener(menuAdapter, 1))
			   .setNegativeButton(R.string.ConfirmCancel, new AgreementDialogListener(menuAdapter, 0));
	
		builder.show();
	}

	/**
	 * Takes the saved BitSet object itself, not a copy. Rows bound afterwards pick up their
	 * visibility from it through applyVisibility.
	 */
	public final void restoreState(SavedState state)
	{
		openedPosition = state.openedPosition;
		expandedStates = state.expandedStates;
	}
	
	/**
	 * Wraps the caller's super state. The BitSet stays shared with the adapter until writeToParcel
	 * serializes it, so bits changed before then are saved too.
	 */
	public final Parcelable saveState(Parcelable parcelable)
	{
		SavedState state = new SavedState(parcelable);
		state.openedPosition = openedPosition;
		state.expandedStates = expandedStates;
		return state;
	}
	
	@Override
	public final void onPasswordChanged(String newPassWord)
	{

	}

	/**
	 * Replies are compared as exact strings. 200 or 201 closes createMemberDialog and shows the
	 * success alert, and 400 shows the account failure alert. Null or any other code, such as 500,
	 * does nothing and leaves the dialog open.
	 */
	@Override
	public final void onResponse(String response)
	{
		if(response != null)
		{
			if(response.contentEquals("200") || response.contentEquals("201"))
			{
				createMemberDialog.dismiss();
				AlertHelper.getInstance(dialogAnchor.getContext()).showAlert(R.string.WarningMessageTitle,
										dialogAnchor.getContext().getString( R.string.CreateNewMemberSuccessMessage), 
										dialogAnchor.getContext().getString( R.string.ConfirmOK)); 
				
			}
			else if(response.contentEquals("400"))
			{
				AlertHelper.getInstance(dialogAnchor.getContext()).showAlert( R.string.WarningMessageTitle, 
								dialogAnchor.getContext().getString( R.string.CreateNewMemberFailAccountMessage), 
								dialogAnchor.getContext().getString( R.string.ConfirmOK)); 
				
			}
		}
	}

	/**
	 * The open row and the expanded rows, kept inside the list's own saved state.
	 */
	static final class SavedState extends View.BaseSavedState
	{
		/**
		 * Both fields stay at -1 and null until saveState or the Parcel constructor fills them.
		 */
		int openedPosition = -1;
		BitSet expandedStates = null;

		SavedState(Parcelable superState)
		{
			super(superState);
		}

		/**
		 * Reads in the same order writeToParcel writes: super state, openedPosition, then the
		 * serialized BitSet. Changing one side without the other breaks the restore.
		 */
		SavedState(Parcel in)
		{
			super(in);
			openedPosition = in.readInt();
			expandedStates = (BitSet) in.readSerializable();
		}

		@Override
		public void writeToParcel(Parcel out, int flags)
		{
			super.writeToParcel(out, flags);
			out.writeInt(openedPosition);
			out.writeSerializable(expandedStates);
		}

		/**
		 * Android rebuilds Parcelables through a public static field with this name. Here it calls
		 * the Parcel constructor above.
		 */
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();
	}
}
