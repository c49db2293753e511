package com.calveria.android.io;

/**
 * The parallel executor calls this once per worker, so each call should return its own runnable.
 */
public interface RunnableFactory {
    
    /**
     * Create a runnable.
     *
     * @return the {@link Runnable} object.
     */
    Runnable createRunnable();
}
