package app.session;

import android.os.Looper;
import android.support.v4.media.session.k_2;

public final class AppSession extends k_2 {
    private static volatile AppSession instance = null;
    private WorkerPool lock = new WorkerPool();

    private AppSession() {
    }

    /**
     * Double-checked locking. Because the field is volatile, threads on the unlocked fast path see
     * a fully built instance.
     */
    public static AppSession getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (AppSession.class) {
            if (instance == null) {
                instance = new AppSession();
            }
        }
        return instance;
    }

    public final boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
