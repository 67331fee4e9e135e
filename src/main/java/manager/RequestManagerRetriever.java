/*
 * A single shared retriever. Each get call builds a new RequestManager with its own lifecycle
 * handle and tracker, so repeated calls for the same context give separate managers.
 */
package manager;

import android.content.Context;

import app.image.RequestManager;

/**
 * Hands out the RequestManager of a context.
 */
public class RequestManagerRetriever {
    private static final RequestManagerRetriever INSTANCE = new RequestManagerRetriever();

    public static RequestManagerRetriever getInstance() {
        return INSTANCE;
    }

    public RequestManager get(Context context) {
        return new RequestManager(context, new LifecycleHandle(context), new RequestTracker());
    }
}
