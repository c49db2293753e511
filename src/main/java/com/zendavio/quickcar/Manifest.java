/*
 * Holds the custom C2D_MESSAGE permission name as a compile-time constant.
 */
package com.zendavio.quickcar;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "ae.udrive.permission.C2D_MESSAGE";
    }
}
