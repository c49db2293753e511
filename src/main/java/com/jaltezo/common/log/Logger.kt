package com.jaltezo.common.log

/**
 * A sink for the SDK's log lines ([Log] fans out to every one added, [LogcatLogger] is the default).
 */
interface Logger {
    fun log(message: String)

    fun log(throwable: Throwable, message: String)
}
