/*
 * Casts any object to TelephonyCallback, throwing ClassCastException for other types.
 */
package com.calveria.android.telephony;

import android.telephony.TelephonyCallback;

public final class TelephonyCallbacks {
    public static TelephonyCallback asTelephonyCallback(Object delegate) {
        return (TelephonyCallback) delegate;
    }
}
