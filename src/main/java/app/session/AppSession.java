/*
 * Lazily created shared session using double-checked locking. Each session owns a WorkerPool.
 * isMainThread compares the calling thread with the main looper's thread.
 */
package app.session;

import android.os.Looper;

public final class AppSession {
    private static volatile AppSession instance = null;
    private WorkerPool lock = new WorkerPool();

    private AppSession() {
    }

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
