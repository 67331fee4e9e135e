package app.session;

import android.support.v4.media.session.k_2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WorkerPool extends k_2 {
    private final Object monitor = new Object();
    private final ExecutorService executor;

    {
        // Four fixed threads from WorkerThreadFactory. Extra tasks wait in the executor's
        // unbounded queue.
        this.executor = Executors.newFixedThreadPool(4, new WorkerThreadFactory());
    }
}
