/*
 * A lazily created singleton whose first init call stores the Application and registers an
 * ActivityLifecycleListener on it. Later calls do nothing, because the static application is
 * already set.
 */
package com.qw.soul.permission;

import android.app.Application;

import lifecycle.ActivityLifecycleListener;

public final class PermissionInitializer {
    private static PermissionInitializer instance;
    private static Application application;
    private ActivityLifecycleListener lifecycleListener;

    public static PermissionInitializer getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (PermissionInitializer.class) {
                if (instance == null) {
                    instance = new PermissionInitializer();
                }
            }
        }

        return instance;
    }

    final void init(Application app) {
        if (PermissionInitializer.application == null) {
            PermissionInitializer.application = app;
            // Any earlier listener is unregistered before a new one is registered, so the same app
            // never gets two listeners from here.
            ActivityLifecycleListener previous = this.lifecycleListener;
            if (previous != null) {
                app.unregisterActivityLifecycleCallbacks(previous);
            }

            this.lifecycleListener = new ActivityLifecycleListener();
            app.registerActivityLifecycleCallbacks(this.lifecycleListener);
        }
    }
}
