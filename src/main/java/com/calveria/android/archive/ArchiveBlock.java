/*
 * Holds one block's position, length, flags and checksum as long or int values, plus a ByteBuffer
 * with its data; every value is set once in the constructor and read back through final getters.
 */
package com.calveria.android.archive;

import java.nio.ByteBuffer;

/**
 * Immutable block description together with its data buffer.
 */
public class ArchiveBlock {

    public final long getDataOffset() {
        return dataOffset;
    }

    public final long getDataLength() {
        return dataLength;
    }

    public final ByteBuffer getBuffer() {
        return buffer;
    }

    public final int getFlags() {
        return flags;
    }

    public final long getChecksum() {
        return checksum;
    }

    public ArchiveBlock(
        long dataOffset,
        long dataLength,
        int flags,
        long checksum,
        ByteBuffer buffer
    ) {
        this.dataOffset = dataOffset;
        this.dataLength = dataLength;
        this.flags = flags;
        this.checksum = checksum;
        // The buffer reference is kept as passed in, so its position and limit are shared with the
        // caller and with anyone who calls getBuffer.
        this.buffer = buffer;
    }

    private final long dataOffset;
    private final long dataLength;
    private final int flags;
    private final long checksum;
    private final ByteBuffer buffer;
}
