/*
 * Runs each load as one task on a worker pool. The provider's loader fetches the data, its source
 * decoder turns it into a resource sized by width and height, and the transcoder produces the
 * final resource. The target is reached only through mainHandler, so onResourceReady and
 * onLoadFailed both run on the main looper after the worker finishes.
 */
package engine;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import provider.CompositeLoadProvider;
import resource.WebMessageHandler;
import target.Target;
import transform.Transformation2;
import ui.transition.Transition;

/**
 * Runs the loads: on a worker thread the model's data is loaded, decoded, transformed and
 * transcoded; the target gets the result, or the failure, on the main thread.
 */
public class Engine {
    /**
     * At most two loads run at the same time; any more wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void load(final Object model, final CompositeLoadProvider provider, final Transformation2[] transformations,
                     final Transition transition, final int width, final int height, final Target target) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Object data = provider.getModelLoader().loadData(model);
                    WebMessageHandler resource = provider.getSourceDecoder().decode(width, height, data);
                    // Each transformation gets the previous one's output, so the order of the
                    // array is the order they are applied. An empty array passes the decoded
                    // resource straight to the transcoder.
                    for (Transformation2 transformation : transformations) {
                        resource = transformation.transform(resource, width, height);
                    }
                    final WebMessageHandler result = provider.getTranscoder().transcode(resource);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The resource is unwrapped with get() on the main thread, and the
                            // target gets that object along with the transition.
                            target.onResourceReady(result.get(), transition);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            target.onLoadFailed(e);
                        }
                    });
                }
            }
        });
    }
}
