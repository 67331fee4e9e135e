/*
 * Handles a dialog button that opens another installed app by package name. Option 0 tries to
 * launch the app and otherwise falls back to AppState.openStorePage with the same package name;
 * every option then cancels the dialog.
 */
package app.norsavia.org.tw;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.service.AppState;

final class LaunchAppClickListener implements DialogInterface.OnClickListener {
    final LoginClickListener holder;

    public final int option;

    public LaunchAppClickListener(LoginClickListener holder, int option) {
        this.option = option;
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        switch (option) {
            case 0: {
                LoginAuthoriteActivity tmp = holder.activity;
                String packName = "com.cphealthcare.EHealthpay";
                PackageManager manager = tmp.getPackageManager();
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher entry. Starting a null intent throws, and the catch turns that into
                // the store-page fallback.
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
