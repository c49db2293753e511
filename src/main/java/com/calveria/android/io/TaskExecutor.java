package com.calveria.android.io;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Phaser;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs work from a RunnableFactory and returns only once that work has finished.
 */
public interface TaskExecutor {

    /**
     * Runs the work created by the given factory and waits for it to finish.
     *
     * @param task the work to execute.
     */
    void execute(
        RunnableFactory task
    );

    /**
     * Creates exactly one runnable and runs it on the calling thread, so the work is sequential
     * and any exception reaches the caller.
     */
    private static void runInline(
        RunnableFactory task
    ) {
        task.createRunnable().run();
    }

    TaskExecutor INLINE_EXECUTOR = TaskExecutor::runInline;

    // Builds a parallel executor instance that is not kept; always returns true.
    static boolean initialize() {
        new TaskExecutor() {

            // At most 32 workers, and fewer on machines with fewer processors.
            private final int threadCount = Math.min(32, Runtime.getRuntime().availableProcessors());

            private static void runAndArrive(
                RunnableFactory task,
                Phaser phaser
            ) {
                Runnable runnable = task.createRunnable();
                runnable.run();
                phaser.arriveAndDeregister();
            }

            @Override
            public final void execute(
                RunnableFactory task
            ) {
                // The queue holds 4 tasks. When it is full, CallerRunsPolicy runs the task on the
                // calling thread, so no task is rejected.
                ThreadPoolExecutor executor = new ThreadPoolExecutor(
                    threadCount,
                    threadCount,
                    0L,
                    TimeUnit.MILLISECONDS,
                    new ArrayBlockingQueue<>(4),
                    new ThreadPoolExecutor.CallerRunsPolicy()
                );

                // "register" this thread with the phaser
                Phaser phaser = new Phaser(1);

                // The factory is asked for a new runnable once per worker, so threadCount copies
                // of the work run at once.
                for (int i = 0; i < threadCount; i++) {
                    final Runnable runnable;
                    runnable = () -> runAndArrive(task, phaser);
                    // Registering before submitting keeps the phaser from advancing before every
                    // worker has arrived.
                    phaser.register(); // register before execution
                    executor.execute(runnable);
                }

                // wait until every task has arrived
                phaser.arriveAndAwaitAdvance();

                // Every worker has arrived by this point. shutdownNow only stops the pool's idle
                // threads.
                executor.shutdownNow();
            }
        };

        return true;
    }

    boolean initialized = initialize();
}
