/*
 * PackedBin variant that keeps the whole data block in memory and exposes per-entry start offsets.
 */
package com.belrinix.cache;

public final class FullCacheBin extends PackedBin {
    public FullCacheBin() {
        this.fullCache = true;
    }

    @Override
    public final int getValue(int f) {
        // An index outside the table gives -1 instead of throwing.
        if (f < 0 || f >= this.frameCount) {
            return -1;
        }
        return this.offsets[f];
    }

    @Override
    public final byte[] getData() {
        return this.data;
    }
}
