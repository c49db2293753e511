package com.moengage.condition.evaluator

/**
 * Log levels passed to the registered loggers (c_2).
 */
enum class b_2 {
    VERBOSE,
    ERROR
}
