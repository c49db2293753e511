/*
 * Listens for broadcasts and calls the listener's shouldSendSignature when an intent's action
 * equals a string produced by the class's own decoder. Any other action is ignored. The decoder
 * keeps a 16-bit running state that starts from a key-table entry. It advances that state by a
 * shift-register step for each character and mixes the state into the output, so each decoded
 * character depends on its position.
 */
package com.calveria.android.telephony;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class SignatureReceiverThree extends BroadcastReceiver {

    private static long[] keys = new long[]{168393250L, 2143639559L, 1790993467L, 1221156114L, 1677236271L, 1843522098L};
    private final SignatureListener listener;

    public SignatureReceiverThree(SignatureListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The decoded string is the receiver of equals, so an intent with a null action compares
        // false and no callback happens.
        if (decode("").equals(intent.getAction())) {
            this.listener.shouldSendSignature();
        }
    }

    // Deobfuscates an encoded string constant.
    public static String decode(String s) {
        int state = (int) SignatureReceiverThree.keys[0] ^ 0xa09abc3;
        StringBuilder builder = new StringBuilder();
        long stepKey;
        int inverted;
        // The start index and step are key-derived; stepKey and inverted are assigned at the end
        // of the body, before the update expression reads them.
        for (int index = (int) SignatureReceiverThree.keys[1] ^ 0x7fc55807; index < s.length(); index = index + ((int) stepKey ^ 0x63f8982e)
                + ((int) stepKey ^ 0x63f8982e) + (~((int) stepKey ^ 0x63f8982e) | inverted) + (((int) stepKey ^ 0x63f8982e) + index
                - (((int) stepKey ^ 0x63f8982e) + index + ((int) stepKey ^ 0x63f8982e) + (~((int) stepKey ^ 0x63f8982e) | inverted)))) {
            long[] table = SignatureReceiverThree.keys;
            // Feedback is the XOR of several right shifts of the state, with the shift amounts
            // taken from key-table entries.
            int feedback = state >> ((int) table[1] ^ 0x7fc55807) ^ state >> ((int) table[2] ^ 0x6ac06439) ^ state >> ((int) table[3] ^ 0x48c95d11)
                    ^ state >> 5;
            long maskKey = table[4];
            // Shifts the state right and ORs in the masked feedback at a key-derived bit position;
            // the char casts keep the state to 16 bits.
            state = (char) (state >> ((int) maskKey ^ 0x63f8982e)
                    | (char) (feedback & ((int) maskKey ^ 0x63f8982e)) << ((int) table[5] ^ 0x6de1ea3d));
            char charAt = s.charAt(index);
            int sum = charAt + state;
            long addKey = SignatureReceiverThree.keys[4];
            int notBoth = ~charAt | ~state;
            // Mixes the input character with the current state through their sum, the complement
            // of their AND and a key-derived constant.
            builder.append((char) (((int) addKey ^ 0x63f8982e) + sum + notBoth - (sum - (((int) addKey ^ 0x63f8982e) + sum + notBoth))));
            stepKey = SignatureReceiverThree.keys[4];
            inverted = ~index;
        }
        return builder.toString();
    }
}
