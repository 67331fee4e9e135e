/*
 * Receives the latest version number from a version check, hides the loading indicator, and
 * compares the number with the installed versionCode. A higher number gives an update toast, and
 * an equal or lower one a latest-version toast. A result of -1 marks a failed check. The first
 * failure starts a quiet recheck with the activity's resultCallback, and later ones show a network
 * failure toast.
 */
package app.norsavia.org.tw.newversion.activity;

import android.content.pm.PackageManager;
import android.widget.Toast;

import app.service.AppState;
import app.service.VersionCallback;

final class VersionCheckCallback implements VersionCallback {
    final HomeActivity activity;

    @Override
    public final void onResult(Integer num) {
        String str;

        HomeActivity.hideLoading(this.activity);
        // Stays -1 if the package lookup fails, so any successful result of 0 or more then counts
        // as newer. Example: installed 12, result 15 gives the update toast; result 12 gives the
        // latest-version toast.
        int appVersionCode = -1;
        try {
            appVersionCode = this.activity.context.getPackageManager().getPackageInfo("app.norsavia.org.tw", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (num.intValue() > appVersionCode) {
            str = "非最新版本,請至Play商店更新";
        } else {
            if (num.intValue() != -1 && num.intValue() <= appVersionCode) {
                str = "目前是最新版本";
            } else {
                if (num.intValue() != -1) {
                    return;
                }
                // The first failed check is retried once before the failure is shown
                if (!this.activity.isHandling) {
                    // isHandling is not cleared here, so every later -1 goes straight to the
                    // failure toast.
                    this.activity.isHandling = true;
                    AppState appState = AppState.getInstance();
                    VersionCallback callback = this.activity.resultCallback;
                    appState.getClass();
                    AppState.checkVersionQuietly(callback);
                    return;
                }
                str = "網路連線問題，版本檢查失敗";
            }
        }
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.activity.context, str, 0).show();
    }

    VersionCheckCallback(HomeActivity activity) {
        this.activity = activity;
    }
}
