/*
 * Listens for broadcasts and calls the listener's shouldSendSignature when an intent's action
 * matches a string produced by the class's own decoder. Any other action is ignored. The listener
 * is fixed at construction, and every matching broadcast triggers one call on it. The decoder
 * turns each character into one output character with a key-derived constant and carries no state
 * between characters.
 */
package com.calveria.android.telephony;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class SignatureReceiverOne extends BroadcastReceiver {

    private static long[] keys = new long[]{1437935063L, 668892706L, 41061202L};
    private final SignatureListener listener;

    public SignatureReceiverOne(SignatureListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Calling equals on the decoded string means an intent with a null action compares false
        // and is ignored.
        if (decode("").equals(intent.getAction())) {
            this.listener.shouldSendSignature();
        }
    }

    // Deobfuscates an encoded string constant.
    public static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        long stepKey;
        int inverted;
        // The start index and step come from key-table expressions; stepKey and inverted are set
        // at the end of the body, before the update expression reads them.
        for (int index = (int) SignatureReceiverOne.keys[0] ^ 0x55b525d7; index < s.length(); index = index + ((int) stepKey ^ 0x2728b53)
                + ((int) stepKey ^ 0x2728b53) + (~((int) stepKey ^ 0x2728b53) | inverted) + (((int) stepKey ^ 0x2728b53) + index
                - (((int) stepKey ^ 0x2728b53) + index + ((int) stepKey ^ 0x2728b53) + (~((int) stepKey ^ 0x2728b53) | inverted)))) {
            char charAt = s.charAt(index);
            long[] table = SignatureReceiverOne.keys;
            long charKey = table[1];
            long offsetKey = table[2];
            int notChar = ~charAt;
            // The output character is the input character combined with constants from two
            // key-table entries through sums and complemented ORs; earlier characters do not
            // affect it.
            builder.append((char) (((int) charKey ^ 0x27def581) + charAt + ((int) offsetKey ^ 0x2728b53)
                    + (~((int) charKey ^ 0x27def581) | notChar) - (((int) charKey ^ 0x27def581) + charAt
                    - (charAt + ((int) charKey ^ 0x27def581) + ((int) offsetKey ^ 0x2728b53) + (notChar | ~((int) charKey ^ 0x27def581))))));
            stepKey = SignatureReceiverOne.keys[2];
            inverted = ~index;
        }
        return builder.toString();
    }
}
