/*
 * Declares a callback that receives a call state as an int.
 */
package com.calveria.android.telephony;

public interface CallStateListener {
   void onCallStateChanged(int state);
}
