/*
 * Describes what one device supports: its id, type, firmware version, the VscAction values it
 * accepts, and smartcard, Bluetooth and smart-access flags. The two Boolean flags may be absent,
 * and their getters turn a null into a stored false on first read. Identity and hashing use
 * deviceId only.
 */
package com.zendavio.cocosoftrestapi.entities;

import com.zendavio.cocosoftrestapi.enums.DeviceType;
import com.zendavio.cocosoftrestapi.enums.VscAction;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description: Device capabilities as response on appserver get method.
 */
public class DeviceCapabilities implements Serializable {
    
    private static final long serialVersionUID = -4457665500158280632L;
    
    private int deviceId;
    private ArrayList<VscAction> supportedVscActions;
    private boolean canUnlockSmartcard;
    private DeviceType deviceType;
    private String deviceFirmwareVersion;
    /**
     * Boxed so an absent value can be told apart from false. Once hasBluetooth() or
     * isSmartAccessCompatible() has run, the null is replaced and that distinction is gone.
     */
    private Boolean hasBluetooth;
    private Boolean smartAccessCompatible;

    public Boolean isSmartAccessCompatible() {
        if (smartAccessCompatible == null) smartAccessCompatible = false;

        return this.smartAccessCompatible;
    }
    
    public Boolean hasBluetooth() {
        if (hasBluetooth == null) hasBluetooth = false;
        return hasBluetooth; 
    }
    
    public int getDeviceId() {
        return deviceId;
    }
    
    public ArrayList<VscAction> getSupportedVscActions() {
        return supportedVscActions;
    }
    
    public boolean isCanUnlockSmartcard() {
        return canUnlockSmartcard;
    }
    
    public DeviceType getDeviceType() {
        return deviceType;
    }
    
    public String getDeviceFirmwareVersion() {
        return deviceFirmwareVersion;
    }
    
    /**
     * Computes 31 + deviceId, so id 12 gives 43; this stays consistent with equals, which compares
     * deviceId alone.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + deviceId;
        return result;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        DeviceCapabilities other = (DeviceCapabilities) obj;
        if (deviceId != other.deviceId)
            return false;
        return true;
    }
    
    /**
     * Prints only the id, the supported actions and canUnlockSmartcard; type, firmware and the two
     * Boolean flags are left out.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("DeviceCapabilities [deviceId=").append(deviceId).append(", supportedVscActions=")
                .append(supportedVscActions).append(", canUnlockSmartcard=").append(canUnlockSmartcard).append("]");
        return sb.toString();
    }
}
