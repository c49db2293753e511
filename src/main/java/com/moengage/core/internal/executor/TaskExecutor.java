package com.moengage.core.internal.executor;

import app.contract.NonNull;

/**
 * Executes tasks submitted by the SDK.
 */
public interface TaskExecutor {

    /**
     * Submits a task for execution.
     *
     * @param task the {@link Runnable} to execute.
     */
    void submit(@NonNull Runnable task);

    /**
     * Same task contract as submit(), for urgent tasks. The task must not be null.
     */
    void submitUrgent(@NonNull Runnable task);

    /**
     * The Job argument must not be null.
     */
    boolean isSyncAllowed(@NonNull Job job);

    boolean isSyncPending(@NonNull Job job);
}
