/*
 * Declares callbacks for a ping starting, succeeding, failing and timing out.
 */
package com.calveria.android.telephony;

public interface PingStateListener {
   void onPingStarted();

   void onPingSucceeded();

   void onPingFailed();

   void onPingTimedOut();
}
