package ui.swipe;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.LinearInterpolator;

import motion.Interpolators;

public abstract class SwipeConstants {

    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
        LinearInterpolator interpolator = Interpolators.LINEAR_INTERPOLATOR;
        new Handler(Looper.getMainLooper(), new SwipeHandlerCallback());
    }
}
