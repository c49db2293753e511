/*
 * Listens for broadcasts and calls the listener's shouldSendSignature when an intent's action
 * equals a string produced by the class's own decoder. The decoder seeds a 16-bit state from the
 * key table and advances it with a shift-register step for each character. It combines that state
 * with each input character, so the same character decodes differently at different positions.
 */
package com.calveria.android.telephony;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class SignatureReceiverTwo extends BroadcastReceiver {

    private static long[] keys = new long[]{1010675085L, 1478283477L, 844262955L, 496210402L, 40666195L, 287133842L};
    private final SignatureListener listener;

    public SignatureReceiverTwo(SignatureListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The decoded string calls equals, so a null action from the intent compares false and is
        // ignored.
        if (decode("").equals(intent.getAction())) {
            this.listener.shouldSendSignature();
        }
    }

    // Deobfuscates an encoded string constant.
    public static String decode(String s) {
        int state = (int) keys[0] ^ 0x3c3d5e6d;
        StringBuilder builder = new StringBuilder();
        long stepKey;
        int inverted;
        // The start index and step are derived from the key table; the body sets stepKey and
        // inverted before this update expression reads them.
        for (int index = (int) keys[1] ^ 0x581cd0d5; index < s.length(); index = index + ((int) stepKey ^ 0x26c8452) + ((int) stepKey ^ 0x26c8452)
                + (~((int) stepKey ^ 0x26c8452) | inverted) + (((int) stepKey ^ 0x26c8452) + index
                - (((int) stepKey ^ 0x26c8452) + index + ((int) stepKey ^ 0x26c8452) + (~((int) stepKey ^ 0x26c8452) | inverted)))) {
            long[] table = keys;
            // XORs several right shifts of the state, with key-derived shift amounts, to form the
            // feedback bits.
            int feedback = state >> ((int) table[1] ^ 0x581cd0d5) ^ state >> ((int) table[2] ^ 0x32526e29) ^ state >> ((int) table[3] ^ 0x1d9391e1)
                    ^ state >> 5;
            long maskKey = table[4];
            // Shifts the state right and inserts the masked feedback at a key-derived position;
            // the char casts keep the state within 16 bits.
            state = (char) (state >> ((int) maskKey ^ 0x26c8452) | (char) (feedback & ((int) maskKey ^ 0x26c8452)) << ((int) table[5] ^ 0x111d509d));
            char charAt = s.charAt(index);
            int sum = charAt + state;
            long addKey = keys[4];
            int notBoth = ~charAt | ~state;
            // Mixes the input character with the state through their sum, the complement of their
            // AND and a key-derived constant.
            builder.append((char) (((int) addKey ^ 0x26c8452) + sum + notBoth - (sum - (((int) addKey ^ 0x26c8452) + sum + notBoth))));
            stepKey = keys[4];
            inverted = ~index;
        }
        return builder.toString();
    }
}
