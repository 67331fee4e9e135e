/*
 * Loading the class sets DEFAULT_STATE to 0, reads the linear interpolator and creates a
 * main-thread Handler that routes its messages to SwipeHandlerCallback.
 */
package ui.swipe;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.LinearInterpolator;

import com.google.android.material.animation.AnimationUtils;

public abstract class SwipeConstants {

    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
        LinearInterpolator interpolator = (LinearInterpolator) AnimationUtils.LINEAR_INTERPOLATOR;
        new Handler(Looper.getMainLooper(), new SwipeHandlerCallback());
    }
}
