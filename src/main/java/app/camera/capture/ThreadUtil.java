/*
 * Keeps one shared ThreadPoolExecutor for the app, built when the class loads. execute queues work
 * on it, and isMainThread tells callers which thread they are on.
 */
package app.camera.capture;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background work of the whole app runs on one pool of worker threads.
 */
public class ThreadUtil {
    private static final ExecutorService EXECUTOR = createExecutor();

    private static ExecutorService createExecutor() {
        int cores = Runtime.getRuntime().availableProcessors();
        final AtomicInteger count = new AtomicInteger();
        // Core and maximum size are both cores+1 and the queue is unbounded, so the pool never
        // grows past cores+1 threads. On 8 cores that is 9 workers, with further tasks waiting in
        // the queue.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(cores + 1, cores + 1, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // Threads are named app-worker-1, -2 and so on, in creation order. As daemon
                // threads they do not hold the JVM open.
                Thread thread = new Thread(r, "app-worker-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
        // Idle workers end after 30 s, so an idle app keeps no threads.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static boolean isMainThread() {
        // A plain worker thread has no looper, so myLooper returns null there and the result is
        // false.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
