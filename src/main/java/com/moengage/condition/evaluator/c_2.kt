package com.moengage.condition.evaluator

/**
 * A logger registered with LoggerHandler.d.
 */
interface c_2 {
    fun a(logLevel: b_2, e: Throwable?, message: () -> String)
}
