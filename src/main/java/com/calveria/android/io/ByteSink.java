package com.calveria.android.io;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A destination of bytes.
 */
public interface ByteSink {

    /**
     * Writes bytes to the destination.
     *
     * @param buffer bytes to write
     */
    void writeBuffer(
        ByteBuffer buffer
    ) throws IOException;

    /**
     * Writes bytes to the destination.
     *
     * @param bytes  to write
     * @param offset to start at
     * @param length number of bytes
     */
    void writeBytes(
        byte[] bytes,
        int offset,
        int length
    ) throws IOException;
}
