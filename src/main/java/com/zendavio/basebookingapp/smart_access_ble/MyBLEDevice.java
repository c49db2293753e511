/*
 * Wraps a scanned BluetoothDevice and derives a display name from its raw scan record when built.
 * The constructor calls decodeDeviceNames, which walks the record's length-type-value fields and
 * passes each name field to decodeLocalName; when several distinct names come back, getBestName
 * chooses one. Equality and hashing use only the device, so instances built from different scan
 * records of one device are equal.
 */
package com.zendavio.basebookingapp.smart_access_ble;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;

public class MyBLEDevice {
    private static final String TAG = "MyBLEDevice";

    /**
     * Field type codes whose payload is read as a name; both kinds go into the same set of
     * results.
     */
    private static final int COMPLETE_LOCAL_NAME = 0x09;
    private static final int SHORTENED_LOCAL_NAME = 0x08;


    private BluetoothDevice device;
    private String name;
    private byte[] scanRecord;

    public MyBLEDevice(BluetoothDevice device, byte[] scanRecord) {
        this.device = device;
        this.scanRecord = scanRecord;

        ArrayList<String> possibleNames = decodeDeviceNames(this.scanRecord);
        this.name = "N/A";
        // With several names the result stays "N/A" unless one passes getBestName's filter; a
        // single name is taken as is, and no name leaves "N/A".
        if (possibleNames.size() > 1) {
            String bestName = getBestName(possibleNames);
            if (bestName != null) {
                this.name = bestName;
            }
        } else if (possibleNames.size() == 1) {
            this.name = possibleNames.get(0);
        }
    }

    private String getBestName(ArrayList<String> possibleNames) {
        String result = null;
        for (String possibleName : possibleNames) {
            // Takes the first name that is 16 characters long, ends in "03" and is not
            // "0000000000000003"; the list order comes from a HashSet, so among several matches
            // the pick is not fixed.
            if (possibleName.length() == 16
                    && possibleName.endsWith("03")
                    && !possibleName.equals("0000000000000003")) {
                result = possibleName;
                break;
            }
        }
        return result;
    }

    /**
     * Decoding names from bleScanResponse
     */
    public static ArrayList<String> decodeDeviceNames(byte[] scanRecord){
        HashSet<String> names = new HashSet<>();

        int len = scanRecord.length;
        int offset = 0;
        while(offset < len){

            // The length byte counts the type byte plus payload: bytes 05 09 'A' 'B' 'C' 'D' give
            // length 5, type 0x09 and name "ABCD" read from offset+2 with length 4, then offset
            // moves by 6.
            int length =scanRecord[offset] & 0xFF;

            if(length==0x00) return new ArrayList<>(names);//break if length byte is 0, as specified by the protocol

            if(offset+1 >= len) break;//stop if the record is truncated

            int type = scanRecord[offset+1];
            //Get the field type

            if(type == COMPLETE_LOCAL_NAME || type == SHORTENED_LOCAL_NAME){
                // A declared length that runs past the array end makes decodeLocalName log the
                // error and return null, so that field is skipped.
                String stringName = decodeLocalName(scanRecord,offset+2, length-1);//get the bytes for the local name
                if(stringName!=null){
                    names.add(stringName);//add the string to the names list
                }
            }

            offset += length+1;//set the offset
        }

        return new ArrayList<>(names);

    }

    /**
     * Method to decode a string from a byte array
     */
    public static String decodeLocalName(byte[] data, int start,int length){
        String localname = null;
        try {
            localname = new String(data,start,length, "UTF-8");//Get the string from the array
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "Unable to convert the complete local name to UTF-8", e);
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "Error when reading complete local name", e);
        }
        return localname;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MyBLEDevice that = (MyBLEDevice) o;

        return device.equals(that.device);
    }

    @Override
    public int hashCode() {
        return device.hashCode();
    }

    public String getName() {
        return name;
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}
