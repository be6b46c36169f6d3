/*
 * Holds the offset table of a packed data file and, when fullCache is set, its data block as well.
 * readData continues the stream that BinAsset.load opened. openStream instead reopens the file and
 * positions a fresh stream at one entry, so an entry can be read without keeping the data in
 * memory. The remaining overrides do nothing or return null or 0; FullCacheBin overrides getData
 * and getValue to expose the cached block.
 */
package com.belrinix.cache;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.StreamUtils;
import com.game.pub.ImageTexture;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

public class PackedBin extends BinAsset {
    protected byte[] data;
    protected boolean fullCache = false;
    protected int[] offsets;

    @Override
    public final void clear() {
    }

    @Override
    public final ImageTexture getPart(int index) {
        return null;
    }

    @Override
    public byte[] getData() {
        return null;
    }

    @Override
    public int getValue(int index) {
        return 0;
    }

    @Override
    public final ImageTexture getFrame(int index) {
        return null;
    }

    @Override
    public final void releaseFrame(int index) {
    }

    @Override
    public final void unloadFrames() {
    }

    public PackedBin() {
        this.fullCache = false;
    }

    public final void readData(DataInputStream in) throws IOException {
        // Worked example: header bytes 97 and 13 give keyOffset 3 and frameCount 10, and a stored
        // value of 50 at index 2 becomes 50 - 3 * 2 = 44.
        this.keyOffset = 100 - in.readUnsignedByte();
        this.frameCount = in.readUnsignedShort() - this.keyOffset;
        this.offsets = new int[this.frameCount];
        // stored offsets are shifted by keyOffset * (index & 3)
        for (int i = 0; i < this.frameCount; i++) {
            this.offsets[i] = in.readInt() - (this.keyOffset * (i & 3));
        }
        if (this.fullCache) {
            // The final table value is the total data length, so exactly that many bytes follow
            // the table.
            this.data = new byte[this.offsets[this.frameCount - 1]];
            in.readFully(this.data);
        }
    }

    @Override
    public final void reload() {
    }

    @Override
    public final int getOffset(int index) {
        return 0;
    }

    @Override
    public final int getLength(int index) {
        return 0;
    }

    @Override
    public final void releaseTertiary(int index) {
    }

    @Override
    public final void releaseSecondary(int index) {
    }

    @Override
    public final void releaseSlot(int frame, int slot) {
    }

    @Override
    public final void clearCache(boolean free) {
    }

    @Override
    public final void release() {
    }

    @Override
    public final DataInputStream openStream(int index) {
        DataInputStream in = null;
        try {
            in = new DataInputStream(Gdx.files.internal(this.path).read());
            // skip the header and the offset table to reach the entry
            int skip = ((this.frameCount << 2) + 5) + 3 + this.offsets[index];
            // A short skip means the file ends before the entry, so the stream is closed and null
            // is returned.
            if (in.skipBytes(skip) < skip) {
                throw new EOFException(this.path);
            }
        } catch (Exception e) {
            StreamUtils.closeQuietly(in);
            in = null;
        }
        return in;
    }
}
