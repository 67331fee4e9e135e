/*
 * Relays callbacks from three interfaces to whichever activity the instance was built with, and
 * casts that activity to the type each callback needs. The cadence, calories, step count, speed
 * and distance callbacks post a Message to WalkCounterActivity's uiHandler. The message code is 2,
 * 5, 1, 4 or 3, and the value goes in arg1. Speed and distance are multiplied by 1000 before the
 * int cast, so 1.234 becomes 1234 and the fraction survives. Child button clicks show a toast on
 * SlideExpandableActivity. onResult compares a version code with the installed one, and can rerun
 * the check once through SystemChoiceActivity.flag.
 */
package app.norsavia.org.tw;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Toast;

import app.norsavia.org.tw.slideExpandableListView.OnChildButtonClickListener;
import app.service.AppState;
import app.service.VersionCallback;
import gesture.GestureListener;

final class BridgeListener implements  OnChildButtonClickListener, VersionCallback , GestureListener{
	/**
	 * Held as a plain Activity; each callback assumes it is the activity type that callback casts
	 * to.
	 */
	final Activity activity;
	
	public BridgeListener(Activity activity){
		this.activity = activity;
	}
	
	/*
	 * 偵測搖晃
	 * @param times 
	 * @return void 
	 */
	@Override
	public final void sendCadence(int times) {
		((WalkCounterActivity) activity).uiHandler
		.sendMessage(((WalkCounterActivity) activity).uiHandler
				.obtainMessage(2,
						times, 0));

	}
	
	/*
	 * 偵測加速度
	 * @param g 
	 * @return void 
	 */
	@Override
	public final void sendCalories(float g) {
		((WalkCounterActivity) activity).uiHandler
		.sendMessage(((WalkCounterActivity) activity).uiHandler
				.obtainMessage(5,
						(int) g, 0));

	}
	
	/*
	 * 偵測方向
	 * @param f3 
	 * @return void 
	 */
	@Override
	public final void sendStepCount(int f3) {
		((WalkCounterActivity) activity).uiHandler
		.sendMessage(((WalkCounterActivity) activity).uiHandler.obtainMessage(
				1, f3, 0));

	}

	
	/*
	 * Slide Expand
	 */
	@Override
	public void onChildButtonClick(View parentView, int position) {
		// Stays empty when the view id matches none of the three buttons, and the toast then names
		// no action.
		String action = "";
		if (parentView.getId() == R.id.buttonA) {
			action = "buttonA";
		} else if (parentView.getId() == R.id.buttonB) {
			action = "ButtonB";
		} else if (parentView.getId() == R.id.buttonC) {
			action = "ButtonC";
		}
		Toast.makeText((SlideExpandableActivity) activity, "Clicked Action: " + action + " in list item " + position, Toast.LENGTH_SHORT).show();

	}
	
	/*
	 * 偵測傾斜角度
	 * @param f 
	 * @return void 
	 */
	@Override
	public final void sendSpeed(float f) {
		((WalkCounterActivity)activity).uiHandler.sendMessage(((WalkCounterActivity)activity).
				uiHandler.obtainMessage(4, (int)(1000F * f), 0));

	}
	
	/*
	 * 偵測傾斜角度
	 * @param f 
	 * @return void 
	 */
	@Override
	public final void sendDistance(float f) {
		((WalkCounterActivity)activity).uiHandler
		.sendMessage(((WalkCounterActivity)activity).uiHandler.obtainMessage(3,
				(int)(1000F * f), 0));

	}
	
	
	/*
	 * 偵測App是否需要更新
	 * @param result 
	 * @return void 
	 */
	@Override
	public final void onResult(Integer result) {
		Typeface typeface = SystemChoiceActivity.typeface;
		// Shadows the field. The package lookup and the toasts all use this activity's own
		// activity member as their context.
		SystemChoiceActivity activity = (SystemChoiceActivity) this.activity;
		String s = "";
		Context context = activity.activity;
		int version;
		try {
			// Reads the installed versionCode of this app's package.
			version = context.getPackageManager().getPackageInfo(
					"app.norsavia.org.tw", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// With -1 standing for an unknown version, any result above -1 is treated as newer and
			// triggers the update toast.
			version = -1;
		}

		// Example: a result of 12 against an installed 10 shows the update message.
		if (result > version) { // 非最新版本
			s = "非最新版本,請至Play商店更新";
			Toast.makeText(activity.activity, s, Toast.LENGTH_SHORT).show();
		} else if (result == -1 || result <= version) {
			// 無法檢查版本時重試一次
			if (result == -1) {
				// flag records that one retry has already been made. On the first -1 the flag is
				// set and the check runs again with activity.callback, which calls onResult again.
				// A second -1 shows the network failure toast instead.
				if (!(activity.flag)) {
					activity.flag = true;
					AppState.getInstance();
					AppState.checkVersionQuietly(activity.callback);
					return;
				} else {
					s = "網路連線問題，版本檢查失敗";
					Toast.makeText(activity.activity, s, Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}

			// Reached for any result other than -1 that is at most version, for example 10 against
			// 10.
			s = "目前是最新版本";
			Toast.makeText(activity.activity, s, Toast.LENGTH_SHORT).show();
			return;
		}

	}


}
