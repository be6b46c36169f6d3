/*
 * Parses one frame list from a shared byte array at a given start offset into FrameEntry records,
 * reading big-endian shorts and ints.
 */
package com.belrinix.frame;

import java.util.ArrayList;

public final class FrameList {
    public ArrayList<FrameEntry> entries = new ArrayList<>();

    public FrameList(byte[] src, int offset) {
        // The layout is a 2-byte count, then 22 bytes per entry (2 bin, 2 kind, 4 x, 4 y, 1 flipX,
        // 1 flipY, 4 float scale, 4 layer), so a count of 3 reads 68 bytes; a negative count reads
        // no entries.
        short entryCount = readShort(src, offset);
        offset += 2;
        for (int i = 0; i < entryCount; i++) {
            int bin = readShort(src, offset);
            offset += 2;
            int kind = readShort(src, offset);
            offset += 2;
            int offsetX = readInt(src, offset);
            offset += 4;
            int offsetY = readInt(src, offset);
            offset += 4;
            boolean flipX = false;
            // Only a byte of exactly 1 counts as set.
            if (src[offset] == 1) {
                flipX = true;
            }
            offset++;
            boolean flipY = false;
            if (src[offset] == 1) {
                flipY = true;
            }
            offset++;
            float scale = Float.intBitsToFloat(readInt(src, offset));
            offset += 4;
            int layer = readInt(src, offset);
            offset += 4;
            entries.add(new FrameEntry(bin, kind, offsetX, offsetY, flipX, flipY, scale, layer));
        }
    }

    private static short readShort(byte[] data, int offset) {
        // Bytes 0x01 and 0x2C give 300; the high byte keeps its sign, so 0xFF 0xFF gives -1.
        return (short) ((data[offset] << 8) | (data[offset + 1] & 255));
    }

    private static int readInt(byte[] data, int offset) {
        return (((((data[offset + 0] & 255) << 24) | ((data[offset + 1] & 255) << 16)) | ((data[offset + 2] & 255) << 8)) | (data[offset + 3] & 255));
    }
}
