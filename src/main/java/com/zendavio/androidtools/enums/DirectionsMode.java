/*
 * Three lowercase constants: driving, walking and bicycling.
 */
package com.zendavio.androidtools.enums;

public enum DirectionsMode {
	driving, walking, bicycling
}
