/*
 * Reads the header of a file under bin/, builds a TextureBin, PackedBin or FullCacheBin according
 * to its type byte, and records the result in a fixed static registry of 100 entries. load reads
 * only the first int and the type byte, then passes the same stream to the subclass's readData.
 * readData therefore depends on that exact read order. Through the registry, reloadAll and
 * releaseAll reach every loaded asset at once. An asset's slot field is its index there, and
 * TextureBin.clearCache gives the slot back through unregister.
 */
package com.belrinix.cache;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.StreamUtils;
import com.game.pub.ImageTexture;

import java.io.DataInputStream;

public abstract class BinAsset {
    /**
     * Type codes as load computes them after subtracting the check bit; types 2 and 4 are accepted
     * but build no asset.
     */
    public static final int TYPE_TEXTURE = 0;
    public static final int TYPE_DATA = 2;
    public static final int TYPE_DATA_AND = 3;
    public static final int TYPE_DATA_AND_NO_CHECK = 4;
    public static final int TYPE_DATA_FULLCACHE = 5;
    protected String path;
    public ImageTexture texture = null;
    public int type = TYPE_TEXTURE;
    /**
     * Index in the static registry, or -1 when the registry was full or the asset has since been
     * unregistered.
     */
    public int slot = -1;
    /**
     * Set by readData from the header and subtracted from the stored offsets and, in TextureBin,
     * from every data byte.
     */
    protected int keyOffset = 0;
    /**
     * Number of values in the offset table; the last one is the total data length, so only
     * frameCount - 1 entries have both a start and an end.
     */
    protected int frameCount = 0;
    private static BinAsset[] list = new BinAsset[100];

    /**
     * Takes the first free slot in the registry.
     */
    private static int put(BinAsset asset) {
        for (int i = 0; i < list.length; i++) {
            if (list[i] == null) {
                list[i] = asset;
                return i;
            }
        }
        // All 100 slots are in use, so the asset stays unregistered.
        return -1;
    }

    /**
     * Clears the slot so that reloadAll and releaseAll no longer reach the asset; a negative slot,
     * as set by a full registry or an earlier unregister, is ignored.
     */
    public static void unregister(int slot) {
        if (slot >= 0) {
            list[slot] = null;
        }
    }

    public static void reloadAll() {
        for (int i = 0; i < list.length; i++) {
            if (list[i] != null) {
                list[i].reload();
            }
        }
    }

    public static void releaseAll() {
        for (int i = 0; i < list.length; i++) {
            if (list[i] != null) {
                list[i].release();
            }
        }
    }

    public static BinAsset load(String path) {
        BinAsset asset = null;
        String binPath = new StringBuilder("bin/").append(path).toString();
        DataInputStream in = null;
        try {
            in = new DataInputStream(Gdx.files.internal(binPath).read());
            // The low bit of the first int is subtracted from the next byte: an odd int followed
            // by byte 4 gives type 3, which is a PackedBin.
            byte check = (byte) (in.readInt() & 1);
            int type = in.readByte() - check;
            System.out.println(new StringBuilder("name : ").append(binPath).append(" type : ").append(type).toString());
            // For types 2 and 4 asset stays null, so load ends in its catch block and returns
            // null, as it does for a missing or truncated file.
            switch (type) {
                case TYPE_TEXTURE /*0*/: {
                    TextureBin textureBin = new TextureBin();
                    asset = textureBin;
                    textureBin.path = binPath;
                    textureBin.type = type;
                    textureBin.readData(in);
                    break;
                }
                case TYPE_DATA /*2*/:
                    break;
                case TYPE_DATA_AND /*3*/: {
                    PackedBin packedBin = new PackedBin();
                    asset = packedBin;
                    packedBin.path = binPath;
                    packedBin.type = type;
                    packedBin.readData(in);
                    break;
                }
                case TYPE_DATA_AND_NO_CHECK /*4*/:
                    break;
                case TYPE_DATA_FULLCACHE /*5*/: {
                    FullCacheBin fullCacheBin = new FullCacheBin();
                    asset = fullCacheBin;
                    fullCacheBin.path = binPath;
                    fullCacheBin.type = type;
                    fullCacheBin.readData(in);
                    System.out.println("TYPE_DATA_FULLCACHE");
                    break;
                }
            }
            try {
                in.close();
            } catch (Exception e) {
            }
            // Registers the asset only after its header and data were read without error.
            asset.slot = put(asset);
        } catch (Exception e2) {
            e2.printStackTrace();
            StreamUtils.closeQuietly(in);
            asset = null;
        }
        return asset;
    }

    /**
     * Index of the terminal offset, which equals the number of entries that have both a start and
     * an end offset.
     */
    public final int lastIndex() {
        return this.frameCount - 1;
    }

    public abstract void clear();

    public abstract void clearCache(boolean clearAll);

    public abstract byte[] getData();

    public abstract ImageTexture getFrame(int index);

    public abstract int getLength(int index);

    public abstract int getOffset(int index);

    public abstract ImageTexture getPart(int index);

    public abstract int getValue(int index);

    public abstract void release();

    public abstract void releaseFrame(int index);

    public abstract void releaseSecondary(int index);

    public abstract void releaseSlot(int frame, int slot);

    public abstract void releaseTertiary(int index);

    public abstract void reload();

    public abstract DataInputStream openStream(int index);

    public abstract void unloadFrames();
}
