package app.image;

import android.content.Context;
import android.widget.ImageView;

import manager.LifecycleHandle;
import manager.RequestTracker;
import provider.CompositeLoadProvider;
import target.Target;
import transform.Key;
import transform.Transformation2;
import ui.transition.NoOpTransition;
import ui.transition.TransitionProvider;
import util.Threads;

/**
 * One image request being set up: its model, the transformations and the transition, then into()
 * starts it.
 */
public abstract class RequestBuilder implements Cloneable {
    protected final Context context;
    protected final Class modelClass;
    protected final CompositeLoadProvider loadProvider;
    protected final Class transcodeClass;
    protected final ImageLoader imageLoader;
    protected final RequestTracker requestTracker;
    protected final LifecycleHandle lifecycle;
    private Object model;
    private Key signature;
    private int priority;
    private Transformation2[] transformations = new Transformation2[0];
    private TransitionProvider transitionProvider = NoOpTransition.getProvider();

    RequestBuilder(Context context, Class modelClass, CompositeLoadProvider loadProvider, Class transcodeClass,
                   ImageLoader imageLoader, RequestTracker requestTracker, LifecycleHandle lifecycle) {
        this.context = context;
        this.modelClass = modelClass;
        this.loadProvider = loadProvider;
        this.transcodeClass = transcodeClass;
        this.imageLoader = imageLoader;
        this.requestTracker = requestTracker;
        this.lifecycle = lifecycle;
    }

    public RequestBuilder load(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder copy() {
        try {
            return (RequestBuilder) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public RequestBuilder signature(Key key) {
        this.signature = key;
        return this;
    }

    public RequestBuilder transform(Transformation2... transformations) {
        this.transformations = transformations;
        return this;
    }

    public RequestBuilder transition(TransitionProvider transitionProvider) {
        this.transitionProvider = transitionProvider;
        return this;
    }

    public RequestBuilder priority(int priority) {
        this.priority = priority;
        return this;
    }

    /**
     * Drops the transformations and the transition set so far.
     */
    public RequestBuilder clear() {
        this.transformations = new Transformation2[0];
        this.transitionProvider = NoOpTransition.getProvider();
        return this;
    }

    /**
     * Main thread only. Starts the load; the image shows in the view when it arrives, sized to the
     * view once the view is laid out. A later request into the same view replaces this one.
     */
    public Target into(ImageView imageView) {
        Threads.assertMainThread();
        Target target = imageLoader.buildTarget(imageView, transcodeClass);
        imageView.setTag(target);
        imageLoader.getEngine().load(model, loadProvider, transformations, transitionProvider.getTransition(false, true),
                imageView.getWidth(), imageView.getHeight(), target);
        return target;
    }
}
