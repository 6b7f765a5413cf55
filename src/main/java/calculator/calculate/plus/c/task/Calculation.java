/*
 * Base for calculations that holds the calculus, settings and callback, plus one static thread
 * pool that all subclasses share for running evaluations. Callback receives either a result list
 * or the exception from a failed run.
 */
package calculator.calculate.plus.c.task;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import calculator.calculate.plus.PlaceholderBase;
import calculator.calculate.plus.engine.CalcSettings;

public abstract class Calculation {
    public interface Callback {
        /**
         * show calculation result after the calculation finished
         *
         * @param current calculation part
         */
        void onResult(ArrayList<String> current); // calculated result
        /**
         * show error message after the calculation failed
         *
         * @param e calculation error
         */
        void onError(Exception e);
    }
    
    protected PlaceholderBase calculus;
    protected CalcSettings settings;
    protected Callback callback;

    public Calculation(PlaceholderBase calculus, CalcSettings settings, Callback callback) {
        this.calculus = calculus;
        this.settings = settings;
        this.callback = callback;
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // Thread pool
    ///////////////////////////////////////////////////////////////////////////

    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors, for example, the pool keeps 5 core threads and can grow to 9.
     */
    public static final int corePoolSize = cpuCount + 1;
    public static final int maximumPoolSize = cpuCount * 2 + 1;

    public static final ThreadFactory threadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // Each thread gets its own new group, and all threads share the same name; the 500000
            // byte stack size is only a request the VM may ignore.
            ThreadGroup threadPool = new ThreadGroup("threadGroup");
            // large stack size for deeply recursive evaluation
            return new Thread(threadPool, r, "Calculus Thread", 500000L);
        }
    };

    /**
     * ThreadPoolExecutor adds threads beyond the core count only once these 128 slots are full.
     * With the maximum number of threads busy and the queue full, further tasks are rejected.
     */
    public static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(128);

    public static final Executor executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize,
            1L, TimeUnit.SECONDS, workQueue, threadFactory);
}
