package app.session;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the WorkerPool's threads, numbered in the order they are made.
 */
final class WorkerThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger(0);

    @Override
    public final Thread newThread(Runnable r) {
        return new Thread(r, "worker_pool_" + count.getAndIncrement());
    }
}
