/*
 * Runs AsyncTask instances, choosing by platform level between the task's own execute() and a
 * private thread pool. The pool keeps cpuCount+1 core threads, grows to cpuCount*2+1, lets idle
 * extra threads end after one second and queues up to 128 tasks.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncTaskExecutor {
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    private static final int corePoolSize = cpuCount + 1;
    private static final int maxPoolSize = cpuCount * 2 + 1;
    /**
     * With 4 processors this gives 5 core and 9 maximum threads; ThreadPoolExecutor adds threads
     * past the core only once these 128 slots are full, and beyond that its default policy rejects
     * the task with an exception.
     */
    private static final BlockingQueue<Runnable> threadPoolQueue = new LinkedBlockingQueue<>(128);

    private static final ThreadFactory threadFactory = new AsyncTaskThreadFactory();
    private static final Executor executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 1l,
            TimeUnit.SECONDS, threadPoolQueue, threadFactory);

    public static void execute(AsyncTask task, Object... params) {
        // From KitKat, execute() uses AsyncTask's default executor, so the pool above serves only
        // Honeycomb to Jelly Bean.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            task.execute(params);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(executor, params);
        } else {
            task.execute(params);
        }
    }

}
