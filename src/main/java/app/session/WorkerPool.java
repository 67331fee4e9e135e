/*
 * Holds a fixed pool of four threads made by WorkerThreadFactory, created when the instance is
 * built.
 */
package app.session;


import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WorkerPool {
    private final Object monitor = new Object();
    private final ExecutorService executor;

    {
        this.executor = Executors.newFixedThreadPool(4, new WorkerThreadFactory());
    }
}
