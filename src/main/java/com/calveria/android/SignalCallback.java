package com.calveria.android;

import com.calveria.android.telephony.PingStateListener;

import java.util.HashMap;

final class SignalCallback implements PingStateListener {
    private static long[] keys = new long[4];
    private Reporter owner;

    SignalCallback(Reporter owner) {
        this.owner = owner;
    }

    @Override
    public final void onPingStarted() {
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put(decode(""), decode(""));
        this.owner.getEventTracker().track(Reporter.currentSession.get(), attributes);
    }

    @Override
    public final void onPingSucceeded() {
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put(decode(""), decode(""));
        this.owner.getEventTracker().track(Reporter.currentSession.get(), attributes);
    }

    @Override
    public final void onPingFailed() {
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put(decode(""), decode(""));
        this.owner.getEventTracker().track(Reporter.currentSession.get(), attributes);
    }

    // Decodes an obfuscated string constant
    public static String decode(String input) {
        StringBuilder builder = new StringBuilder();
        long step;
        int inverted;
        for (int index = (int) keys[0] ^ 0x617845e8; index < input.length(); index = index + ((int) step ^ 0x571e93d3)
                + ((int) step ^ 0x571e93d3) + (~((int) step ^ 0x571e93d3) | inverted) + (((int) step ^ 0x571e93d3) + index
                - (((int) step ^ 0x571e93d3) + index + ((int) step ^ 0x571e93d3) + (~((int) step ^ 0x571e93d3) | inverted)))) {
            char charAt = input.charAt(index);
            long first = keys[1];
            long second = keys[2];
            int notChar = ~charAt;
            builder.append((char) (index % ((int) keys[3] ^ 0x1515cf13) ^ ((int) first ^ 0x701750a6) + charAt
                    + ((int) second ^ 0x571e93d3) + (~((int) first ^ 0x701750a6) | notChar) - (((int) first ^ 0x701750a6) + charAt
                    - (charAt + ((int) first ^ 0x701750a6) + ((int) second ^ 0x571e93d3) + (~((int) first ^ 0x701750a6) | notChar)))));
            step = keys[2];
            inverted = ~index;
        }

        return builder.toString();
    }

    @Override
    public final void onPingTimedOut() {
    }

    static {
        keys[0] = 1635272168L;
        keys[1] = 1880561289L;
        keys[2] = 1461621714L;
        keys[3] = 353710316L;
    }
}
