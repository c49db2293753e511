package com.jaltezo.common.log

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

object Log : Logger {
    /**
     * LogcatLogger is registered from the start; a custom logger of the same class replaces it
     * rather than adding a second.
     */
    private val loggers = mutableMapOf<KClass<*>, Logger>(LogcatLogger::class to LogcatLogger())

    /**
     * Add a custom [Logger]. The key will be the [Logger]'s [KClass]
     */
    fun addLogger(logger: Logger) {
        loggers[logger::class] = logger
    }

    override fun log(message: String) {
        // Each message is dispatched on its own coroutine, so messages from separate calls may
        // reach the loggers out of order.
        GlobalScope.launch {
            loggers.values.forEach {
                it.log(message)
            }
        }
    }

    /**
     * Print out the calling method.
     */
    fun recordMethod() {
        // Index 1 skips recordMethod's own frame, naming recordMethod's caller.
        val element = Exception().stackTrace[1]
        val fullClassName = element.className
        val simpleClassName = fullClassName.split('.').last()
        val methodName = element.methodName
        log("$simpleClassName: $methodName")
    }

    override fun log(throwable: Throwable, message: String) {
        GlobalScope.launch {
            loggers.values.forEach {
                it.log(throwable, message)
            }
        }
    }
}
