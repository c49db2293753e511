/*
 * Declares a single callback for when a ping finishes.
 */
package com.calveria.android.telephony;

public interface PingCompletionListener {
   void onPingCompletion();
}
