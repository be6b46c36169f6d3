/*
 * Immutable record of one sprite part in a frame list: which bin and entry kind to draw, its
 * offset and flip flags, plus a scale and a layer.
 */
package com.belrinix.frame;

public final class FrameEntry {
    private int bin;
    private boolean dirty;
    private boolean enabled;
    private boolean flipX;
    private boolean flipY;
    private int kind;
    private int offsetX;
    private int offsetY;
    private float scale;
    private int layer;

    /**
     * Built by FrameList from parsed bytes; every entry starts enabled and not dirty.
     */
    public FrameEntry(int bin, int kind, int offsetX, int offsetY, boolean flipX, boolean flipY, float scale, int layer) {
        this.bin = bin;
        this.kind = kind;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.flipX = flipX;
        this.flipY = flipY;
        this.scale = scale;
        this.layer = layer;
        this.dirty = false;
        this.enabled = true;
    }

    public final int getBin() {
        return this.bin;
    }

    public final int getKind() {
        return this.kind;
    }

    public final boolean isFlipX() {
        return this.flipX;
    }

    public final boolean isFlipY() {
        return this.flipY;
    }

    public final int getOffsetX() {
        return this.offsetX;
    }

    public final int getOffsetY() {
        return this.offsetY;
    }
}
