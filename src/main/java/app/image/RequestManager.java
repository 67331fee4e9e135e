package app.image;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import java.io.InputStream;

import manager.LifecycleHandle;
import manager.RequestTracker;

/**
 * Starts the image requests of one context.
 */
public final class RequestManager {
    private final Context context;
    private final LifecycleHandle lifecycle;
    private final RequestTracker requestTracker;

    public RequestManager(Context context, LifecycleHandle lifecycle, RequestTracker requestTracker) {
        this.context = context;
        this.lifecycle = lifecycle;
        this.requestTracker = requestTracker;
    }

    /**
     * A request for the image at the given address or path, shown as a drawable.
     */
    public final StringRequestBuilder load(String url) {
        StringRequestBuilder builder = new StringRequestBuilder(ImageLoader.getStringLoader(InputStream.class, context),
                ImageLoader.getStringLoader(ParcelFileDescriptor.class, context), context,
                ImageLoader.get(context), requestTracker, lifecycle);
        builder.load(url);
        return builder;
    }
}
