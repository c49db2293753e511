/*
 * Runs a UDP server on the loopback at the port StunClient queries, on its own thread, while the
 * client's blocking exchange runs on the test thread. The server records the request and builds
 * its reply from it. The reply's address is 16 random bytes, so the client can only report the
 * right text by parsing the reply. The server socket is closed before the second call, so that
 * call gets no reply.
 */
package com.calveria.android.identifier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * StunClient asks the STUN server (its host is blank in the code, so the loopback) on port 19302 for
 * this device's public address; a stand-in server here answers with a MAPPED-ADDRESS the test makes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StunClientTest {

    @Test
    public void reportsMappedAddressFromBindingResponse() throws Exception {
        byte[] mapped = new byte[16];
        new Random().nextBytes(mapped);
        byte[][] request = new byte[1][];
        try (DatagramSocket server = new DatagramSocket(19302, InetAddress.getLoopbackAddress())) {
            Thread answer = new Thread(() -> {
                try {
                    DatagramPacket in = new DatagramPacket(new byte[512], 512);
                    server.receive(in);
                    request[0] = Arrays.copyOf(in.getData(), in.getLength());
                    // Binding Response: header with the request's transaction id, then MAPPED-ADDRESS
                    // (IPv6 family) and an attribute the client skips
                    ByteBuffer out = ByteBuffer.allocate(20 + 24 + 8);
                    // The message length 32 counts the attributes after the 20-byte header: 4 + 20
                    // for MAPPED-ADDRESS and 4 + 4 for the last attribute, which is also why the
                    // buffer holds 20 + 24 + 8 bytes. Request bytes 4 to 19 are copied to the same
                    // place in the reply.
                    out.putShort((short) 0x0101).putShort((short) 32).put(request[0], 4, 16);
                    out.putShort((short) 0x0001).putShort((short) 20).put((byte) 0).put((byte) 2).putShort((short) 54321).put(mapped);
                    out.putShort((short) 0x8022).putShort((short) 4).putInt(0);
                    server.send(new DatagramPacket(out.array(), out.capacity(), in.getSocketAddress()));
                } catch (Exception ignored) {
                }
            });
            answer.start();
            JsonObject json = (JsonObject) new StunClient().toJson();
            // join makes the server thread's write of request[0] visible here and ensures the
            // reply has been sent before the assertions run.
            answer.join();

            // A 20-byte request is a bare header: its first two bytes give the message type, and
            // the next two give a zero attribute length.
            assertEquals(20, request[0].length);
            assertArrayEquals(new byte[]{0, 1, 0, 0}, Arrays.copyOf(request[0], 4));
            // every key of the result is blank in the code, so only the last one (IPv6) stays
            assertEquals(InetAddress.getByAddress(mapped).getHostAddress(), json.get("").getAsString());
        }

        // no answer: the client gives up after its timeout and reports no address
        JsonObject none = (JsonObject) new StunClient().toJson();
        assertTrue(none.get("").isJsonNull());
    }
}
