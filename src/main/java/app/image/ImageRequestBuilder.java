/*
 * Base for request builders that take a String model and produce a LoadedDrawable. The constructor
 * turns on a cross-fade by default. The overrides delegate to RequestBuilder and return this
 * builder or a cast copy. placeholder and centerCrop apply one of the two transformations that
 * ImageLoader builds once and shares.
 */
package app.image;

import android.content.Context;
import android.widget.ImageView;

import ui.transition.CachingTransitionProvider;
import drawable.LoadedDrawable;
import manager.LifecycleHandle;
import manager.RequestTracker;
import provider.CompositeLoadProvider;
import target.Target;
import transform.Key;
import transform.Transformation2;

public abstract class ImageRequestBuilder
        extends RequestBuilder {
    ImageRequestBuilder(Context context, CompositeLoadProvider loadProvider, ImageLoader imageLoader, RequestTracker requestTracker, LifecycleHandle lifecycle) {
        super(context, String.class, loadProvider, LoadedDrawable.class, imageLoader, requestTracker, lifecycle);
        // Every builder therefore starts with a cross-fade; a later transition call replaces it.
        this.setCrossFade();
    }

    @Override
    public final RequestBuilder copy() {
        return (ImageRequestBuilder) super.copy();
    }

    @Override
    public final Object clone() {
        // Returns a builder copy, not the result of Object.clone.
        return (ImageRequestBuilder) super.copy();
    }

    @Override
    public final Target into(ImageView imageView) {
        return super.into(imageView);
    }

    @Override
    public final RequestBuilder signature(Key key) {
        super.signature(key);
        return this;
    }

    @Override
    public final RequestBuilder transform(Transformation2[] transformations) {
        super.transform(transformations);
        return this;
    }

    public final void placeholder() {
        // Applies the first shared transformation from ImageLoader, the one built with argument 0.
        super.transform(imageLoader.getFirstTranscoder());
    }

    public final void setCrossFade() {
        // Each call installs a new CachingTransitionProvider.
        this.transition(new CachingTransitionProvider());
    }

    public final void setPriority(int priority) {
        super.priority(priority);
    }

    public final void centerCrop() {
        // Applies the second shared transformation, the one built with argument 1.
        super.transform(imageLoader.getSecondTranscoder());
    }

    public final void clearOptions() {
        super.clear();
    }
}
