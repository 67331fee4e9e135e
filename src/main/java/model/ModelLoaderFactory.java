package model;

import android.content.Context;

/**
 * Builds the ModelLoader registered for one model and data class; the registry may ask it for the
 * loaders it wraps.
 */
public interface ModelLoaderFactory {
    ModelLoader create(Context context, LoaderRegistry registry);

    /**
     * Called when another factory replaces this one.
     */
    void release();
}
