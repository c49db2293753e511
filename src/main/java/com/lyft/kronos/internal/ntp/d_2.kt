/*
 * Resolves a host name or IP literal through JDK InetAddress lookup.
 */
package com.lyft.kronos.internal.ntp

import java.net.InetAddress

class d_2 : c_2 {
    override fun a(host: String): InetAddress {
        return InetAddress.getByName(host)
    }
}
