package com.calveria.android.io;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A source of bytes addressed by offset.
 */
public interface RangeSource {

    /**
     * Returns the total size of the data represented by this source.
     *
     * @return the total size of the data
     */
    long size();

    /**
     * @param offset The offset in this source.
     * @param length The number of bytes.
     * @param buffer The buffer.
     * @throws IOException If the operation fails.
     */
    void write(
        long offset,
        int length,
        ByteBuffer buffer
    ) throws IOException;

    /**
     * Read bytes from a given offset, writing them into the sink.
     *
     * @param offset The offset to start reading from.
     * @param length The max length of bytes to read.
     * @param sink   The sink to write bytes to.
     * @throws IOException If the transfer fails.
     */
    void transferTo(
        long offset,
        long length,
        ByteSink sink
    ) throws IOException;

    /**
     * Read bytes from a given offset.
     *
     * @param offset The offset to start reading from.
     * @param length The max length of bytes to read.
     * @return A buffer containing the bytes that could be read.
     * @throws IOException If the read fails.
     */
    ByteBuffer read(
        long offset,
        int length
    ) throws IOException;

    /**
     * Returns a source covering the given region of this source.
     * @param offset start of the region.
     * @param length size of the region.
     * @return source for the region.
     */
    RangeSource slice(long offset, long length);
}
