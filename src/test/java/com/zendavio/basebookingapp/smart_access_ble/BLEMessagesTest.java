/*
 * Checks, without any radio, the byte-level messages that BLETools and BLEConverter exchange with
 * the box. The first test signs a BeginTrip command and recomputes the HMAC-SHA1 itself, over the
 * command bytes followed by the challenge. It then checks the chunks: each is at most 20 bytes,
 * opens with a little-endian count of the bytes still left, and joining them parses back to an
 * equal message. The second test converts an OK EndTrip response that has no device status.
 */
package com.zendavio.basebookingapp.smart_access_ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zendavio.cocosoftrestapi.entities.smart_access.SmartAccessCommandOptions;
import com.zendavio.cocosoftrestapi.entities.smart_access.SmartAccessCommandResult;
import com.zendavio.cocosoftrestapi.enums.smart_access.SmartAccessCommand;
import com.zendavio.cocosoftrestapi.enums.smart_access.SmartAccessResult;
import com.zendavio.iboxx_ble.SmartAccessMessages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** What goes over the air to the box and back, on bytes. */
@RunWith(RobolectricTestRunner.class)
public class BLEMessagesTest {

	/** The command for the box is signed over command + challenge with the session key and sent in 20-byte chunks that join back. */
	@Test
	public void signedCommandGoesInChunksAndJoinsBack() throws Exception {
		byte[] challenge = {1, 2, 3, 4, 5, 6, 7, 8};
		byte[] sessionKey = "0123456789abcdef".getBytes("US-ASCII");
		SmartAccessMessages.SmartAccessCommand command = BLEConverter.fromGSMSmartAccessCommandOptions(
				new SmartAccessCommandOptions(SmartAccessCommand.BeginTrip, null));
		SmartAccessMessages.SmartAccessMessage message = BLETools.createSmartAccessMessage(command, challenge, sessionKey);

		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(sessionKey, "HmacSHA1"));
		byte[] commandBytes = command.toByteArray();
		// The expected signature covers the command bytes first and then the challenge; swapping
		// the order gives a different MAC.
		byte[] expected = mac.doFinal(ByteBuffer.allocate(commandBytes.length + challenge.length).put(commandBytes).put(challenge).array());
		assertArrayEquals(expected, message.getSignature().toByteArray());

		byte[] bytes = message.toByteArray();
		List<byte[]> chunks = BLETools.divideArray(bytes);
		// Each chunk holds 2 header bytes and up to 18 payload bytes, so the count is a ceiling
		// division. For example, 40 bytes gives (40 + 17) / 18 = 3 chunks.
		assertEquals((bytes.length + 17) / 18, chunks.size());
		for (int i = 0; i < chunks.size(); i++) {
			byte[] chunk = chunks.get(i);
			assertTrue(chunk.length <= 20);
			// The header of chunk i is the number of bytes left from its start, low byte first.
			// For 40 bytes the chunks read 40, 22 and 4.
			assertEquals(bytes.length - 18 * i, (chunk[0] & 0xFF) | (chunk[1] & 0xFF) << 8);
		}
		assertEquals(message, SmartAccessMessages.SmartAccessMessage.parseFrom(BLETools.joinArrays(chunks)));
	}

	/** A box that accepts without sending its status leaves the trip counted as used, without a made-up position. */
	@Test
	public void acceptedResponseWithoutDeviceStatusCountsAsUsed() {
		// Both the request status and the response status are OK, and no device status is set at
		// all.
		SmartAccessMessages.SmartAccessResponseHeader header = SmartAccessMessages.SmartAccessResponseHeader.newBuilder()
				.setRequestStatus(SmartAccessMessages.SmartAccessResponseHeader.SmartAccessResponseStatus.OK)
				.setResponse(SmartAccessMessages.SmartAccessResponse.newBuilder()
						.setStatus(SmartAccessMessages.SmartAccessResponse.SmartAccessResponseStatus.OK))
				.build();

		SmartAccessCommandResult result = BLEConverter.fromBLESmartAccessResponseHeader(
				new SmartAccessCommandOptions(SmartAccessCommand.EndTrip, null), header);

		assertEquals(SmartAccessResult.Accepted, result.getSmartAccessResult());
		assertTrue(result.isReservationWasUsed());
		assertNull(result.getGpsPosition());
	}
}
