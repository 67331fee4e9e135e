/*
 * Registered as application lifecycle callbacks. It replaces the weak reference whenever an
 * activity is created or resumed, and clears it when that same activity is destroyed. The other
 * callbacks do nothing.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity that is on top, held weakly, for the permission helper.
 */
public final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    /**
     * Null before the first activity and after the tracked one is destroyed. The weak reference
     * does not keep a finished activity alive.
     */
    private WeakReference<Activity> topActivity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Comparing identity means destroying an older activity leaves a newer one in place. If A
        // resumes, then B is created and resumes, and then A is destroyed, B is still held.
        if (topActivity != null && topActivity.get() == activity) {
            topActivity = null;
        }
    }
}
