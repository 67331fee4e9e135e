/*
 * Builds requests that decode a model to a Bitmap: the caller's model loader feeds ImageLoader's
 * decoder for the data class, and the identity transcoder leaves the decoded Bitmap unchanged.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;

import manager.LifecycleHandle;
import manager.RequestTracker;
import model.ModelLoader;
import provider.CompositeLoadProvider;
import transcode.IdentityTranscoder;

public final class BitmapRequestBuilder
        extends RequestBuilder {
    BitmapRequestBuilder(Context context, ImageLoader imageLoader, Class modelClass, ModelLoader modelLoader, Class dataClass, RequestTracker requestTracker, LifecycleHandle lifecycle) {
        // The decoder comes from ImageLoader's registry for the pair dataClass and Bitmap, so that
        // pair must be registered there.
        super(context, modelClass, new CompositeLoadProvider(modelLoader, IdentityTranscoder.get(), imageLoader.getLoadProvider(dataClass, Bitmap.class)), Bitmap.class, imageLoader, requestTracker, lifecycle);
    }
}
