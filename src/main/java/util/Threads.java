/*
 * Guard that throws IllegalArgumentException whenever it is called from a thread other than the
 * one running the main Looper.
 */
package util;

import android.os.Looper;

/**
 * Thread checks of the image loader.
 */
public final class Threads {
    private Threads() {
    }

    public static void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
    }
}
