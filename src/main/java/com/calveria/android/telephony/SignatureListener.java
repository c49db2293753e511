/*
 * Declares a single callback meaning a signature should now be sent.
 */
package com.calveria.android.telephony;

public interface SignatureListener {
   void shouldSendSignature();
}
