/*
 * Runs submitted tasks on one shared pool of five threads, created on the first execute call and
 * reused after that; an exception thrown while handing a task to the pool is logged rather than
 * rethrown.
 */
package radio.jow.jow.util.execution;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import radio.jow.jow.util.log.Logger;

public class ExecutorManager {

    private static ExecutorService threadPool;

    public static void execute(Runnable runnable) {
        if (threadPool == null) {
            threadPool = Executors.newFixedThreadPool(5);
        }
        try {
            threadPool.execute(runnable);
        }
        catch (Exception e) {
            Logger.e(e);
        }
    }
}
