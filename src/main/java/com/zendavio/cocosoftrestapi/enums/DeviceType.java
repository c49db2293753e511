/*
 * Two device kinds, Keymanager and Standalone, with no added behaviour.
 */
package com.zendavio.cocosoftrestapi.enums;

public enum DeviceType {
	Keymanager, Standalone
}
