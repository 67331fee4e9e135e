/*
 * Handles a button in a dialog. Action 0 only closes the dialog. Any other action checks whether
 * the package named in the code is installed. If it is, the signing web screen inside this app
 * opens; if not, the store page for that package opens. The owning MenuClickListener supplies the
 * activity used on both paths.
 */
package app.norsavia.org.tw;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.service.AppState;

final class AppLaunchDialogListener implements DialogInterface.OnClickListener{
 
	final MenuClickListener holder;
	
	public final int action;
	public AppLaunchDialogListener(MenuClickListener multiOptionHolder,int action) {
		this.action = action;
		holder = multiOptionHolder;		
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(action){
		case 0:
			dialog.dismiss();
			break;
		default:
			boolean isint = false;    
			Intent intent = new Intent("com.thinkcloud.tvscmuhiE");
            String packageName = "com.thinkcloud.tvscmuhiE";
            // 已安裝則開啟簽署頁面，否則導向商店
            PackageManager packageManager = holder.activity.getPackageManager();
            // getPackageInfo throws NameNotFoundException when the package is absent, so reaching
            // the next line is the installed test; the empty catch leaves isint false.
            try{
                    packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                    isint = true;
            } catch (PackageManager.NameNotFoundException e) {
            }

            if (isint) {
        			// This replaces the intent built above with the package string as its action,
        			// so the installed app itself is not launched; WebSignExecuteActivity opens
        			// instead.
        			intent = new Intent(holder.activity.activity,WebSignExecuteActivity.class);                    
 					holder.activity.activity.startActivity(intent);
            } else {	            	
                    AppState.openStorePage(holder.activity, packageName);
            }
	}
}
}
