package com.calveria.android.internal;

import androidx.annotation.NonNull;

import android.os.Build;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;

/**
 * Collects the timestamps of two files, in seconds
 */
public final class FileTimestamps {

    private static final int[] CONSTANTS = {
            1927222911 ^ 0x72df167d,
            1157525435 ^ 0x44fe6fbb,
            1826886031 ^ 0x6ce4118e,
            1230840987 ^ 0x495d2481,
            1435352003 ^ 0x558db82b,
            135338653 ^ 0x811fbe5,
            2000121695 ^ 0x773790a0
    };

    /**
     * First file timestamps
     */
    private static long firstModified;
    private static long firstAccessed;
    private static long firstCreated;

    /**
     * Second file timestamps
     */
    private static long secondModified;
    private static long secondAccessed;
    private static long secondCreated;

    /**
     * Initialized
     */
    private static boolean initialized;

    /**
     * File paths to check
     */
    private static final String FIRST_PATH = decode("");
    private static final String SECOND_PATH = decode("");

    private static void collect() {
        // files to check
        final String[] paths = new String[CONSTANTS[0] ^ CONSTANTS[1]];
        paths[CONSTANTS[1] ^ CONSTANTS[1]] = FIRST_PATH;
        paths[CONSTANTS[2] ^ CONSTANTS[1]] = SECOND_PATH;

        // check each file
        String path;
        for (int index = CONSTANTS[1] ^ CONSTANTS[1]; index < (CONSTANTS[0] ^ CONSTANTS[1]); index += CONSTANTS[2] ^ CONSTANTS[1]) {
            path = paths[index];

            try {
                final File file = new File(path);
                if (file.exists()) {
                    if (Build.VERSION.SDK_INT >= (CONSTANTS[3] ^ CONSTANTS[1])) {
                        // API 26 and above
                        final Path filePath = Paths.get(path, new String[CONSTANTS[1] ^ CONSTANTS[1]]);

                        final BasicFileAttributes attributes = Files.readAttributes(
                                filePath,
                                BasicFileAttributes.class,
                                new LinkOption[CONSTANTS[1] ^ CONSTANTS[1]]
                        );

                        if (index == (CONSTANTS[2] ^ CONSTANTS[2])) {
                            firstModified =
                                    attributes.lastModifiedTime().toMillis() / CONSTANTS[4];
                            firstAccessed =
                                    attributes.lastAccessTime().toMillis() / CONSTANTS[4];
                            firstCreated =
                                    attributes.creationTime().toMillis() / CONSTANTS[4];
                        } else {
                            secondModified =
                                    attributes.lastModifiedTime().toMillis() / CONSTANTS[4];
                            secondAccessed =
                                    attributes.lastAccessTime().toMillis() / CONSTANTS[4];
                            secondCreated =
                                    attributes.creationTime().toMillis() / CONSTANTS[4];
                        }
                    } else {
                        // Anything below API 26
                        final long seconds = file.lastModified() / CONSTANTS[4];

                        if (index == (CONSTANTS[2] ^ CONSTANTS[2])) {
                            firstModified = seconds;
                            firstAccessed = seconds;
                            firstCreated = seconds;
                        } else {
                            secondModified = seconds;
                            secondAccessed = seconds;
                            secondCreated = seconds;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }

        initialized = (CONSTANTS[2] & 1) != (CONSTANTS[1] ^ CONSTANTS[1]);
    }

    @NonNull
    public static final FileTimestamps Instance = new FileTimestamps();

    private FileTimestamps() {
    }

    public final long getFirstModified() {
        if (!initialized) {
            collect();
        }
        return firstModified;
    }

    public final long getFirstAccessed() {
        if (!initialized) {
            collect();
        }
        return firstAccessed;
    }

    public final long getFirstCreated() {
        if (!initialized) {
            collect();
        }
        return firstCreated;
    }

    public final long getSecondModified() {
        if (!initialized) {
            collect();
        }
        return secondModified;
    }

    public final long getSecondAccessed() {
        if (!initialized) {
            collect();
        }
        return secondAccessed;
    }

    public final long getSecondCreated() {
        if (!initialized) {
            collect();
        }
        return secondCreated;
    }

    public static String decode(String input) {
        final StringBuilder builder = new StringBuilder();
        for (int index = CONSTANTS[1] ^ CONSTANTS[1]; index < input.length(); index += CONSTANTS[2]) {
            final char ch = input.charAt(index);
            // XOR each character with a fixed key and its position
            builder.append((char) (index % CONSTANTS[6] ^ CONSTANTS[5] ^ ch));
        }
        return builder.toString();
    }

}
