/*
 * Holds app-wide static state and small helpers. It keeps screen measurements filled in by
 * updateScreenInfo, the latest server version code written by VersionCheckTask, and checks for
 * network, call permission and input format. Callers must run updateScreenInfo with an Activity
 * before reading the screen fields, which keep their defaults until then. Version checks run
 * asynchronously and report through a VersionCallback.
 */
package app.service;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.norsavia.org.tw.R;
import app.norsavia.org.tw.HospitalType;

import java.util.regex.Pattern;

public final class AppState {

    public static HospitalType defaultHospital = HospitalType.China_generalHospital;			//預設醫院

    // 取得裝置資訊
    public static int density = 1;
    public static int heightPixels;
    public static int widthPixels;
    public static int widthDp;
    public static int heightDp;
    public static int verCode;
    public static boolean debugMode;
    public static boolean isTablet;
    public static String deviceType = "1";

    public static SharedPreferences settings;
    public static SharedPreferences prefs;

    public static String notice = "";
    private static AppState instance;
    private static boolean phoneLayout;


    /**
     * Returns true when there is no active network, or when it is neither connected nor
     * connecting, so a network that is still coming up counts as available.
     */
    public static boolean isNetworkUnavailable(Context paramContext) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) paramContext.getSystemService("connectivity")).getActiveNetworkInfo();
        if ((activeNetworkInfo != null) && (activeNetworkInfo.isConnectedOrConnecting()))
            return false;
        else
            return true;
    }

    /** Opens the store page of the package; nothing opens when no app on the device can show it. */
    public static void openStorePage(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException ignored) {
            // No app on the device can open the store page.
        }
    }

    /** True when calls may be placed; without the CALL_PHONE grant it asks for it (request 201) and is false. */
    public static boolean callPermitted(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, "android.permission.CALL_PHONE") != 0) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CALL_PHONE"}, 201);
            return false;
        }
        return true;
    }

    public static boolean isAlphanumeric(String paramString) {
        // Flag 2 is Pattern.CASE_INSENSITIVE; the + needs at least one character, so an empty
        // string gives false.
        return Pattern.compile("^[0-9a-zA-Z]+$", 2).matcher(paramString).matches();
    }

    /**
     * Creates the single instance on the first call and returns the same object afterwards.
     */
    public static AppState getInstance()
    {
        AppState localAppState = instance;
        if (localAppState != null)
            return localAppState;
        else
            instance = new AppState();
        return instance;
    }

    /**
     * Starts a VersionCheckTask with no arguments; the callback fires later on the main thread
     * with the fetched code or -1.
     */
    public static void checkVersion(VersionCallback paramVersionCallback)
    {
        String[] arrayOfString = new String[0];
        new VersionCheckTask(paramVersionCallback).execute(arrayOfString);
    }

    public static void checkVersionQuietly(VersionCallback paramVersionCallback)
    {
        String[] arrayOfString = new String[0];
        new VersionCheckTask(paramVersionCallback, 0).execute(arrayOfString);
    }

    public static boolean updateScreenInfo(Context paramContext) {

        // 取得螢幕寬高
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        ((Activity)paramContext).getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        // Density is cut to an int and kept at least 1, e.g. 2.625 becomes 2 and 0.75 becomes 1
        // instead of 0.
        AppState.density = Math.max(1, (int)localDisplayMetrics.density);
        AppState.widthPixels = localDisplayMetrics.widthPixels;
        AppState.heightPixels = localDisplayMetrics.heightPixels;
        // Dp sizes are rounded to the nearest value using the exact float density, e.g. 1080 px at
        // density 2.625 gives 411.4 + 0.5 = 411.9, stored as 411.
        AppState.widthDp = (int)(AppState.widthPixels / localDisplayMetrics.density + 0.5F);
        AppState.heightDp = (int)(AppState.heightPixels / localDisplayMetrics.density + 0.5F);

        // 是否為平板
        AppState.isTablet = paramContext.getResources().getBoolean(R.bool.isTablet);

        // 是否以電話模式執行
        boolean useMobileLayout;
        if ((AppState.widthDp >= 600) && (AppState.heightDp >= 600))
        {
            useMobileLayout = ((TelephonyManager)paramContext.getSystemService("phone")).getPhoneType() == TelephonyManager.PHONE_TYPE_NONE;
        }else
            useMobileLayout = ((TelephonyManager)paramContext.getSystemService("phone")).getPhoneType() == TelephonyManager.PHONE_TYPE_NONE;
        // The phone layout is chosen exactly when the telephony service reports a phone type other
        // than PHONE_TYPE_NONE, whatever the screen size; the result is cached in phoneLayout and
        // returned.
        phoneLayout = !useMobileLayout;
        return phoneLayout;
    }

    public static boolean isValidId(String paramString) {
        // Accepts exactly ten ASCII digits: the length test fixes the count and the pattern allows
        // only 0-9; a null argument throws NullPointerException.
        if (paramString.length() != 10)
            return false;
        if (!Pattern.compile("[0-9]*").matcher(paramString).matches())
            return false;
        else
            return true;
    }
}
