/*
 * Runs a bound service that connects to a BLE device, sets up indications and exchanges framed
 * protocol messages, reporting each event through broadcast intents. After connect, the GATT
 * callback starts service discovery. It then enables the authentication, debug and
 * smart-access-response characteristics in turn, each step started when the previous descriptor
 * write completes, and finally sends the stored token. Outgoing bytes are split by
 * BLETools.divideArray into a per-characteristic queue, drained one write per
 * onCharacteristicWrite, and the sending flag allows one transfer at a time. Incoming chunks
 * collect in receivingQueues until the final one arrives, then are joined and broadcast.
 * Challenges go to the challenge field.
 */
package com.zendavio.basebookingapp.smart_access_ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.zendavio.cocosoftrestapi.entities.SmartAccessData;
import com.zendavio.iboxx_ble.SmartAccessMessages;
import com.orhanobut.logger.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Service for managing Bluetooth Low Energy connection.
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothLEService extends Service {
    private final static String TAG = BluetoothLEService.class.getSimpleName();


    /**
     * Client characteristic configuration descriptor, which setCharacteristicNotification writes
     * to turn on indications.
     */
    private static final UUID CONFIG_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * bluetoothManager and bluetoothAdapter are set by initialize. bluetoothGatt is replaced on
     * each connect, and writeValue and setCharacteristicNotification return early while it is
     * null.
     */
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;

    // Binder given to clients to use BluetoothLEService methods
    private final IBinder mBinder = new LocalBinder();

    /**
     * Partial incoming messages keyed by characteristic. An entry exists only between a first
     * chunk whose header exceeds 18 and the final chunk. Both maps are replaced on every connect.
     */
    HashMap <UUID, List<byte[]>> receivingQueues = new HashMap<UUID, List<byte[]>>();
    /**
     * Outgoing chunks not yet written, keyed by characteristic. trySendNextPart takes them from
     * the front.
     */
    HashMap <UUID, List<byte[]>> sendingQueues = new HashMap<UUID, List<byte[]>>();

    /**
     * Token data passed to connect and sent by sendToken once the last indication is enabled.
     */
    private SmartAccessData bluetoothToken;

    /**
     * Returned from onBind so that clients bound in the same process can call the service's
     * methods directly.
     */
    public class LocalBinder extends Binder {
        public BluetoothLEService getService() {
            return BluetoothLEService.this;
        }
    }

    /**
     * True from the start of a transfer until its queue empties or a write is refused. While it is
     * true, new send requests are ignored rather than queued.
     */
    private boolean sending = false;

    /**
     * Latest challenge from the authentication characteristic, set by notifications and by reads.
     * It is null until one arrives.
     */
    public byte[] challenge;

    /**
     * Each action is sent with sendBroadcast. Only the two response actions carry EXTRA_VALUE, and
     * only ACTION_READ_RSSI carries EXTRA_RSSI.
     */
    public final static String ACTION_GATT_CONNECTED =
            "com.zendavio.iboxx_ble.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED =
            "com.zendavio.iboxx_ble.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED =
            "com.zendavio.iboxx_ble.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_READ_RSSI =
            "com.zendavio.iboxx_ble.ACTION_READ_RSSI";
    public final static String ACTION_NEW_TOKEN_RESPONSE_RECEIVED =
            "com.zendavio.iboxx_ble.ACTION_NEW_TOKEN_RESPONSE_RECEIVED";
    public final static String ACTION_NEW_SMART_ACCESS_RESPONSE_RECEIVED =
            "com.zendavio.iboxx_ble.ACTION_NEW_SMART_ACCESS_RESPONSE_RECEIVED";
    public final static String ACTION_TOKEN_SENT =
            "com.zendavio.iboxx_ble.ACTION_TOKEN_SENT";
    public final static String ACTION_SMART_ACCESS_COMMAND_SENT =
            "com.zendavio.iboxx_ble.ACTION_SMART_ACCESS_COMMAND_SENT";
    public final static String EXTRA_VALUE =
            "value";
    public final static String EXTRA_RSSI =
            "EXTRA_RSSI";

    // Implements callback methods for GATT events that the app cares about.  For example,
    // connection change and services discovered.
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String intentAction;
            Log.d(TAG, "status: " + status + ", newState: " + newState);
            // Connected is broadcast before discovery starts. The discovery result arrives in
            // onServicesDiscovered, which begins the indication setup.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                intentAction = ACTION_GATT_CONNECTED;
                broadcastUpdate(intentAction);
                Log.i(TAG, "Connected to " + gatt.getDevice().getName());
                // Attempts to discover services after successful connection.
                Log.i(TAG, "Attempting to start service discovery for " +
                        gatt.getDevice().getName() + ": " + gatt.discoverServices());

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED|| newState == BluetoothProfile.STATE_DISCONNECTING) {
                intentAction = ACTION_GATT_DISCONNECTED;
                Log.i(TAG, "Disconnected from " +
                        gatt.getDevice().getName());
                broadcastUpdate(intentAction);
                // Closes the gatt passed in, not the field, which differ if connect() ran again in
                // between. Errors are swallowed so a second close does no harm.
                // STATE_DISCONNECTING also closes here.
                try { gatt.close(); } catch ( Exception e) { }
            }
        }
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
                                      int status) {

            // Indications are enabled one at a time, each started from the completion of the
            // previous descriptor write, because BluetoothGatt handles one pending operation at a
            // time. The order is authentication, then debug, then smart-access responses, and then
            // the token is sent. The chain advances whatever the write status is.
            if (BLEConstants.CAR_INFORMATION_AUTHENTICATION_CAR_UUID.equals(descriptor.getCharacteristic().getUuid())) {
                // enable debug notifications
                setCharacteristicNotification(BLEConstants.CAR_INFORMATION_DEBUG_UUID, true);
            } else if (BLEConstants.CAR_INFORMATION_DEBUG_UUID.equals(descriptor.getCharacteristic().getUuid())) {
                setCharacteristicNotification(BLEConstants.CAR_INFORMATION_SMART_ACCESS_RESPONSES_UUID, true);
            } else if (BLEConstants.CAR_INFORMATION_SMART_ACCESS_RESPONSES_UUID.equals(descriptor.getCharacteristic().getUuid())) {
                sendToken();
            }
        }

        @Override
        // New services discovered
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Only a successful discovery starts the indication chain. On failure a warning is all
            // that happens here.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
                // enable challenge notifications
                setCharacteristicNotification(BLEConstants.CAR_INFORMATION_AUTHENTICATION_CAR_UUID, true);
            } else {
                Log.w(TAG, "onServicesDiscovered for " + gatt.getDevice().getName() + " received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {
            // A read of the authentication characteristic stores its value as the challenge, the
            // same as a notification does.
            if (BLEConstants.CAR_INFORMATION_AUTHENTICATION_CAR_UUID.equals(characteristic.getUuid())) {
                challenge = characteristic.getValue();
            }
        }

        @Override
        public void onCharacteristicChanged(android.bluetooth.BluetoothGatt gatt,
                                            android.bluetooth.BluetoothGattCharacteristic characteristic) {
            UUID characteristicUUID = characteristic.getUuid();
            byte[] value = characteristic.getValue();
            // A challenge arrives as one unframed value. Only the debug and response
            // characteristics use the chunk framing.
            if (BLEConstants.CAR_INFORMATION_AUTHENTICATION_CAR_UUID.equals(characteristicUUID)) {
                log("New challenge: " + BLETools.toHexString(value));
                challenge = value;
            } else {
                log("New value for " + characteristicUUID.toString() + ": " + BLETools.toHexString(value));
                if (BLEConstants.CAR_INFORMATION_DEBUG_UUID.equals(characteristicUUID) || BLEConstants.CAR_INFORMATION_SMART_ACCESS_RESPONSES_UUID.equals(characteristicUUID)) {
                    // A value too short for the two-byte header is dropped.
                    if (value == null || value.length < 2) {
                        return;
                    }
                    byte[] lengthArray = Arrays.copyOfRange(value, 0, 2);
                    ByteBuffer byteBuffer = ByteBuffer.wrap(lengthArray).order(ByteOrder.LITTLE_ENDIAN);
                    int length = byteBuffer.getShort(0) & 0xFFFF;
                    // A header of 0 means no bytes remain and is ignored. Otherwise the chunk is
                    // appended to any pending list. Example: a 40-byte message arrives with
                    // headers 40, 22 and 4. The first two chunks are queued, and the third, being
                    // 18 or less, triggers the join and broadcast and leaves no entry.
                    if (length != 0) {
                        List<byte[]> l = receivingQueues.remove(characteristicUUID);
                        // l is null if no earlier chunk was queued for this characteristic
                        if (l == null) {
                            l = new ArrayList<byte[]>();
                        }
                        l.add(value);
                        if (length <= 18) {
                            onNewValueRead(characteristicUUID, l);
                        } else {
                            receivingQueues.put(characteristicUUID, l);
                        }
                    }
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic,
                                          int status) {

            Log.i(TAG, "onCharacteristicWrite(" + characteristic.getUuid().toString() + "), Status: " + status);
            // Every completed write, whatever its status, either sends the next queued chunk or
            // ends the transfer.
            trySendNextPart(characteristic.getUuid());
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            broadcastReadRemoteRssi(rssi);
        }
    };

    /**
     * Joins the chunks of one message with their headers stripped, then broadcasts the result.
     */
    private void onNewValueRead(UUID characteristicUUID, List<byte[]> l) {
        byte[] value = BLETools.joinArrays(l);
        broadcastNewValue(characteristicUUID, value);
    }

    private void broadcastNewValue(UUID characteristicUUID, byte[] value) {
        log("broadcastNewValue: " + characteristicUUID.toString() + ": " + BLETools.toHexString(value) + ", length: "+ value.length);
        String action = "";

        // Data from the debug characteristic is broadcast as a token response, and data from the
        // responses characteristic as a smart access response.
        if (characteristicUUID.equals(BLEConstants.CAR_INFORMATION_DEBUG_UUID)) {
            action = ACTION_NEW_TOKEN_RESPONSE_RECEIVED;
        } else if (characteristicUUID.equals(BLEConstants.CAR_INFORMATION_SMART_ACCESS_RESPONSES_UUID)){
            action = ACTION_NEW_SMART_ACCESS_RESPONSE_RECEIVED;
        }

        Intent i = new Intent(action);
        i.putExtra(EXTRA_VALUE, value);
        sendBroadcast(i);
    }

    public byte[] getChallenge() {
        return challenge;
    }

    /**
     * Ignored if another transfer is in progress. Completion is broadcast as ACTION_TOKEN_SENT.
     */
    private void sendToken() {
        log("Start sending token");
        sendByteArrayToCharacteristic(BLEConstants.CAR_CONTROL_AUTHENTICATION_PHONE_UUID, bluetoothToken.getBase64DecodedToken());
    }


    /**
     * Callers can check this before sending, because a request made while sending is dropped
     * without notice.
     */
    public boolean isSending() {
        return sending;
    }

    /**
     * The whole message is serialized and framed the same way as the token. Completion is
     * broadcast as ACTION_SMART_ACCESS_COMMAND_SENT.
     */
    public void sendSmartAccessMessage(SmartAccessMessages.SmartAccessMessage smartAccessMessage) {
        byte[] value = smartAccessMessage.toByteArray();
        sendByteArrayToCharacteristic(BLEConstants.CAR_CONTROL_SMART_ACCESS_COMMANDS_UUID, value);
    }


    /**
     * Sends a byte array to a characteristic
     * It divides the array into an array of byte arrays and sends the byte arrays
     * @param characteristicUUID the characteristic UUID
     * @param byteArrayToSend the byte array which should be sent
     */
    private void sendByteArrayToCharacteristic(UUID characteristicUUID, byte [] byteArrayToSend) {
        if (!sending) {
            log(characteristicUUID.toString() + ": " + BLETools.toHexString(byteArrayToSend));
            List<byte[]> value = BLETools.divideArray(byteArrayToSend);
            // Cleared in trySendNextPart once the queue is empty, or when a write is refused. A
            // disconnect during sending leaves it true until the next connect(). An empty payload
            // broadcasts ready at once.
            sending = true;
            // Replaces any leftover queue for this characteristic before the first write starts
            // the chain. Later chunks go out from onCharacteristicWrite.
            sendingQueues.put(characteristicUUID, value);
            trySendNextPart(characteristicUUID);
        }
    }

    /**
     * Sends one chunk per call. With nothing queued it broadcasts completion and clears sending,
     * so the completion of the last write ends the transfer.
     */
    private void trySendNextPart(UUID characteristicUUID) {
        log(characteristicUUID.toString());

        List<byte[]> queue = sendingQueues.get(characteristicUUID);
        if (queue !=null && !queue.isEmpty()) {
            byte[] valueToSend = queue.remove(0);
            writeValue(characteristicUUID, valueToSend);
        } else {
            broadcastWriteReady(characteristicUUID);
            sending = false;
        }
    }

    private void log(String s) {
        if (s!=null) Logger.d(s);
    }

    /**
     * Only the token and smart-access command characteristics have a completion action; any other
     * characteristic broadcasts nothing.
     */
    private void broadcastWriteReady(UUID characteristicUUID) {
        log(characteristicUUID.toString());

        if (BLEConstants.CAR_CONTROL_AUTHENTICATION_PHONE_UUID.equals(characteristicUUID)) {
            Intent i = new Intent(ACTION_TOKEN_SENT);
            sendBroadcast(i);
        } else if (BLEConstants.CAR_CONTROL_SMART_ACCESS_COMMANDS_UUID.equals(characteristicUUID)) {
            Intent i = new Intent(ACTION_SMART_ACCESS_COMMAND_SENT);
            sendBroadcast(i);
        }
    }

    public void writeValue(UUID characteristicUUID, byte[] bytes) {
        log(characteristicUUID.toString() + ": " + BLETools.toHexString(bytes));
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        // Assumes the control service and characteristic exist; if not, this throws
        // NullPointerException. A refused write never triggers onCharacteristicWrite, so the
        // rest of the queue is dropped and sending ends.
        BluetoothGattService service = bluetoothGatt.getService(BLEConstants.CAR_CONTROL_SERVICE_UUID);
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUUID);
        characteristic.setValue(bytes);
        if (!bluetoothGatt.writeCharacteristic(characteristic)) {
            Log.w(TAG, "writeCharacteristic refused for " + characteristicUUID.toString());
            sendingQueues.remove(characteristicUUID);
            sending = false;
        }
    }



    /**
     * Forwards the signal strength from onReadRemoteRssi as EXTRA_RSSI.
     */
    protected void broadcastReadRemoteRssi(int rssi) {
        Intent i = new Intent(ACTION_READ_RSSI);
        i.putExtra(EXTRA_RSSI, rssi);
        sendBroadcast(i);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent arg0) {
        return mBinder;
    }

    // Disconnects when the client unbinds; the GATT client is closed once the
    // disconnect is reported in onConnectionStateChange.
    @Override
    public boolean onUnbind(Intent intent) {
        try { bluetoothGatt.disconnect(); } catch(Exception e) { e.printStackTrace(); }
        return super.onUnbind(intent);
    }

    /**
     * Initializes a reference to the local Bluetooth adapter.
     *
     * @return Return true if the initialization is successful.
     */
    public boolean initialize() {
        // The manager is cached after the first success, but the adapter is fetched again on every
        // call. connect returns false until this has set bluetoothAdapter.
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

    /**
     * Connects to the GATT server hosted on the Bluetooth LE device.
     * @param device The device the app wants to connect to
     * @return Return true if the connection is initiated successfully. The connection result
     *         is reported asynchronously through the
     *         {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     *         callback.
     */
    public boolean connect(BluetoothDevice device, SmartAccessData smartAccessTokenData) {

        // Fresh queues drop leftovers from an earlier connection, and the sending flag is
        // reset.
        sending = false;
        sendingQueues = new HashMap<UUID, List<byte[]>>();
        receivingQueues = new HashMap<UUID, List<byte[]>>();
        // smartAccessTokenData must be non-null, because its toString is logged on the next line.
        bluetoothToken = smartAccessTokenData;
        Log.d("connect", bluetoothToken.toString());

        // The queues and the token are reset even when this returns false.
        if (bluetoothAdapter == null || device == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        // autoConnect false asks for a direct connection attempt. The outcome is reported to
        // mGattCallback.
        bluetoothGatt =  device.connectGatt(this, false, mGattCallback);
        Log.d(TAG, "Trying to create a new connection with " + device.getName());
        return true;
    }

    private void broadcastUpdate(final String action) {
        final Intent intent = new Intent(action);
        sendBroadcast(intent);
    }


    /**
     * Enables or disables notification on a given characteristic.
     *
     * @param characteristicToEnableStringUUID Characteristic to act on.
     * @param enabled If true, enable notification.  False otherwise.
     */
    public void setCharacteristicNotification(UUID characteristicToEnableStringUUID, boolean enabled) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }

        Log.d(TAG, "Set notification for " + characteristicToEnableStringUUID.toString() + ": " + enabled);

        BluetoothGattCharacteristic characteristicToEnable = bluetoothGatt.getService(BLEConstants.CAR_INFORMATION_SERVICE_UUID).getCharacteristic(characteristicToEnableStringUUID);

        // Enabling locally routes value changes to onCharacteristicChanged, and the descriptor
        // write below asks the device to send them.
        bluetoothGatt.setCharacteristicNotification(characteristicToEnable, enabled);

        BluetoothGattDescriptor descriptor = characteristicToEnable.getDescriptor(CONFIG_DESCRIPTOR);

        // Without the descriptor no write is issued, so onDescriptorWrite does not fire for this
        // characteristic and the setup chain stops here.
        if (descriptor != null) {
            // Enable indications on the client characteristic configuration descriptor
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            bluetoothGatt.writeDescriptor(descriptor);
        }

    }

    /**
     * Asks the device to disconnect. Any exception, such as when no connect has set bluetoothGatt,
     * is printed and ignored. Closing follows in onConnectionStateChange.
     */
    public void disconnect() {
        try {
            bluetoothGatt.disconnect();
        } catch( Exception e) {
            e.printStackTrace();
        }
    }

}
