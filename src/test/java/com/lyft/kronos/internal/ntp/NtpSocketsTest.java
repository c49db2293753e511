/*
 * Passes only if the looked-up host equals the loopback address and the 48 request bytes reach the
 * listening socket complete and unchanged.
 */
package com.lyft.kronos.internal.ntp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;

/**
 * The socket, packets and host lookup an SNTP exchange is made of (b_2, d_2), over the loopback.
 */
public class NtpSocketsTest {

    @Test
    public void sendsWholeBufferToResolvedHostAndReceivesIntoBuffer() throws Exception {
        b_2 factory = new b_2();
        InetAddress host = new d_2().a(InetAddress.getLoopbackAddress().getHostName());
        assertEquals(InetAddress.getLoopbackAddress(), host);

        byte[] request = new byte[48];
        request[0] = 0x1b;
        // Port 0 binds the listener to any free port, which getLocalPort reads back; both sockets
        // close when the block ends.
        try (DatagramSocket server = new DatagramSocket(0, host); DatagramSocket client = factory.a()) {
            DatagramPacket sent = factory.c(request, host, server.getLocalPort());
            client.send(sent);

            byte[] buffer = new byte[48];
            DatagramPacket received = factory.b(buffer);
            server.receive(received);
            // A length of 48 means nothing was cut off, and the array check then compares every
            // byte.
            assertEquals(48, received.getLength());
            assertArrayEquals(request, buffer);
        }
    }
}
