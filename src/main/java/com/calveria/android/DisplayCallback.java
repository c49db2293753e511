package com.calveria.android;

import android.hardware.display.DisplayManager;

import java.util.HashMap;

final class DisplayCallback implements DisplayManager.DisplayListener {
    private static long[] keys = new long[3];
    private Reporter owner;

    DisplayCallback(Reporter owner) {
        this.owner = owner;
    }

    @Override
    public final void onDisplayAdded(int displayId) {
        try {
            HashMap<String, String> attributes = new HashMap<>();
            attributes.put(decode(""), decode(""));
            this.owner.getEventTracker().track(Reporter.currentSession.get(), attributes);
        } catch (Exception ignored) {
        }

    }

    @Override
    public final void onDisplayRemoved(int displayId) {
        try {
            HashMap<String, String> attributes = new HashMap<>();
            attributes.put(decode(""), decode(""));
            this.owner.getEventTracker().track(Reporter.currentSession.get(), attributes);
        } catch (Exception ignored) {
        }

    }

    @Override
    public final void onDisplayChanged(int displayId) {
    }

    // Decodes an obfuscated string constant
    public static String decode(String input) {
        StringBuilder builder = new StringBuilder();
        long step;
        int inverted;
        for (int index = (int) keys[0] ^ 0x11e49164; index < input.length(); index = index + ((int) step ^ 0x7df1bb26)
                + ((int) step ^ 0x7df1bb26) + (~((int) step ^ 0x7df1bb26) | inverted) + (((int) step ^ 0x7df1bb26) + index
                - (((int) step ^ 0x7df1bb26) + index + ((int) step ^ 0x7df1bb26) + (~((int) step ^ 0x7df1bb26) | inverted)))) {
            char charAt = input.charAt(index);
            long first = keys[1];
            long second = keys[2];
            int notChar = ~charAt;
            builder.append((char) (((int) first ^ 0x6fde4d1d) + charAt + ((int) second ^ 0x7df1bb26)
                    + (~((int) first ^ 0x6fde4d1d) | notChar) - (((int) first ^ 0x6fde4d1d) + charAt
                    - (charAt + ((int) first ^ 0x6fde4d1d) + ((int) second ^ 0x7df1bb26) + (notChar | ~((int) first ^ 0x6fde4d1d))))));
            step = keys[2];
            inverted = ~index;
        }

        return builder.toString();
    }

    static {
        keys[0] = 300192100L;
        keys[1] = 1876872843L;
        keys[2] = 2112994087L;
    }
}
