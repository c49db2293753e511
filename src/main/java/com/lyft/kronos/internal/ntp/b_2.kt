/*
 * Creates UDP sockets and datagram packets through the JDK classes.
 */
package com.lyft.kronos.internal.ntp

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

class b_2 : a_2 {

    override fun a(): DatagramSocket {
        // Binds to any free local port.
        return DatagramSocket()
    }

    override fun b(buffer: ByteArray): DatagramPacket {
        return DatagramPacket(buffer, buffer.size)
    }

    override fun c(
        buffer: ByteArray,
        address: InetAddress,
        port: Int
    ): DatagramPacket {
        // Addressed form, used for sending; its length is the full buffer.
        return DatagramPacket(buffer, buffer.size, address, port)
    }
}
