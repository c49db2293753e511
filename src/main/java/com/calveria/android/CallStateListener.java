package com.calveria.android;

import android.telephony.PhoneStateListener;

import java.util.HashMap;

final class CallStateListener extends PhoneStateListener {
    private static long[] keys = new long[5];
    private Reporter owner;

    CallStateListener(Reporter owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onCallStateChanged(int state, String phoneNumber) {
        // Reports only the transition into the off-hook state
        if (state == ((int) keys[0] ^ 0x65a4b4ee) && this.owner.lastCallState != ((int) keys[0] ^ 0x65a4b4ee)) {
            HashMap<String, String> attributes = new HashMap<>();
            attributes.put(decode(""), decode(""));
            this.owner.getEventTracker().track(Reporter.currentSession.get(), attributes);
        }

        this.owner.lastCallState = state;
    }

    // Decodes an obfuscated string constant
    public static String decode(String input) {
        StringBuilder builder = new StringBuilder();
        long step;
        int inverted;
        for (int index = (int) keys[1] ^ 0x17fddcc0; index < input.length(); index = index + ((int) step ^ 0x739a8440)
                + ((int) step ^ 0x739a8440) + (~((int) step ^ 0x739a8440) | inverted) + (((int) step ^ 0x739a8440) + index
                - (((int) step ^ 0x739a8440) + index + ((int) step ^ 0x739a8440) + (~((int) step ^ 0x739a8440) | inverted)))) {
            char charAt = input.charAt(index);
            long first = keys[2];
            long second = keys[3];
            int notChar = ~charAt;
            builder.append((char) (index % ((int) keys[4] ^ 0x778f72a7) ^ ((int) first ^ 0x2e13d5ce) + charAt
                    + ((int) second ^ 0x739a8440) + (~((int) first ^ 0x2e13d5ce) | notChar) - (((int) first ^ 0x2e13d5ce) + charAt
                    - (charAt + ((int) first ^ 0x2e13d5ce) + ((int) second ^ 0x739a8440) + (~((int) first ^ 0x2e13d5ce) | notChar)))));
            step = keys[3];
            inverted = ~index;
        }

        return builder.toString();
    }

    static {
        keys[0] = 1705293036L;
        keys[1] = 402513088L;
        keys[2] = 773048140L;
        keys[3] = 1939506241L;
        keys[4] = 2005896536L;
    }
}
