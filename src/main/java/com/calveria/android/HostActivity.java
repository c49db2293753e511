package com.calveria.android;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

public final class HostActivity extends Activity {
    private static long[] keys = new long[4];

    @Override
    @NonNull
    public final String getLocalClassName() {
        return decode("");
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Decodes an obfuscated string constant
    public static String decode(String input) {
        StringBuilder builder = new StringBuilder();
        long step;
        int inverted;
        for (int index = (int) keys[0] ^ 0x226c8f54; index < input.length(); index = index + ((int) step ^ 0x1a380fc3)
                + ((int) step ^ 0x1a380fc3) + (~((int) step ^ 0x1a380fc3) | inverted) + (((int) step ^ 0x1a380fc3) + index
                - (((int) step ^ 0x1a380fc3) + index + ((int) step ^ 0x1a380fc3) + (~((int) step ^ 0x1a380fc3) | inverted)))) {
            char charAt = input.charAt(index);
            long first = keys[1];
            long second = keys[2];
            int notChar = ~charAt;
            builder.append((char) (index % ((int) keys[3] ^ 0x496ba036) ^ ((int) first ^ 0x16488716) + charAt
                    + ((int) second ^ 0x1a380fc3) + (~((int) first ^ 0x16488716) | notChar) - (((int) first ^ 0x16488716) + charAt
                    - (charAt + ((int) first ^ 0x16488716) + ((int) second ^ 0x1a380fc3) + (~((int) first ^ 0x16488716) | notChar)))));
            step = keys[2];
            inverted = ~index;
        }

        return builder.toString();
    }

    static {
        keys[0] = 577539924L;
        keys[1] = 373836945L;
        keys[2] = 439881666L;
        keys[3] = 1231773641L;
    }
}
