/*
 * Stand-in for the car's SmartAccess box (the Bluetooth LE device in the car that the app's
 * smart_access_ble/BluetoothLEService talks to). It advertises its name (the car's QNR) and hosts the car
 * information and car control GATT services of BLEConstants. The booking server provisions it with the token and
 * session key it issued for a reservation of this car (provision). The phone writes the token and then signed
 * commands to the control characteristics in chunks of at most 20 bytes (2 bytes remaining length, little endian,
 * then up to 18 data bytes); the box joins them, accepts a token only if the server issued it, checks each command's
 * HMAC-SHA1 over the command and the box's current challenge with that token's session key, begins or ends the trip,
 * and answers as smart_access_messages.proto says: a new challenge on the authentication characteristic, the
 * TokenResponse on the debug characteristic and the SmartAccessResponseHeader on the responses characteristic, in
 * the same chunks. Its answers go out on the given Handler's thread, after the write that completed a message.
 * A Bluetooth host (Robolectric's shadows in tests) puts services() on the phone's connection and reports the
 * phone's GATT events through link(), which passes them on to the phone.
 */
package com.zendavio.standin.device;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.zendavio.iboxx_ble.SmartAccessMessages.SmartAccessCommand;
import com.zendavio.iboxx_ble.SmartAccessMessages.SmartAccessCommandType;
import com.zendavio.iboxx_ble.SmartAccessMessages.SmartAccessDevicePosition;
import com.zendavio.iboxx_ble.SmartAccessMessages.SmartAccessDeviceStatus;
import com.zendavio.iboxx_ble.SmartAccessMessages.SmartAccessMessage;
import com.zendavio.iboxx_ble.SmartAccessMessages.SmartAccessResponse;
import com.zendavio.iboxx_ble.SmartAccessMessages.SmartAccessResponseHeader;
import com.zendavio.iboxx_ble.SmartAccessMessages.SmartAccessResponseMessage;
import com.zendavio.iboxx_ble.SmartAccessMessages.TokenResponse;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SmartAccessBox {

	public static final UUID INFORMATION = UUID.fromString("869CEFA0-B058-11E4-AB27-00025B03E1F4");
	public static final UUID AUTHENTICATION_CAR = UUID.fromString("869CEFA2-B058-11E4-AB27-00025B03E1F4");
	public static final UUID DEBUG = UUID.fromString("869CEFB0-B058-11E4-AB27-00025B03E1F4");
	public static final UUID RESPONSES = UUID.fromString("869CEFB1-B058-11E4-AB27-00025B03E1F4");
	public static final UUID CONTROL = UUID.fromString("869CEF80-B058-11E4-AB27-00025B03E1F4");
	public static final UUID AUTHENTICATION_PHONE = UUID.fromString("869CEF82-B058-11E4-AB27-00025B03E1F4");
	public static final UUID COMMANDS = UUID.fromString("869CEF83-B058-11E4-AB27-00025B03E1F4");
	private static final UUID CLIENT_CONFIGURATION = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	private static final int CHUNK = 20;

	private final String qnr;
	private final Handler handler;
	private final double latitude, longitude;
	private final SecureRandom random = new SecureRandom();
	/** Session keys by the tokens the server issued for this car. */
	private final Map<ByteString, byte[]> issued = new HashMap<>();
	private final Map<UUID, ByteArrayOutputStream> incoming = new HashMap<>();
	private final List<BluetoothGattService> services = new ArrayList<>();
	private byte[] sessionKey;
	private byte[] challenge = new byte[0];
	private int tripStart;
	private final List<SmartAccessCommandType> executed = new ArrayList<>();

	public SmartAccessBox(String qnr, double latitude, double longitude, Handler handler) {
		this.qnr = qnr;
		this.latitude = latitude;
		this.longitude = longitude;
		this.handler = handler;
		BluetoothGattService information = new BluetoothGattService(INFORMATION, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		for (UUID uuid : new UUID[] {AUTHENTICATION_CAR, DEBUG, RESPONSES}) {
			BluetoothGattCharacteristic notifying = new BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_READ
					| BluetoothGattCharacteristic.PROPERTY_INDICATE, BluetoothGattCharacteristic.PERMISSION_READ);
			notifying.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIGURATION,
					BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
			information.addCharacteristic(notifying);
		}
		BluetoothGattService control = new BluetoothGattService(CONTROL, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		for (UUID uuid : new UUID[] {AUTHENTICATION_PHONE, COMMANDS}) {
			control.addCharacteristic(new BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_WRITE,
					BluetoothGattCharacteristic.PERMISSION_WRITE));
		}
		services.add(information);
		services.add(control);
	}

	/** What the booking server sends the box for a reservation of this car: its token and session key, Base64 as issued. */
	public void provision(String token, String sessionKey) {
		issued.put(ByteString.copyFrom(Base64.getDecoder().decode(token)), Base64.getDecoder().decode(sessionKey));
	}

	/** The advertisement: the complete local name, the car's QNR. */
	public byte[] advertisement() {
		byte[] name = qnr.getBytes(StandardCharsets.UTF_8);
		return ByteBuffer.allocate(name.length + 3).put((byte) (name.length + 1)).put((byte) 0x09).put(name).put((byte) 0).array();
	}

	public List<BluetoothGattService> services() {
		return services;
	}

	/** The commands the box carried out, in order. */
	public List<SmartAccessCommandType> executed() {
		return executed;
	}

	public boolean isInTrip() {
		return tripStart != 0;
	}

	/** The radio between the box and the phone on one connection: the box sees every write before the phone hears it was done. */
	public BluetoothGattCallback link(final BluetoothGattCallback phone) {
		return new BluetoothGattCallback() {
			@Override
			public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
				incoming.clear();
				phone.onConnectionStateChange(gatt, status, newState);
			}

			@Override
			public void onServicesDiscovered(BluetoothGatt gatt, int status) {
				phone.onServicesDiscovered(gatt, status);
			}

			@Override
			public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
				phone.onDescriptorWrite(gatt, descriptor, status);
			}

			@Override
			public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
				received(gatt, phone, characteristic.getUuid(), characteristic.getValue().clone());
				phone.onCharacteristicWrite(gatt, characteristic, status);
			}
		};
	}

	private void received(final BluetoothGatt gatt, final BluetoothGattCallback phone, final UUID uuid, byte[] chunk) {
		ByteArrayOutputStream message = incoming.computeIfAbsent(uuid, k -> new ByteArrayOutputStream());
		int remaining = chunk.length < 2 ? -1 : (chunk[0] & 0xFF) | (chunk[1] & 0xFF) << 8;
		if (chunk.length > CHUNK || remaining < chunk.length - 2) {
			// does not fit the air interface or the announced length: the message is dropped
			incoming.remove(uuid);
			return;
		}
		message.write(chunk, 2, chunk.length - 2);
		if (remaining > chunk.length - 2) {
			return;
		}
		incoming.remove(uuid);
		final byte[] bytes = message.toByteArray();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (AUTHENTICATION_PHONE.equals(uuid)) {
					onToken(gatt, phone, bytes);
				} else if (COMMANDS.equals(uuid)) {
					onCommand(gatt, phone, bytes);
				}
			}
		});
	}

	private void onToken(BluetoothGatt gatt, BluetoothGattCallback phone, byte[] token) {
		byte[] key = issued.get(ByteString.copyFrom(token));
		TokenResponse.Builder response = TokenResponse.newBuilder();
		if (key == null) {
			sessionKey = null;
			response.setStatus(TokenResponse.TokenReponseStatus.ERROR).setMessage(TokenResponse.TokenResponseMessage.CORRUPT_TOKEN);
		} else {
			sessionKey = key;
			newChallenge(gatt, phone);
			response.setStatus(TokenResponse.TokenReponseStatus.OK)
					.setMessage(TokenResponse.TokenResponseMessage.RESERVATION_INFO_HAS_BEEN_ADDED_TO_DEVICE)
					.setTokenId(ByteBuffer.wrap(token).getInt() & 0x7FFFFFFF);
		}
		notify(gatt, phone, DEBUG, response.build().toByteArray());
	}

	private void onCommand(BluetoothGatt gatt, BluetoothGattCallback phone, byte[] bytes) {
		SmartAccessResponseHeader.Builder header = SmartAccessResponseHeader.newBuilder();
		try {
			SmartAccessMessage message = SmartAccessMessage.parseFrom(bytes);
			if (sessionKey == null || !MessageDigest.isEqual(sign(message.getSmartAccessCommand()), message.getSignature().toByteArray())) {
				header.setRequestStatus(SmartAccessResponseHeader.SmartAccessResponseStatus.ERROR)
						.addMessages(SmartAccessResponseHeader.SmartAccessResponseHeaderMessage.WRONG_SIGNATURE);
			} else if (!message.getSmartAccessCommand().hasType()) {
				header.setRequestStatus(SmartAccessResponseHeader.SmartAccessResponseStatus.ERROR)
						.addMessages(SmartAccessResponseHeader.SmartAccessResponseHeaderMessage.UNKNOWN_TYPE);
			} else {
				header.setRequestStatus(SmartAccessResponseHeader.SmartAccessResponseStatus.OK)
						.setResponse(execute(message.getSmartAccessCommand().getType()))
						.setExecutionTime((int) (System.currentTimeMillis() / 1000));
			}
		} catch (InvalidProtocolBufferException e) {
			header.setRequestStatus(SmartAccessResponseHeader.SmartAccessResponseStatus.ERROR)
					.addMessages(SmartAccessResponseHeader.SmartAccessResponseHeaderMessage.CORRUPT_COMMAND);
		}
		header.setChallenge(ByteString.copyFrom(newChallenge(gatt, phone)));
		notify(gatt, phone, RESPONSES, header.build().toByteArray());
	}

	private SmartAccessResponse execute(SmartAccessCommandType type) {
		SmartAccessResponse.Builder response = SmartAccessResponse.newBuilder();
		if (type == SmartAccessCommandType.BEGIN_TRIP && isInTrip()) {
			response.setStatus(SmartAccessResponse.SmartAccessResponseStatus.ERROR).addMessages(SmartAccessResponseMessage.ALREADY_IN_TRIP);
		} else if (type == SmartAccessCommandType.END_TRIP && !isInTrip()) {
			response.setStatus(SmartAccessResponse.SmartAccessResponseStatus.ERROR).addMessages(SmartAccessResponseMessage.NOT_IN_TRIP);
		} else {
			executed.add(type);
			int now = (int) (System.currentTimeMillis() / 1000);
			SmartAccessDeviceStatus.Builder status = SmartAccessDeviceStatus.newBuilder().setPosition(SmartAccessDevicePosition.newBuilder()
					.setTimestamp(now).setLatitude((float) latitude).setLongitude((float) longitude).setQuality(1).setSatellitesInUse(8)
					.setHdop(0.9f));
			if (type == SmartAccessCommandType.BEGIN_TRIP) {
				tripStart = now;
				status.setStart(tripStart);
			} else {
				tripStart = 0;
			}
			response.setStatus(SmartAccessResponse.SmartAccessResponseStatus.OK).setDeviceStatus(status);
		}
		return response.build();
	}

	private byte[] sign(SmartAccessCommand command) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(sessionKey, "HmacSHA1"));
			mac.update(command.toByteArray());
			return mac.doFinal(challenge);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private byte[] newChallenge(BluetoothGatt gatt, BluetoothGattCallback phone) {
		challenge = new byte[8];
		random.nextBytes(challenge);
		BluetoothGattCharacteristic characteristic = services.get(0).getCharacteristic(AUTHENTICATION_CAR);
		characteristic.setValue(challenge);
		phone.onCharacteristicChanged(gatt, characteristic, challenge.clone());
		return challenge;
	}

	/** Sends the message to the phone in chunks, each headed by the bytes remaining from its start. */
	private void notify(BluetoothGatt gatt, BluetoothGattCallback phone, UUID uuid, byte[] message) {
		BluetoothGattCharacteristic characteristic = services.get(0).getCharacteristic(uuid);
		for (int i = 0; i < message.length; i += CHUNK - 2) {
			int remaining = message.length - i, size = Math.min(CHUNK - 2, remaining);
			byte[] chunk = ByteBuffer.allocate(size + 2).put((byte) remaining).put((byte) (remaining >> 8)).put(message, i, size).array();
			characteristic.setValue(chunk);
			phone.onCharacteristicChanged(gatt, characteristic, chunk);
		}
	}
}
