package com.calveria.android.identifier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.gson.JsonObject;
import com.calveria.android.StunResult;
import com.calveria.android.logging.ErrorReporter;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class StunClient {
    private static long[] keys = new long[8];

    @NotNull
    private final String portKey = decode("");

    @NotNull
    private final String ipv4Key = decode("");

    @NotNull
    private final String ipv6Key = decode("");

    @NotNull
    private final String serverHost = decode("");

    private final int serverPort = 19302;

    private final int timeoutMillis = 2000;

    private static StunResult parseResponse(byte[] response) throws UnknownHostException {
        ByteBuffer buffer = ByteBuffer.wrap(response).order(ByteOrder.BIG_ENDIAN);
        // Skip the 20-byte message header
        ((Buffer) buffer).position((int) keys[0] ^ 0xc2fa3a3);
        StunResult result = new StunResult();

        while (buffer.remaining() > 0) {
            int type = buffer.getShort() & ((int) keys[5] ^ 0x30c1449a);
            byte[] value = new byte[buffer.getShort() & ((int) keys[5] ^ 0x30c1449a)];
            buffer.get(value);
            // MAPPED-ADDRESS attribute
            if (type == ((int) keys[2] ^ 0x7cc2310)) {
                ByteBuffer attribute = ByteBuffer.wrap(value).order(ByteOrder.BIG_ENDIAN);
                attribute.get();
                byte family = attribute.get();
                short port = attribute.getShort();
                result.setPort(String.valueOf(((int) keys[5] ^ 0x30c1449a) & port));
                if (family != 1) {
                    if (family != 2) {
                        continue;
                    }
                    byte[] address = new byte[(int) keys[6] ^ 0x2d874a9a];
                    attribute.get(address);
                    String hostAddress = InetAddress.getByAddress(address).getHostAddress();
                    if (hostAddress != null) {
                        result.setIpv6(hostAddress);
                    }
                    continue;
                }
                byte[] address = new byte[4];
                attribute.get(address);
                String hostAddress = InetAddress.getByAddress(address).getHostAddress();
                if (hostAddress != null) {
                    result.setIpv4(hostAddress);
                }
            }
        }

        return result;
    }

    @NotNull
    private StunResult queryMappedAddress() {
        try {
            DatagramSocket socket = new DatagramSocket();
            socket.setSoTimeout(this.timeoutMillis);
            // Binding request: type 0x0001, zero length, random transaction id
            byte[] request = new byte[(int) keys[0] ^ 0xc2fa3a3];
            long headerKey = keys[1];
            request[(int) headerKey ^ 0x1fcff2d9] = (byte) ((int) headerKey ^ 0x1fcff2d9);
            long typeKey = keys[2];
            request[(int) typeKey ^ 0x7cc2310] = (byte) ((int) typeKey ^ 0x7cc2310);
            request[(int) keys[3] ^ 0x730670a4] = (byte) ((int) headerKey ^ 0x1fcff2d9);
            int index = 4;
            request[(int) keys[4] ^ 0x6c854fb9] = (byte) ((int) headerKey ^ 0x1fcff2d9);
            long step;
            int inverted;
            for (; index < ((int) keys[0] ^ 0xc2fa3a3); index = index + ((int) step ^ 0x7cc2310) + ((int) step ^ 0x7cc2310)
                    + (~((int) step ^ 0x7cc2310) | inverted) + (((int) step ^ 0x7cc2310) + index
                    - (((int) step ^ 0x7cc2310) + index + ((int) step ^ 0x7cc2310) + (~((int) step ^ 0x7cc2310) | inverted)))) {
                request[index] = (byte) (int) (Math.random() * 255.0);
                step = keys[2];
                inverted = ~index;
            }

            InetAddress serverAddress = InetAddress.getByName(this.serverHost);
            socket.send(new DatagramPacket(request, (int) keys[0] ^ 0xc2fa3a3, serverAddress, this.serverPort));
            byte[] response = new byte[512];
            DatagramPacket packet = new DatagramPacket(response, 512);

            StunResult result;
            try {
                socket.receive(packet);
                result = parseResponse(response);
            } catch (Exception e) {
                ErrorReporter.getInstance()
                        .log(new StringBuilder(decode(""))
                        .append(e).toString(), new Object[(int) keys[1] ^ 0x1fcff2d9]);
                result = new StunResult();
            } finally {
                socket.close();
            }

            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Nullable
    public final Object toJson() {
        StunResult result = this.queryMappedAddress();
        JsonObject json = new JsonObject();
        json.addProperty(this.portKey, result.getPort());
        json.addProperty(this.ipv4Key, result.getIpv4());
        json.addProperty(this.ipv6Key, result.getIpv6());
        return json;
    }

    // Decodes an obfuscated string constant
    public static String decode(String input) {
        StringBuilder builder = new StringBuilder();
        long step;
        int inverted;
        for (int index = (int) keys[1] ^ 0x1fcff2d9; index < input.length(); index = index + ((int) step ^ 0x7cc2310)
                + ((int) step ^ 0x7cc2310) + (~((int) step ^ 0x7cc2310) | inverted) + (((int) step ^ 0x7cc2310) + index
                - (((int) step ^ 0x7cc2310) + index + ((int) step ^ 0x7cc2310) + (~((int) step ^ 0x7cc2310) | inverted)))) {
            char charAt = input.charAt(index);
            long first = keys[7];
            long second = keys[2];
            int notChar = ~charAt;
            builder.append((char) (index % ((int) keys[5] ^ 0x30c1449a) ^ ((int) first ^ 0x3f6a3a5b) + charAt
                    + ((int) second ^ 0x7cc2310) + (~((int) first ^ 0x3f6a3a5b) | notChar) - (((int) first ^ 0x3f6a3a5b) + charAt
                    - (charAt + ((int) first ^ 0x3f6a3a5b) + ((int) second ^ 0x7cc2310) + (~((int) first ^ 0x3f6a3a5b) | notChar)))));
            step = keys[2];
            inverted = ~index;
        }

        return builder.toString();
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        keys[0] = 204448695L;
        keys[1] = 533721817L;
        keys[2] = 130818833L;
        keys[3] = 1929801894L;
        keys[4] = 1820676026L;
        keys[5] = 818002789L;
        keys[6] = 763841162L;
        keys[7] = 1063967364L;
    }
}
