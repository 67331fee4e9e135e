/*
 * Follows the same launch-or-store flow as LaunchAppClickListener for a different package, but
 * option 0 first sends a use log with the device's registration id. Every option cancels the
 * dialog.
 */
package app.norsavia.org.tw;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.service.AppState;

final class LaunchNhiAppClickListener implements DialogInterface.OnClickListener {
    final LoginClickListener holder;

    public final int option;

    public LaunchNhiAppClickListener(LoginClickListener holder, int option) {
        this.option = option;
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        switch (option) {
            case 0: {
                String regId = AppState.prefs.getString("registration_id", "");
                // The id is cut to its first 11 characters, so a 20-character id sends only
                // characters 0 to 10. Shorter ids, including the empty default, are sent
                // unchanged.
                if (regId.length() > 11) {
                    regId = regId.substring(0,11);
                }
                holder.activity.useLogger.sendUseLog(regId);

                LoginAuthoriteActivity tmp = holder.activity;
                String packName = "com.nhiApp.v1";
                PackageManager manager = tmp.getPackageManager();
                // This is null when the package is not installed, and the resulting exception
                // leads to the store page instead.
                Intent intent = manager.getLaunchIntentForPackage(packName);

                try {
                    tmp.startActivity(intent);
                } catch (Exception e){
                    AppState.openStorePage(tmp, packName);
                }

                dialog.cancel();
                break;
            }
            default:
                dialog.cancel();

        }
    }
}
