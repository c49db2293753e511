package com.jaltezo.sdk.journey.common.ml_processors

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Forwards commands to [executor] unless it has been shut down, both when submitting and when running.
 */
class GatedExecutor(private val executor: Executor) : Executor {
    private val shutdownFlag = AtomicBoolean()

    /**
     * Lets the same executor be used again after shutdown().
     */
    fun resume() {
        shutdownFlag.set(false)
    }

    override fun execute(command: Runnable) {
        if (shutdownFlag.get()) {
            return
        }

        // The flag is checked again when the command runs, so commands queued before shutdown()
        // but not yet run are dropped.
        executor.execute { runUnlessShutdown(this, command) }
    }

    private fun runUnlessShutdown(gatedExecutor: GatedExecutor, command: Runnable) {
        if (gatedExecutor.shutdownFlag.get()) {
            return
        }
        command.run()
    }

    fun shutdown() {
        shutdownFlag.set(true)
    }
}
