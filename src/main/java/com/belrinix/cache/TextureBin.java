/*
 * Loads an image bin fully into memory, subtracts keyOffset from every byte, and builds
 * ImageTexture objects from its entries on demand. The frames array has three banks of lastIndex
 * slots each. createFrame fills the first bank through getFrame, while createPlainFrame and
 * createGrayFrame fill the second and third through getPart. The release methods unload single
 * slots, unloadFrames empties all of them, and clearCache drops the byte data. reload reads the
 * data back when it was dropped, asks each cached texture to reload, and then drops the data
 * again. The texture field holds the last texture handed out and is cleared when a slot is
 * unloaded.
 */
package com.belrinix.cache;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.utils.StreamUtils;
import com.game.pub.ImageTexture;

import java.io.DataInputStream;
import java.io.IOException;

public final class TextureBin extends BinAsset {
    public int[] partFrame;
    public int[] partIndex;
    public ImageTexture[] parts;
    private int lastFrame = -1;
    private int lastOrdinal = -1;
    private int lastPart = -1;
    protected int slotCount = 0;
    public int tempCount = 0;
    protected ImageTexture[] frames;
    protected byte[] data;
    protected boolean fullCache = true;
    protected int[] offsets;
    /**
     * When set, every index maps to frame slot 0, and the entry spans the whole data array.
     */
    protected boolean wholeBlob = false;

    protected TextureBin() {
    }

    protected final void readData(DataInputStream rd) throws IOException {
        this.slotCount = -1;
        this.keyOffset = 100 - rd.readUnsignedByte();
        this.frameCount = rd.readUnsignedShort() - this.keyOffset;
        this.fullCache = true;
        // three banks of frames: raw, plain and gray
        this.slotCount = (this.frameCount - 1) * 3;
        this.offsets = new int[this.frameCount];
        for (int i = 0; i < this.frameCount; i++) {
            this.offsets[i] = rd.readInt() - (this.keyOffset * (i & 3));
        }
        // Every offset is relative to the start of this array, and its length is the final table
        // value.
        this.data = new byte[this.offsets[this.frameCount - 1]];
        rd.readFully(this.data);
        int f = 0;
        // Each byte is reduced by keyOffset and wraps within the byte range; reload repeats this
        // step on the same layout.
        while (f < this.data.length) {
            this.data[f] -= this.keyOffset;
            f++;
        }
        // With frameCount 1 there are no entries, so frames, parts and the part index arrays are
        // empty.
        if (this.slotCount >= 0) {
            this.frames = new ImageTexture[this.slotCount];
            this.parts = new ImageTexture[(this.frameCount - 1)];
            this.partIndex = new int[(this.frameCount - 1)];
            this.partFrame = new int[(this.frameCount - 1)];
            // Resets every part's recorded frame and slot to -1, as well as the last-used markers.
            unloadFrames();
        }
    }

    @Override
    public final void clearCache(boolean clearAll) {
        if (clearAll) {
            unloadFrames();
            unregister(this.slot);
            this.slot = -1;
        }
        this.data = null;
        this.offsets = null;
    }

    @Override
    public final void releaseFrame(int f) {
        // Acts on the raw bank only: indexes 0 to lastIndex - 1, with others ignored.
        if (f < lastIndex() && f >= 0 && this.frames[f] != null) {
            this.frames[f].unload();
            this.frames[f] = null;
            this.texture = null;
        }
    }

    @Override
    public final void releaseTertiary(int f) {
        if (f < lastIndex() && f >= 0) {
            // Maps into the gray bank: with 10 entries, index 3 maps to slot 23.
            f = (lastIndex() * 2) + f;
            if (this.frames[f] != null) {
                this.frames[f].unload();
                this.frames[f] = null;
                this.texture = null;
            }
        }
    }

    @Override
    public final void releaseSecondary(int f) {
        if (f < lastIndex() && f >= 0) {
            // Maps into the plain bank: with 10 entries, index 3 maps to slot 13.
            f += lastIndex();
            if (this.frames[f] != null) {
                this.frames[f].unload();
                this.frames[f] = null;
                this.texture = null;
            }
        }
    }

    @Override
    public final void releaseSlot(int f, int slot) {
        // Unloads every part whose recorded frame and slot both match, and resets the last-used
        // markers so they no longer point at it.
        for (int i = 0; i < this.parts.length; i++) {
            if (this.partFrame[i] == f && this.partIndex[i] == slot) {
                this.parts[i].unload();
                this.parts[i] = null;
                this.partFrame[i] = -1;
                this.partIndex[i] = -1;
                this.texture = null;
                this.lastFrame = -1;
                this.lastPart = -1;
            }
        }
    }

    @Override
    public final void unloadFrames() {
        this.texture = null;
        for (short f = 0; f < this.slotCount; f++) {
            if (this.frames[f] != null) {
                this.frames[f].unload();
                this.frames[f] = null;
            }
        }
        for (int f = 0; f < this.parts.length; f++) {
            if (this.parts[f] != null) {
                this.parts[f].unload();
                this.parts[f] = null;
            }
            this.partFrame[f] = -1;
            this.partIndex[f] = -1;
        }
        this.lastOrdinal = -1;
        this.lastFrame = -1;
        this.lastPart = -1;
    }

    @Override
    public final ImageTexture getFrame(int f) {
        // A built slot is kept, but a null result is not, so a missing entry is tried again on
        // each call.
        if (this.frames[this.wholeBlob ? 0 : f] == null) {
            this.frames[this.wholeBlob ? 0 : f] = createFrame(f);
        }
        this.texture = this.frames[this.wholeBlob ? 0 : f];
        if (this.texture == null) {
            return null;
        }
        // Wrap and filter are applied to the underlying texture on every call, not only when the
        // frame is first built.
        this.texture.region.getTexture().setWrap(TextureWrap.ClampToEdge, TextureWrap.ClampToEdge);
        this.texture.region.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        return this.texture;
    }

    private ImageTexture createFrame(int f) {
        ImageTexture frame = null;
        try {
            int offset = this.wholeBlob ? 0 : this.offsets[f];
            // The length is the gap to the next offset: offsets 120 and 180 give 60 bytes, while
            // equal offsets give an empty entry and a null frame.
            int len = this.wholeBlob ? this.data.length : this.offsets[f + 1] - this.offsets[f];
            if (len != 0) {
                frame = ImageTexture.fromBin(this.data, offset, len, this, f);
            }
        } catch (Exception e) {
            // Any failure, including an index outside the table or data already dropped by
            // clearCache, is logged and yields null.
            Gdx.app.error("Bin", new StringBuilder(String.valueOf(this.path)).append(" createRawTemp @ ").append(f).toString());
        }
        return frame;
    }

    @Override
    public final ImageTexture getPart(int f) {
        // With a single blob, every part resolves to entry 0.
        if (this.wholeBlob) {
            f = 0;
        }
        this.texture = null;
        // Example with 10 entries: getPart(3) becomes slot 13 and a plain frame of entry 3, while
        // getPart(12) becomes slot 22 and a gray frame of entry 2, so indexes 10 to 19 select the
        // gray bank.
        if (this.slotCount > 0) {
            f += lastIndex();
            if (this.frames[f] == null) {
                if (f < this.frameCount - 1) {
                    this.frames[f] = createFrame(f);
                } else if (f < this.frameCount - 1 << 1) {
                    this.frames[f] = createPlainFrame(f - lastIndex());
                } else if (f < (this.frameCount - 1) * 3) {
                    this.frames[f] = createGrayFrame(f - (lastIndex() * 2));
                }
            }
            this.texture = this.frames[f];
        } else {
            // With a single table value there are no slots, so a plain frame is built fresh on
            // each call and is not cached.
            this.texture = createPlainFrame(f);
        }
        if (this.texture != null) {
            // Every texture returned by getPart has its colour reset to 0 first.
            this.texture.setColorArgb(0);
        }
        return this.texture;
    }

    private ImageTexture createPlainFrame(int f) {
        ImageTexture frame = null;
        try {
            int offset = this.wholeBlob ? 0 : this.offsets[f];
            int len = this.wholeBlob ? this.data.length : this.offsets[f + 1] - this.offsets[f];
            if (len != 0) {
                frame = ImageTexture.fromPure(this.data, offset, len, this, f);
            }
        } catch (Exception e) {
            Gdx.app.error("Bin", new StringBuilder(String.valueOf(this.path)).append(" createPureTemp @ ").append(f).toString());
            e.printStackTrace();
        }
        return frame;
    }

    private ImageTexture createGrayFrame(int f) {
        ImageTexture frame = null;
        try {
            int offset = this.wholeBlob ? 0 : this.offsets[f];
            int len = this.wholeBlob ? this.data.length : this.offsets[f + 1] - this.offsets[f];
            if (len != 0) {
                frame = ImageTexture.fromGray(this.data, offset, len, this, f);
            }
        } catch (Exception e) {
            Gdx.app.error("Bin", new StringBuilder(String.valueOf(this.path)).append(" createGrayTemp @ ").append(f).toString());
            e.printStackTrace();
        }
        return frame;
    }

    @Override
    public final DataInputStream openStream(int frame) {
        return null;
    }

    @Override
    public final int getValue(int f) {
        return 0;
    }

    @Override
    public final byte[] getData() {
        return this.data;
    }

    @Override
    public final void clear() {
        clearCache(true);
    }

    @Override
    public final void reload() {
        boolean needCache = false;
        // data is null only after clearCache, in which case the file is read again just for this
        // reload.
        if (this.data == null) {
            needCache = true;
            DataInputStream in = new DataInputStream(Gdx.files.internal(this.path).read());
            try {
                // the header as BinAsset.load and readData read it
                in.readInt();
                in.readByte();
                this.keyOffset = 100 - in.readUnsignedByte();
                this.frameCount = in.readUnsignedShort() - this.keyOffset;
                this.offsets = new int[this.frameCount];
                int i = 0;
                while (i < this.frameCount) {
                    this.offsets[i] = in.readInt() - (this.keyOffset * (i & 3));
                    i++;
                }
                this.data = new byte[this.offsets[this.frameCount - 1]];
                in.readFully(this.data);
                for (i = 0; i < this.data.length; i++) {
                    this.data[i] -= this.keyOffset;
                }
            } catch (Exception e) {
            }
            StreamUtils.closeQuietly(in);
        }
        // Runs before clearCache(false), so data and offsets are still set during these reloads.
        for (int i2 = 0; i2 < this.frames.length; i2++) {
            if (this.frames[i2] != null) {
                this.frames[i2].reload();
            }
        }
        for (int i3 = 0; i3 < this.parts.length; i3++) {
            if (this.parts[i3] != null) {
                this.parts[i3].reload();
            }
        }
        // data was loaded only for the reload, drop it again
        if (needCache) {
            clearCache(false);
        }
    }

    @Override
    public final int getOffset(int f) {
        // Used together with getLength to locate one entry inside getData.
        return this.wholeBlob ? 0 : this.offsets[f];
    }

    @Override
    public final int getLength(int f) {
        return this.wholeBlob ? this.data.length : this.offsets[f + 1] - this.offsets[f];
    }

    @Override
    public final void release() {
        // Disposes every cached texture but leaves the array entries set; unloadFrames is what
        // clears them.
        for (int i = 0; i < this.frames.length; i++) {
            if (this.frames[i] != null) {
                this.frames[i].dispose();
            }
        }
        for (int i2 = 0; i2 < this.parts.length; i2++) {
            if (this.parts[i2] != null) {
                this.parts[i2].dispose();
            }
        }
    }
}
