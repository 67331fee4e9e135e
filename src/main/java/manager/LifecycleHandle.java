package manager;

import android.content.Context;

/**
 * The lifecycle the requests of one RequestManager belong to: that of its context.
 */
public class LifecycleHandle {
    private final Context context;

    public LifecycleHandle(Context context) {
        this.context = context;
    }
}
