package com.lyft.kronos.internal.ntp

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

/**
 * Makes the UDP socket and the packets of an SNTP exchange.
 */
interface a_2 {
    fun a(): DatagramSocket

    fun b(buffer: ByteArray): DatagramPacket

    fun c(buffer: ByteArray, address: InetAddress, port: Int): DatagramPacket
}
