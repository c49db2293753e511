package com.lyft.kronos.internal.ntp

import java.net.InetAddress

/**
 * Resolves the NTP host name.
 */
interface c_2 {
    fun a(host: String): InetAddress
}
