/*
 * Collects the Bluetooth UUIDs for three services and the UUIDs grouped under each, as shared
 * constants, so BLE code can match services and characteristics against one definition instead of
 * repeating string literals.
 */
package com.zendavio.basebookingapp.smart_access_ble;

import java.util.UUID;

public class BLEConstants {
    /**
     * These four use the standard Bluetooth base UUID form 0000xxxx-0000-1000-8000-00805f9b34fb,
     * so only the 16-bit short value in the first block differs; UUID.fromString reads hex in
     * either case, so the mixed letter case here has no effect.
     */
    public static final UUID DEVICE_INFORMATION_SERVICE_UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    public static final UUID DEVICE_INFORMATION_FIRMWARE_REVISION_UUID = UUID.fromString("00002A26-0000-1000-8000-00805f9b34fb");
    public static final UUID DEVICE_INFORMATION_SOFTWARE_REVISION_UUID = UUID.fromString("00002A28-0000-1000-8000-00805f9b34fb");
    public static final UUID DEVICE_INFORMATION_MANUFACTURER_NAME_UUID = UUID.fromString("00002A29-0000-1000-8000-00805f9b34fb");

    /**
     * The car-information group shares one 128-bit base and differs only in the first block; an
     * ill-formed literal throws IllegalArgumentException when the class is first initialized, not
     * at the point of use.
     */
    public static final UUID CAR_INFORMATION_SERVICE_UUID = UUID.fromString("869CEFA0-B058-11E4-AB27-00025B03E1F4");
    public static final UUID CAR_INFORMATION_FEATURES_UUID = UUID.fromString("869CEFA1-B058-11E4-AB27-00025B03E1F4");
    public static final UUID CAR_INFORMATION_AUTHENTICATION_CAR_UUID = UUID.fromString("869CEFA2-B058-11E4-AB27-00025B03E1F4");
    public static final UUID CAR_INFORMATION_DEBUG_UUID = UUID.fromString("869CEFB0-B058-11E4-AB27-00025B03E1F4");
    public static final UUID CAR_INFORMATION_SMART_ACCESS_RESPONSES_UUID = UUID.fromString("869CEFB1-B058-11E4-AB27-00025B03E1F4");
    public static final UUID CAR_INFORMATION_STATUS_IBOXX_UUID = UUID.fromString("869CEFB2-B058-11E4-AB27-00025B03E1F4");
    public static final UUID CAR_INFORMATION_DRIVING_DATA_IBOXX_UUID = UUID.fromString("869CEFB3-B058-11E4-AB27-00025B03E1F4");

    /**
     * The car-control group uses the same base as the car-information group, so values must stay
     * distinct in the first block across both groups.
     */
    public static final UUID CAR_CONTROL_SERVICE_UUID = UUID.fromString("869CEF80-B058-11E4-AB27-00025B03E1F4");
    public static final UUID CAR_CONTROL_FEATURES_UUID = UUID.fromString("869CEF81-B058-11E4-AB27-00025B03E1F4");
    public static final UUID CAR_CONTROL_AUTHENTICATION_PHONE_UUID = UUID.fromString("869CEF82-B058-11E4-AB27-00025B03E1F4");
    public static final UUID CAR_CONTROL_SMART_ACCESS_COMMANDS_UUID = UUID.fromString("869CEF83-B058-11E4-AB27-00025B03E1F4");
}
