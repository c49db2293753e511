package com.moengage.condition.evaluator

object LoggerHandler {
    private var loggers: MutableMap<String, c_2> = mutableMapOf()

    /**
     * Logs the message with every registered logger.
     *
     * @param logLevel the log level to use for the message
     * @param e an optional throwable to include in the log message
     * @param message a lambda returning the message to log
     */
    fun a(
        logLevel: b_2 = b_2.VERBOSE,
        e: Throwable? = null,
        message: () -> String
    ) {
        // The message lambda is passed on without being run, so with no logger registered it is
        // never built.
        loggers.forEach { (_, logger) ->
            logger.a(logLevel, e, message)
        }
    }

    /**
     * Removes the logger registered under the given key.
     *
     * @param key The key of the logger to remove.
     */
    fun c(key: String) {
        loggers.remove(key)
    }

    /**
     * Registers a logger under the given key, unless one is already registered under it.
     *
     * @param key The key to register the logger under.
     * @param logger The logger to add.
     */
    fun d(key: String, logger: c_2) {
        // The first logger registered under a key stays until c removes it, and later
        // registrations under that key are ignored.
        if (loggers[key] == null) {
            loggers[key] = logger
        }
    }
}
