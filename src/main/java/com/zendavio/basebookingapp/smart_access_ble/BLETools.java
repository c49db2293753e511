/*
 * Builds signed smart-access protocol messages and frames byte payloads for BLE transfer. The
 * createSmartAccessMessage overloads wrap a command in a SmartAccessMessage. Its signature comes
 * from generateResponseHMAC, an HMAC-SHA1 over the serialized command followed by the challenge,
 * keyed with the session key. divideArray and joinArrays are inverse framings. Each chunk carries
 * a two-byte little-endian count of the bytes remaining from that chunk onward, then up to 18 data
 * bytes, so a count of 18 or less marks the last chunk. The hex and toString helpers only format
 * bytes and responses for logging.
 */
package com.zendavio.basebookingapp.smart_access_ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.zendavio.iboxx_ble.SmartAccessMessages;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class BLETools {
    /**
     * Sorts ignore_conditions in place by enum number before adding them, so the caller's list is
     * reordered and one set of conditions always serializes in the same order. The signature is
     * computed from these exact command bytes, so the command must not change after it is built.
     */
    public static SmartAccessMessages.SmartAccessMessage createSmartAccessMessage(SmartAccessMessages.SmartAccessCommandType commandType, ArrayList<SmartAccessMessages.SmartAccessCondition> ignore_conditions,
                                                                                  byte[] challenge, byte[] sessionKey) {
        SmartAccessMessages.SmartAccessMessage.Builder smartAccessMessageBuilder = SmartAccessMessages.SmartAccessMessage.newBuilder();
        Collections.sort(ignore_conditions, new Comparator<SmartAccessMessages.SmartAccessCondition>() {
                    public int compare(SmartAccessMessages.SmartAccessCondition s1, SmartAccessMessages.SmartAccessCondition s2) {
                        return Double.compare(s1.getNumber(),s2.getNumber());
                    }
                }
        );
        SmartAccessMessages.SmartAccessCommand smartAccessCommand = SmartAccessMessages.SmartAccessCommand.newBuilder().setType(commandType).addAllIgnoreConditions(ignore_conditions).build();
        Logger.d(toHexString(smartAccessCommand.toByteArray()));
        smartAccessMessageBuilder.setSmartAccessCommand(smartAccessCommand);
        // generateResponseHMAC returns null if HMAC setup fails. challenge and sessionKey must be
        // non-null, because the challenge length is read directly.
        smartAccessMessageBuilder.setSignature(ByteString.copyFrom(generateResponseHMAC(smartAccessCommand, challenge, sessionKey)));
        return smartAccessMessageBuilder.build();
    }

    /**
     * Signs a command the caller has already built and does not sort its ignore conditions, so the
     * caller controls the exact bytes that are signed.
     */
    public static SmartAccessMessages.SmartAccessMessage createSmartAccessMessage(SmartAccessMessages.SmartAccessCommand smartAccessCommand,
                                                                                  byte[] challenge, byte[] sessionKey) {
        SmartAccessMessages.SmartAccessMessage.Builder smartAccessMessageBuilder = SmartAccessMessages.SmartAccessMessage.newBuilder();
        smartAccessMessageBuilder.setSmartAccessCommand(smartAccessCommand);
        smartAccessMessageBuilder.setSignature(ByteString.copyFrom(generateResponseHMAC(smartAccessCommand, challenge, sessionKey)));
        return smartAccessMessageBuilder.build();
    }

    /**
     * Gives the UUID in its standard string form, which getUUIDForCharacteristicString parses
     * back.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static String getStringForCharacteristic(BluetoothGattCharacteristic characteristic) {
        return characteristic.getUuid().toString();
    }

    public static UUID getUUIDForCharacteristicString(String characteristicUUID) {
        return UUID.fromString(characteristicUUID);
    }

    /**
     * Divides a byte array into chunks (array of byte arrays)
     * Each chunk: 2 bytes remaining length (little endian) + up to 18 data bytes
     * @param originalArray the array which should be divided
     * @return the chunks array of byte arrays
     */
    public static List<byte[]> divideArray(byte[] originalArray) {
        List<byte[]> chunks = new ArrayList<>();
        // 18 data bytes plus the 2-byte header make each chunk at most 20 bytes.
        int chunkSize = 18;
        for (int i = 0; i < originalArray.length; i += chunkSize) {
            int end = Math.min(originalArray.length, i + chunkSize);
            byte[] dataArray = Arrays.copyOfRange(originalArray, i, end);
            // two bytes length remaining bytes length
            byte[] lengthArray = new byte[2];

            // The header holds the bytes left from this chunk's start, not this chunk's size.
            // Example: a 40-byte array yields chunks at i = 0, 18 and 36, with headers 40
            // (0x28,0x00), 22 and 4 and data sizes 18, 18 and 4. An empty array yields no chunks.
            // Only the low 16 bits are kept, so the header can express at most 65535.
            int remainingLength = originalArray.length-i;
            lengthArray[0] = (byte)(remainingLength & 0xFF);
            lengthArray[1] = (byte)((remainingLength >> 8) & 0xFF);
            chunks.add(ByteBuffer.allocate(dataArray.length+2).put(lengthArray).order(ByteOrder.LITTLE_ENDIAN).put(dataArray).array());
        }
        return chunks;
    }

    /**
     * Joins an array of byte arrays to a byte array
     * @param originalArray the array which should be joined
     * @return the byte array joined
     */
    public static byte[] joinArrays(List<byte[]> originalArray) {
        // Starts empty and is reallocated for each chunk, growing by that chunk's data size. An
        // empty list, or one with no usable chunks, returns a zero-length array.
        ByteBuffer buffer = ByteBuffer.allocate(0);
        for (byte[] chunk : originalArray) {
            // Chunks too short to hold the two-byte header are skipped instead of failing the
            // whole join.
            if (chunk == null || chunk.length < 2) {
                continue;
            }
            byte[] lengthArray = Arrays.copyOfRange(chunk, 0, 2);
            ByteBuffer byteBuffer = ByteBuffer.wrap(lengthArray).order(ByteOrder.LITTLE_ENDIAN);
            // Masking with 0xFFFF reads the header as unsigned, so counts from 32768 to 65535 do
            // not turn negative.
            int length = byteBuffer.getShort(0) & 0xFFFF;
            //checks if the remaining length fits into the current chunk
            byte[] dataArray;
            // A count of 18 or less marks the final chunk, and only that many data bytes are
            // taken, which drops any trailing bytes. For example, header 4 on a 20-byte chunk
            // copies bytes 2 to 5, and Math.min stops at the chunk end if the chunk is shorter. A
            // larger count means more chunks follow, so every byte after the header is taken.
            if (length <= 18) {
                dataArray = Arrays.copyOfRange(chunk, 2, Math.min(chunk.length, length + 2));
            } else {
                dataArray = Arrays.copyOfRange(chunk, 2, chunk.length);
            }
            buffer = ByteBuffer.allocate(buffer.capacity() + dataArray.length).put(buffer.array()).put(dataArray);
        }
        return buffer.array();
    }

    /**
     * Produces text such as [0x0A,0xFF]. A null array gives an empty string.
     */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }

        StringBuffer ret = new StringBuffer(bytes.length * 2);
        ret.append("[");
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0)
                ret.append(",");
            ret.append("0x");
            // The shift sign-extends negative bytes, but toHex keeps only the low four bits. Byte
            // 0xAB (-85) shifts to -6, which masks to 0xA, and the low nibble then gives 0xB.
            ret.append(toHex(bytes[i] >> 4));
            ret.append(toHex(bytes[i]));
        }
        ret.append("]");
        return ret.toString();
    }

    public static char toHex(int nibble) {
        final char[] hexDigit = {'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        // Masking with 0xF keeps any int within the 16-entry table.
        return hexDigit[nibble & 0xF];
    }
    /**
     * A new Mac is created on each call, so the helper keeps no shared state between signatures.
     */
    private static byte[] hmacSha1(byte[] value, byte[] key) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException {
        String type = "HmacSHA1";
        SecretKeySpec secret = new SecretKeySpec(key, type);
        Mac mac = Mac.getInstance(type);
        mac.init(secret);
        return mac.doFinal(value);
    }

    /**
     * Generates a HMAC-SHA1 signature for commands with challenge
     * @param smartAccessCommand the smartAccessCommand from which the signature is generated
     * @param commandChallenge the challenge appended to the command bytes
     * @param base64DecodedSessionKey the session key used as HMAC key
     * @return null if error. Otherwise the signature as byte array
     */
    public static byte[] generateResponseHMAC(SmartAccessMessages.SmartAccessCommand smartAccessCommand, byte[] commandChallenge, byte[] base64DecodedSessionKey) {
        // The signed input is the command bytes followed by the challenge bytes, so the signature
        // depends on both.
        byte[] valueBytes = smartAccessCommand.toByteArray();
        byte[] valueCommand = ByteBuffer.allocate(valueBytes.length + commandChallenge.length).put(valueBytes).put(commandChallenge).array();
        // Each failure prints its stack trace and falls through to return null.
        try {
            return hmacSha1(valueCommand, base64DecodedSessionKey);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a log line. The nested response and challenge are formatted by the overloads below,
     * and the messages by their own toString through TextUtils.join.
     */
    public static String toString(SmartAccessMessages.SmartAccessResponseHeader smartAccessResponseHeader) {
        return "status = " + smartAccessResponseHeader.getRequestStatus() +
                ", response = {" + toString(smartAccessResponseHeader.getResponse()) + "}" +
                ", challenge = " + toString(smartAccessResponseHeader.getChallenge()) +
                ", messages = " +  "[" + TextUtils.join(", ", smartAccessResponseHeader.getMessagesList()) + "]";
    }

    public static String toString(ByteString bytesString) {
        return toHexString(bytesString.toByteArray());
    }

    public static String toString(SmartAccessMessages.SmartAccessResponse smartAccessResponse) {
        return  "status = " + smartAccessResponse.getStatus().name() +
                ", messages = " +  "[" + TextUtils.join(", ", smartAccessResponse.getMessagesList()) + "]" +
                ", conditions = " +  "[" + TextUtils.join(", ", smartAccessResponse.getConditionsList()) + "]" +
                ", ignored_conditions = " +  "[" + TextUtils.join(", ", smartAccessResponse.getIgnoredConditionsList()) + "]";
    }

    public static String toString(SmartAccessMessages.TokenResponse tokenResponse) {
        return "status = " + tokenResponse.getStatus().name() +
                ", message = " + tokenResponse.getMessage().name() +
                ", token_id = " + tokenResponse.getTokenId();
    }
}
