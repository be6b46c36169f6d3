/*
 * Wraps one libGDX Texture together with a region, a Sprite, an AlignedImage and a drawable that
 * all share that region. Static factories decode a Pixmap from a file or from an entry of a
 * BinAsset and may recolor it: whitened, gray or palette-remapped. The Pixmap is then padded to
 * power-of-two size and uploaded. Each image remembers its source, so reload() can rebuild the
 * texture and swap it into the existing region and sprite. File loaders and Data reloads register
 * images in a fixed 25-slot static pool, which reloadAll and disposeAll walk.
 */
package com.game.pub;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.belrinix.cache.BinAsset;
import game.ColorRemap;

public final class ImageTexture
{
    /**
     * width and height are the source image size; textureWidth and textureHeight are the padded
     * power-of-two size. The region covers only width by height, so padding is never drawn.
     */
    public int width;
    public int height;
    public int textureWidth;
    public int textureHeight;
    public Texture texture;
    public TextureRegion region;
    public AlignedImage colorTarget;
    /**
     * GL object handle of the texture passed to the constructor.
     */
    public int handle;
    public Sprite sprite;
    public TextureRegionDrawable drawable;
    /**
     * Tint components in the 0..1 range, starting at 1. setAlpha pushes them to colorTarget and
     * sprite, while the setColor variants only store them.
     */
    public float red;
    public float green;
    public float blue;
    public float alpha;
    /**
     * Index into ColorRemap.remaps for Color images, otherwise -1; a Color reload only rebuilds
     * when it is 0..9.
     */
    private int colorScheme;
    /**
     * Fill used for padding by loadExternalWithClear; a zero value makes reload use loadExternal
     * instead.
     */
    public int clearColor;
    /**
     * Encoded image bytes that a Data reload decodes again.
     */
    public byte[] data;
    private ImageSource source;
    private String path;
    /**
     * BinAsset and entry index for the reader-based sources; reload reads that entry's offset and
     * length, and release hands the entry back.
     */
    private BinAsset reader;
    private int readerIndex;
    /**
     * Slot in pool, or -1 when not pooled; clearFields frees the slot.
     */
    public int poolIndex;
    private static ImageTexture[] pool;
    
    // Stores the image in the first free pool slot; returns -1 when the pool is full.
    private static int addToPool(final ImageTexture image) {
        // An image that gets -1 is never reached by reloadAll or disposeAll.
        for (int slot = 0; slot < ImageTexture.pool.length; ++slot) {
            if (ImageTexture.pool[slot] == null) {
                ImageTexture.pool[slot] = image;
                return slot;
            }
        }
        return -1;
    }
    
    public static void reloadAll() {
        // Rebuilds each pooled image in place. The loaders' temporary results also take pool
        // slots, but clearFields in reload frees them again.
        for (int i = 0; i < ImageTexture.pool.length; ++i) {
            if (ImageTexture.pool[i] != null) {
                ImageTexture.pool[i].reload();
            }
        }
    }
    
    public static void disposeAll() {
        // Frees the GL textures but leaves every image in its pool slot.
        for (int i = 0; i < ImageTexture.pool.length; ++i) {
            if (ImageTexture.pool[i] != null) {
                ImageTexture.pool[i].dispose();
            }
        }
    }
    
    public final int getWidth() {
        return this.width;
    }
    
    public final int getHeight() {
        return this.height;
    }
    
    /**
     * Sets every field to its default before wrapping the texture. The region starts at the origin
     * with the unpadded size, and sprite, colorTarget and drawable are all built on that one
     * region.
     */
    private ImageTexture(final Texture texture, final int width, final int height, final int textureWidth, final int textureHeight) {
        this.clearColor = 0;
        this.colorScheme = -1;
        this.source = ImageSource.FileInternal;
        this.path = "";
        this.reader = null;
        this.readerIndex = -1;
        this.colorTarget = null;
        this.region = null;
        this.texture = null;
        this.handle = -1;
        this.poolIndex = -1;
        this.sprite = null;
        this.drawable = null;
        this.red = 1.0f;
        this.green = 1.0f;
        this.blue = 1.0f;
        this.alpha = 1.0f;
        this.texture = texture;
        this.width = width;
        this.height = height;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
        this.region = new TextureRegion(texture, this.width, this.height);
        this.region.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.sprite = new Sprite(this.region);
        this.colorTarget = new AlignedImage(this.region);
        this.drawable = new TextureRegionDrawable(this.region);
        this.handle = this.region.getTexture().getTextureObjectHandle();
    }
    
    private void setExternal(final String path, final int clearColor) {
        this.source = ImageSource.fileExternal;
        this.path = path;
        this.clearColor = clearColor;
    }
    
    private void setBinSource(final BinAsset reader, final int readerIndex) {
        this.source = ImageSource.Bin;
        this.reader = reader;
        this.readerIndex = readerIndex;
    }
    
    public final void reload() {
        // result stays null when a loader throws or a Color scheme is out of range; the current
        // texture is then kept.
        ImageTexture result = null;
        switch (this.source) {
            case FileInternal: {
                result = loadInternal(this.path);
                break;
            }
            case fileExternal: {
                // A zero clearColor re-decodes plainly; otherwise the image is padded with
                // clearColor again. Exceptions are printed and leave result null.
                if (this.clearColor == 0) {
                    try {
                        result = loadExternal(this.path);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    Gdx.app.error("Image", "11111111111111111");
                    break;
                }
                else {
                    try {
                        result = loadExternalWithClear(this.path, this.clearColor);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    Gdx.app.error("Image", "2222222222222222");
                    break;
                }
            }
            case Bin: {
                // Bin, Pure and Gray decode the same reader entry again through the matching
                // factory.
                result = fromBin(this.reader.getData(), this.reader.getOffset(this.readerIndex), this.reader.getLength(this.readerIndex), this.reader, this.readerIndex);
                break;
            }
            case Pure: {
                result = fromPure(this.reader.getData(), this.reader.getOffset(this.readerIndex), this.reader.getLength(this.readerIndex), this.reader, this.readerIndex);
                break;
            }
            case Gray: {
                result = fromGray(this.reader.getData(), this.reader.getOffset(this.readerIndex), this.reader.getLength(this.readerIndex), this.reader, this.readerIndex);
                break;
            }
            case Color: {
                final byte[] bytes = this.reader.getData();
                final int offset = this.reader.getOffset(this.readerIndex);
                final int length = this.reader.getLength(this.readerIndex);
                final int scheme = this.colorScheme;
                // The range check guards the ColorRemap.remaps lookup. Pixels whose low byte, the
                // alpha in RGBA8888 getPixel values, is zero stay as the transparent white fill.
                if (scheme >= 0 && scheme < 10) {
                    final Pixmap pixmap = new Pixmap(bytes, offset, length);
                    final int pixmapWidth = pixmap.getWidth();
                    final int pixmapHeight = pixmap.getHeight();
                    final Pixmap colored = new Pixmap(pixmapWidth, pixmapHeight, Pixmap.Format.RGBA8888);
                    colored.setBlending(Pixmap.Blending.None);
                    colored.setColor(1.0f, 1.0f, 1.0f, 0.0f);
                    colored.fill();
                    for (int x = 0; x < pixmapWidth; ++x) {
                        for (int y = 0; y < pixmapHeight; ++y) {
                            final int pixel = pixmap.getPixel(x, y);
                            if ((pixel & 0xFF) > 0) {
                                colored.drawPixel(x, y, ColorRemap.remaps[scheme].remap(pixel));
                            }
                        }
                    }
                    pixmap.dispose();
                    result = fromPixmap(colored);
                    result.setBinSource(this.reader, this.readerIndex);
                    result.colorScheme = scheme;
                    result.source = ImageSource.Color;
                }
                break;
            }
            case Data: {
                final byte[] bytes = this.data;
                // Decodes the stored bytes; the temporary image's pool slot is released again by
                // clearFields below.
                result = fromPixmap(new Pixmap(bytes, 0, bytes.length));
                result.data = bytes;
                result.source = ImageSource.Data;
                result.poolIndex = addToPool(result);
                break;
            }
        }
        if (result != null) {
            // Only the Texture is taken over: this object keeps its region and sprite and repoints
            // both at it. clearFields then nulls the temporary's references without disposing the
            // texture it handed over.
            this.texture = result.texture;
            result.clearFields();
            this.region.setTexture(this.texture);
            this.sprite.setTexture(this.texture);
        }
    }
    
    public final void release() {
        // Reader-based sources hand their entry back through the release method for that source,
        // with Color also passing its scheme. File sources are unloaded, and Data has no case, so
        // it is left as is.
        switch (this.source) {
            case FileInternal:
            case fileExternal: {
                this.unload();
                break;
            }
            case Bin: {
                this.reader.releaseFrame(this.readerIndex);
                break;
            }
            case Pure: {
                this.reader.releaseSecondary(this.readerIndex);
                break;
            }
            case Gray: {
                this.reader.releaseTertiary(this.readerIndex);
                break;
            }
            case Color: {
                this.reader.releaseSlot(this.readerIndex, this.colorScheme);
                break;
            }
            case Atlas: {
                this.reader.releaseFrame(this.readerIndex);
                break;
            }
        }
    }
    
    public final void dispose() {
        // Every non-Atlas source disposes its GL texture, ignoring exceptions, but keeps its
        // fields and pool slot; Atlas instead releases its reader frame.
        switch (this.source) {
            case FileInternal:
            case fileExternal:
            case Bin:
            case Pure:
            case Gray:
            case Color:
            case Data: {
                if (this.texture != null) {
                    try {
                        this.texture.dispose();
                    }
                    catch (Exception ex) {}
                    break;
                }
                break;
            }
            case Atlas: {
                this.reader.releaseFrame(this.readerIndex);
                break;
            }
        }
    }
    
    public final void unload() {
        // Disposes the texture unless it is Atlas, then clearFields detaches everything. setAlpha
        // dereferences colorTarget and sprite, so it must not run after this.
        switch (this.source) {
            case Atlas: {
                break;
            }
            default: {
                try {
                    this.texture.dispose();
                }
                catch (Exception ex) {}
                break;
            }
        }
        this.clearFields();
    }
    
    /**
     * Detaches without disposing; the caller owns the texture's disposal.
     */
    private void clearFields() {
        this.region = null;
        this.sprite = null;
        this.colorTarget = null;
        this.drawable = null;
        if (this.poolIndex >= 0) {
            ImageTexture.pool[this.poolIndex] = null;
            this.poolIndex = -1;
        }
        this.texture = null;
    }
    
    public final void setAlpha(final int value) {
        // Only the top is clamped: 300 gives 1.0 and 128 gives about 0.502.
        this.alpha = ((value > 255) ? 255 : value) / 255.0f;
        this.colorTarget.setColor(this.red, this.green, this.blue, this.alpha);
        this.sprite.setColor(this.red, this.green, this.blue, this.alpha);
    }
    
    /**
     * Stored as given with no clamping, then pushed like the int variant.
     */
    public final void setAlpha(final float value) {
        this.alpha = value;
        this.colorTarget.setColor(this.red, this.green, this.blue, this.alpha);
        this.sprite.setColor(this.red, this.green, this.blue, this.alpha);
    }
    
    public final void setColor(final int r, final int g, final int b, final int a) {
        // Divides by 255 without clamping and only stores the values; nothing reaches the sprite
        // until setAlpha runs.
        this.red = r / 255.0f;
        this.green = g / 255.0f;
        this.blue = b / 255.0f;
        this.alpha = a / 255.0f;
    }
    
    public final void setColorArgb(int argb) {
        // A zero alpha byte is treated as fully opaque.
        if (argb >> 24 == 0) {
            argb |= -16777216;
        }
        // Worked case: 0x00FF8000 has alpha 0, becomes 0xFFFF8000 and gives r 255, g 128, b 0, a
        // 255. The & 0xFF masks undo sign extension from the shifts.
        this.setColor(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, argb >> 24 & 0xFF);
    }
    
    public final void setColor(final Color color) {
        // Copies the components only; sprite and colorTarget keep their old tint.
        this.red = color.r;
        this.blue = color.b;
        this.green = color.g;
        this.alpha = color.a;
    }
    
    public static ImageTexture loadInternal(final String path) {
        // Decodes the internal file, records its path for reload and takes a pool slot.
        final ImageTexture image = fromPixmap(new Pixmap(Gdx.files.internal(path)));
        image.source = ImageSource.FileInternal;
        image.path = path;
        image.poolIndex = addToPool(image);
        return image;
    }
    
    public static ImageTexture loadExternal(final String path) {
        final ImageTexture image = fromPixmap(new Pixmap(Gdx.files.external(path)));
        image.setExternal(path, 0);
        image.poolIndex = addToPool(image);
        return image;
    }
    
    public static ImageTexture loadExternalWithClear(final String path, final int clearColor) {
        // Works like fromPixmap except that padding is first filled with clearColor. Blending is
        // off, so source pixels overwrite it, alpha included. A 100x60 file gives a 128x64 texture
        // with a 100x60 region.
        Pixmap pixmap = new Pixmap(Gdx.files.external(path));
        final int width = pixmap.getWidth();
        final int height = pixmap.getHeight();
        int textureWidth = width;
        int textureHeight = height;
        if (!isPowerOfTwo(width) || !isPowerOfTwo(height)) {
            textureWidth = MathUtils.nextPowerOfTwo(width);
            textureHeight = MathUtils.nextPowerOfTwo(height);
            final Pixmap potPixmap = new Pixmap(textureWidth, textureHeight, Pixmap.Format.RGBA8888);
            potPixmap.setBlending(Pixmap.Blending.None);
            potPixmap.setColor(clearColor);
            potPixmap.fillRectangle(0, 0, textureWidth, textureHeight);
            potPixmap.drawPixmap(pixmap, 0, 0);
            pixmap.dispose();
            pixmap = potPixmap;
        }
        final Texture texture = new Texture(pixmap);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        pixmap.dispose();
        final ImageTexture image = new ImageTexture(texture, width, height, textureWidth, textureHeight);
        image.setExternal(path, clearColor);
        image.poolIndex = addToPool(image);
        return image;
    }
    
    public static ImageTexture fromBin(final byte[] bytes, final int offset, final int length, final BinAsset reader, final int readerIndex) {
        // Plain decode tagged Bin; it is not pooled.
        final ImageTexture image = fromPixmap(new Pixmap(bytes, offset, length));
        image.setBinSource(reader, readerIndex);
        return image;
    }
    
    public static ImageTexture fromPure(final byte[] bytes, final int offset, final int length, final BinAsset reader, final int readerIndex) {
        final Pixmap pixmap = new Pixmap(bytes, offset, length);
        final int width = pixmap.getWidth();
        final int height = pixmap.getHeight();
        final Pixmap whitened = new Pixmap(pixmap.getWidth(), pixmap.getHeight(), Pixmap.Format.RGBA8888);
        whitened.setBlending(Pixmap.Blending.None);
        whitened.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        whitened.fill();
        // Keeps each pixel's alpha byte and forces RGB to white, e.g. 0x12345680 becomes
        // 0xFFFFFF80. Pixels with zero alpha stay as the transparent white fill.
        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                final int pixel = pixmap.getPixel(x, y);
                if ((pixel & 0xFF) > 0) {
                    whitened.drawPixel(x, y, pixel | 0xFFFFFF00);
                }
            }
        }
        pixmap.dispose();
        final ImageTexture image = fromPixmap(whitened);
        image.setBinSource(reader, readerIndex);
        image.source = ImageSource.Pure;
        return image;
    }
    
    public static ImageTexture fromGray(final byte[] bytes, final int offset, final int length, final BinAsset reader, final int readerIndex) {
        // Pads like fromPixmap, but uploads with LuminanceAlpha format and no mipmaps.
        Pixmap pixmap = new Pixmap(bytes, offset, length);
        final int width = pixmap.getWidth();
        final int height = pixmap.getHeight();
        int textureWidth = width;
        int textureHeight = height;
        if (!isPowerOfTwo(width) || !isPowerOfTwo(height)) {
            textureWidth = MathUtils.nextPowerOfTwo(width);
            textureHeight = MathUtils.nextPowerOfTwo(height);
            final Pixmap potPixmap = new Pixmap(textureWidth, textureHeight, Pixmap.Format.RGBA8888);
            potPixmap.setBlending(Pixmap.Blending.None);
            potPixmap.drawPixmap(pixmap, 0, 0);
            pixmap.dispose();
            pixmap = potPixmap;
        }
        final Texture texture = new Texture(pixmap, Pixmap.Format.LuminanceAlpha, false);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        pixmap.dispose();
        final ImageTexture image = new ImageTexture(texture, width, height, textureWidth, textureHeight);
        image.setBinSource(reader, readerIndex);
        image.source = ImageSource.Gray;
        return image;
    }
    
    // Pads the pixmap to power-of-two dimensions before uploading it as a texture.
    private static ImageTexture fromPixmap(Pixmap pixmap) {
        // The pixmap passed in is disposed on every path, so callers must not use it afterwards.
        final int width = pixmap.getWidth();
        final int height = pixmap.getHeight();
        int textureWidth = width;
        int textureHeight = height;
        if (!isPowerOfTwo(width) || !isPowerOfTwo(height)) {
            textureWidth = MathUtils.nextPowerOfTwo(width);
            textureHeight = MathUtils.nextPowerOfTwo(height);
            final Pixmap potPixmap = new Pixmap(textureWidth, textureHeight, Pixmap.Format.RGBA8888);
            potPixmap.setBlending(Pixmap.Blending.None);
            potPixmap.drawPixmap(pixmap, 0, 0);
            pixmap.dispose();
            pixmap = potPixmap;
        }
        final Texture texture = new Texture(pixmap);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        pixmap.dispose();
        return new ImageTexture(texture, width, height, textureWidth, textureHeight);
    }
    
    private static boolean isPowerOfTwo(final int value) {
        // 64 gives 63 & 64 = 0, true; 100 gives 99 & 100 = 96, false. Zero also passes, since -1 &
        // 0 = 0.
        return (value - 1 & value) == 0x0;
    }
    
    static {
        // Pool capacity: once 25 images are registered, further ones get poolIndex -1.
        ImageTexture.pool = new ImageTexture[25];
    }
}
