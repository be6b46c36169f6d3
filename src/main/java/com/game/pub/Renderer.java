/*
 * Draws filled rectangles, images, text and particle effects through one SpriteBatch and one
 * ShapeRenderer, taking positions in a y-down design space of height designHeight and flipping
 * them to libGDX's y-up space just before each draw. Color and clip state are static, so every
 * instance shares them; setColor feeds the shape renderer, while image draws take their tint from
 * the ImageTexture. Each draw call opens and closes its own batch or shape pass through helpers
 * that do nothing while disabled is set. Clip rectangles are kept in screen pixels, saved on a
 * fixed-size stack by pushClip and restored by popClip.
 */
package com.game.pub;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import game.TextMeasure;

/**
 * libGDX renderer with virtual design-height coordinate system.
 * All drawing is done in design coordinates.
 * Y-coordinate is flipped: y_render = designHeight - y_design.
 */
public class Renderer {
	/**
	 * Current color as 0 to 1 floats, written by setColor and setAlpha and read back by
	 * getPackedColor.
	 */
	public static float colorRed;
	public static  float colorGreen;
	public static  float colorBlue;
	public static float colorAlpha;
	/**
	 * Current clip in screen pixels with y measured from the top; every method here writes the
	 * clip and scissor fields to the same values together.
	 */
	public static int clipX;
	public static int clipY;
	public static int clipWidth;
	public static int clipHeight;
	public static  int scissorX;
	public static int scissorY;
	public static int scissorWidth;
	public static int scissorHeight;
	/**
	 * Height of the design space that all y flips subtract from; setDesignHeight changes it for
	 * every instance and resetDesignHeight restores 854.
	 */
	public static int designHeight = 854;
	public ProjectionSpriteBatch	 batch;
	/**
	 * Storage for the clip stack; pushClip fills at most 49 of the 50 slots and ignores pushes
	 * beyond that.
	 */
	public int[]	savedClipX;
	public int[]	savedClipY;
	public int[]	savedClipWidth;
	public int[]	savedClipHeight;
	/**
	 * Number of saved clips; the next push writes at this index and the next pop reads at this
	 * index minus one.
	 */
	public int stackDepth;
	public ShapeRenderer shapeRenderer;
	public CachedSpriteBatch	  cache= null;
	/**
	 * While true, begin and end calls on the batch and shape renderer are skipped, so draw methods
	 * compute positions but submit nothing.
	 */
	public boolean disabled= false;
	public TextMeasure font;
	/**
	 * Added to x and y only in setClipRect; draw methods do not use them.
	 */
	public int offsetX= 0;
	public int offsetY= 0;

	public final void setDisabled(boolean newValue) {
		disabled= newValue;
	}
	/**
	 * Starts with an empty clip stack and a clip covering the whole screen as GCanvas reports it
	 * at construction time.
	 */
	public Renderer() {
		this.stackDepth= 0;
		this.batch= new ProjectionSpriteBatch();
		this.shapeRenderer= new ShapeRenderer();
		this.cache= new CachedSpriteBatch();
		this.savedClipX= new int[50];
		this.savedClipY= new int[50];
		this.savedClipWidth= new int[50];
		this.savedClipHeight= new int[50];
		clipX= 0;
		clipY= 0;
		clipWidth= GCanvas.screenWidth;
		clipHeight= GCanvas.screenHeight;
		scissorX= clipX;
		scissorY= clipY;
		scissorWidth= clipWidth;
		scissorHeight= clipHeight;
	}
	
	/**
	 * Stores the given size only in slot 0 of the saved-clip arrays, which pushClip overwrites at
	 * depth 0, and resets the current clip and scissor size to the full GCanvas screen without
	 * touching x and y.
	 */
	public final void setBaseSize(final int  width, final int  height) {
		this.savedClipWidth[0]= width;
		this.savedClipHeight[0]= height;


		clipWidth= GCanvas.screenWidth;
		clipHeight= GCanvas.screenHeight;
		scissorWidth= clipWidth;
		scissorHeight= clipHeight;

	}

	/**
	 * Decodes a packed ARGB int; a zero top byte selects the opaque branch, so a fully transparent
	 * color cannot be set this way.
	 */
	public final void setColor(final int color) {
	    // Colors without an alpha byte are treated as opaque
	    if (color >> 24 == 0) {
            colorRed= ((color >> 16) & 255) / 255f;
            colorGreen= ((color >> 8) & 255) / 255f;
            colorBlue= (color & 255) / 255f;
            colorAlpha= 255 / 255f;
	        
	        
	    } else {
            // The shift is arithmetic, so an alpha byte of 128 or more makes color >> 24 negative
            // and lands here; masking with 255 still gives the byte, e.g. 0x80FF0000 yields alpha
            // 128/255.
            colorRed= ((color >> 16) & 255) / 255f;
            colorGreen= ((color >> 8) & 255) / 255f;
            colorBlue= (color & 255) / 255f;
            colorAlpha= ((color >> 24) & 255) / 255f;
        
	    }
		this.shapeRenderer.setColor(colorRed, colorGreen, colorBlue, colorAlpha);
	}
	
	/**
	 * Replaces only the alpha component; red, green and blue keep the last setColor values.
	 */
	public final void setAlpha(final int alpha) {
		this.colorAlpha= alpha / 255f;
		this.shapeRenderer.setColor(colorRed, colorGreen, colorBlue, colorAlpha);
	}
	
	/**
	 * Blending is enabled on each call so that the alpha from setColor or setAlpha takes effect.
	 */
	public final void fillRect(final int x, final int y, final int width, final int height) {
		enableBlend();
		beginShape(ShapeType.Filled);
		// Converts the top edge to a flipped bottom edge: with designHeight 854, y 100 and height
		// 50, this gives 704.
		this.shapeRenderer.rect(x, designHeight - (y + height), width, height);
		endShape();
	}
	final private static void enableBlend() {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	/**
	 * Fills a rectangle at x 0, 480 wide, whose bottom sits at designHeight - 432 in render space
	 * and which grows upward by height.
	 */
	public final void fillStrip(float height) {
	    enableBlend();
        beginShape(ShapeType.Filled);
        this.shapeRenderer.rect(0, designHeight - 432, 480, height);
        endShape();
	}

	/**
	 * Clears to opaque black regardless of the current color.
	 */
	public static void clearScreen() {
        Gdx.gl.glClearColor(0f, 0f, 0f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
    }
	
	/**
	 * Saves the current scissor rectangle without changing GL state; the caller then narrows it
	 * with setClipRect and restores it with popClip.
	 */
	public final void pushClip() {
		if (this.stackDepth < this.savedClipX.length - 1) {
			this.savedClipX[this.stackDepth]= scissorX;
			this.savedClipY[this.stackDepth]= scissorY;
			this.savedClipWidth[this.stackDepth]= scissorWidth;
			this.savedClipHeight[this.stackDepth]= scissorHeight;
			this.stackDepth++;
		}
	}

	/**
	 * Does nothing when the stack is empty, leaving the current clip and GL scissor as they are.
	 */
	public final void popClip() {
		if (this.stackDepth > 0) {
			stackDepth--;
			// Restore scissor from saved values directly
			Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
			// Stored y is measured from the top, while glScissor expects the bottom edge from the
			// bottom, hence screenHeight - (y + height).
			Gdx.gl.glScissor(savedClipX[stackDepth], GCanvas.screenHeight - (savedClipY[stackDepth] + savedClipHeight[stackDepth]), savedClipWidth[stackDepth], savedClipHeight[stackDepth]);
			clipX= savedClipX[stackDepth];
			clipY= savedClipY[stackDepth];
			clipWidth= savedClipWidth[stackDepth];
			clipHeight= savedClipHeight[stackDepth];
			scissorX= clipX;
			scissorY= clipY;
			scissorWidth= clipWidth;
			scissorHeight= clipHeight;
		}
	}

	
	/**
	 * w and h are the offset-shifted x and y, not a size; the rectangle is scaled from design
	 * units to screen pixels before it becomes the GL scissor.
	 */
	public final void setClipRect(final int x, final int y, final int width, final int height) {
	    	final int w = offsetX+x;
	    	final int h = offsetY+y;
	    	// Directly apply scissor using flooring/ceiling to avoid truncation rounding
	    	int sx = (int)Math.floor( (w) * GCanvas.scaleX);
	    	// Flooring the start and ceiling the end keeps partial pixels inside the clip: with
	    	// scaleX 1.5, x 10 and width 5 give sx 15 and sw ceil(22.5) - 15 = 8.
	    	int sy = (int)Math.floor( (h) * GCanvas.scaleY);
	    	int sw = (int)Math.ceil( (w + width) * GCanvas.scaleX) - sx;
	    	int sh = (int)Math.ceil( (h + height) * GCanvas.scaleY) - sy;
	    	Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
	    	// The y flip matches popClip's, so clips set here and clips restored from the stack
	    	// use the same convention.
	    	Gdx.gl.glScissor(sx, GCanvas.screenHeight - (sy + sh), sw, sh);
			clipX= sx;
			clipY= sy;
			clipWidth= sw;
			clipHeight= sh;
			scissorX= sx;
			scissorY= sy;
			scissorWidth= sw;
			scissorHeight= sh;
	}

	/**
	 * Flags are tested independently: 8 shifts left by the full width, 1 by half, 16 down by the
	 * full height, 2 by half, so combining 8 and 1 shifts by one and a half widths. With
	 * designHeight 854, y 100 and height 50, no flags put the image's bottom at design y 100
	 * (render 754), while flag 16 gives render 704 and puts its top at 100.
	 */
	public final void drawFrame(ImageTexture src, float x, float y, int transform) {
		    int frameWidth = src.width;
		    int frameHeight = src.height;
		    // Apply alignment flags
		    if ((transform & 8) == 8) {
		        x= x - frameWidth;
		    }
	        if ((transform & 1) == 1) {
	            x= x - (frameWidth >> 1);
	        }
	        if ((transform & 16) == 16) {
	            y= frameHeight + y;
	        }
	        if ((transform & 2) == 2) {
	            y= y + (frameHeight >> 1);
	        }

	        // Coordinate mapping: design coordinates with flipped Y
            y= designHeight - y;

	        // The tint comes from the image itself, not from setColor.
	        this.batch.setColor(src.red, src.green, src.blue, src.alpha);
			this.beginBatch();
			this.batch.draw(src.region, x, y);
			this.endBatch();
	}

	/**
	 * The image's own size is used.
	 */
	public final void drawFrameWithFlags(final ImageTexture src, float x, final float y, final int alignFlags, final int rotationDirection) {
		// Passes the image's own size as the region size, so directions 4 to 7 align on swapped
		// width and height.
		this.drawFrameRotated(src, x, y, src.width, src.height, alignFlags, rotationDirection);
	}
	
	
	// Returns the angle at which the rotation should be performed in
	// drawFrameRotated
	private static int rotationAngle(final int rotationDirection) {
		// Directions 1 and 3 give 180, 4 and 6 give 90, 5 and 7 give 270, and 2, 0 or any other
		// value give 0, in libGDX's counterclockwise degrees.
		switch (rotationDirection) {
		case 1:
		case 3:
			return 180;
		case 2:
		default:
			return 0;
		case 4:
		case 6:
			return 90;
		case 5:
		case 7:
			return 270;
		}
	}

	// Draws an image rotated and/or flipped according to rotationDirection
	public final void drawFrameRotated(final ImageTexture src, float x, float y, final float regionWidth, final float regionHeight, final int alignFlags,
			final int rotationDirection) {

		
	    // Swap width and height based on rotation
		float width = regionWidth;
		float height =regionHeight;

		// Directions 4 to 7 turn the image a quarter, so alignment must use the rotated footprint,
		// e.g. a 40 by 20 region aligns as 20 by 40.
		switch (rotationDirection) {
		case 4:
		case 5:
		case 6:
		case 7:
			width =regionHeight;
			height =regionWidth;
		}

		// Apply alignment flags
		if ((alignFlags & 8) == 8) {
	        x -= width;
		}
        if ((alignFlags & 1) == 1) {
            x -= width / 2.0f;
        }
        if ((alignFlags & 16) == 16) {
            y += height;
        }
        if ((alignFlags & 2) == 2) {
            y += height / 2.0f;
        }

        // Coordinate mapping: design coordinates with flipped Y
        y= designHeight - y;
        
		// Adjust position for rotation
		switch (rotationDirection) {
		// The batch rotates about the bottom-left corner, which would move the image out of its
		// aligned box; 1 and 3 fall through to add both width and height to undo 180 degrees, 5
		// and 7 add height for 270, and 4 and 6 add width for 90.
		case 1:
		case 3:
			x +=  width;
		case 5:
		case 7:
			y += height;
			break;
		case 4:
		case 6:
			x += width;
			break;
		}

		// Detect if flipping is needed
		boolean flip = false;
		// Directions 1, 2, 4 and 7 set flip and then fall through to the break.
		switch(rotationDirection){
	        case 1: case 2: case 4: case 7:
	            flip=true;
	        default: break;
		}

		this.batch.setColor(src.red, src.green, src.blue, src.alpha);
		this.beginBatch();

		// If no flipping, draw the original texture region
		if (!flip) {
		    // Unflipped directions can draw the region directly.
		    this.batch.draw(src.region, x, y, 0, 0, regionWidth, regionHeight, 1, 1, rotationAngle(rotationDirection));

		    // If flipping, draw the region's part of the texture with horizontal flip
		} else {
		    // A horizontal flip needs the texture overload, so the region's pixel rectangle is
		    // passed explicitly.
		    this.batch.draw(src.texture, x, y, 0, 0, regionWidth, regionHeight, 1, 1, rotationAngle(rotationDirection), src.region.getRegionX(), src.region.getRegionY(), src.region.getRegionWidth(), src.region.getRegionHeight(), flip, false);
		}
		this.endBatch();
	}

	/**
	 * Draws the whole region stretched to width by height, rotated about (originX, originY)
	 * measured from the top-left, with no alignment flags.
	 */
	public final void drawFrameArc(final ImageTexture source, float x, float y, int width, int height, int originX, int originY, float angle, boolean horizontalFlip){
        // height is added before the flip, so y is the top edge.
        y= designHeight - (height + y);
	    this.batch.setColor(source.red, source.green, source.blue, source.alpha);
	    this.beginBatch();
        // The origin's y is measured from the top, so it becomes height - originY for the y-up
        // batch.
        this.batch.draw(source.texture, x, y, originX, height - originY, width, height, 1, 1, 365-angle, source.region.getRegionX(), source.region.getRegionY(), source.region.getRegionWidth(),source.region.getRegionHeight(), horizontalFlip, false);
	    this.endBatch();
		
	}
	
	/**
	 * Uses its own flag set: 8 and 1 shift left as elsewhere, but 32 and 2 move y up by the full
	 * or half height, and with no vertical flag y is the top edge.
	 */
	public final void drawFrameSlice(final ImageTexture source, float x, float y, float regionWidth, float regionHeight, float offsetX, float offsetY, float angle, int alignFlags, boolean horizontalFlip, boolean verticalFlip){
        // Apply alignment flags
        if ((alignFlags & 8) == 8) {
            x -= regionWidth;
        }
        if ((alignFlags & 1) == 1) {
            x -= regionWidth / 2.0f;
        }
        if ((alignFlags & 32) == 32) {
            y -= regionHeight;
        }
        if ((alignFlags & 2) == 2) {
            y -= regionHeight / 2.0f;
        }
        // With y 100 and height 50, no flags give 150, then render 704, so the top sits at design
        // 100; flag 32 gives 50 and then 100, so the bottom sits there instead.
        y += regionHeight;

        // Coordinate mapping: design coordinates with flipped Y
        y= designHeight - y;

	    this.batch.setColor(source.red, source.green, source.blue, source.alpha);
	    this.beginBatch();
        // 360 - angle turns libGDX's counterclockwise rotation into clockwise rotation on the
        // y-down design screen, and the origin's y is converted from the top as in drawFrameArc.
        this.batch.draw(source.texture, x, y, offsetX, regionHeight - offsetY, regionWidth, regionHeight, 1, 1, 360 - angle, source.region.getRegionX(), source.region.getRegionY(), source.region.getRegionWidth(), source.region.getRegionHeight(), horizontalFlip, verticalFlip);
		this.endBatch();
	}
	
	/**
	 * Draws an unscaled sub-rectangle of the region, starting offsetX, offsetY pixels inside it;
	 * integer halving for flags 1 and 2 rounds down, so a width of 51 shifts by 25.
	 */
	public final void drawFrameAt(final ImageTexture source, float x, float y, int offsetX, int offsetY, int regionWidth, int regionHeight, int alignFlags) {
		// Apply alignment flags
        if ((alignFlags & 8) == 8) {
            x -= regionWidth;
        }
        if ((alignFlags & 1) == 1) {
            x -= regionWidth >> 1;
        }
        if ((alignFlags & 16) == 16) {
            y = regionHeight + y;
        }
        if ((alignFlags & 2) == 2) {
            y += (regionHeight >> 1);
        }
		
	    // Coordinate mapping: design coordinates with flipped Y
        y= designHeight - y;

        this.batch.setColor(source.red, source.green, source.blue, source.alpha);
		this.beginBatch();
	    // The source rectangle is read in texture pixels relative to the region's corner, and its
	    // size is also the drawn size.
	    this.batch.draw(source.texture, x, y, source.region.getRegionX() + offsetX, source.region.getRegionY() + offsetY, regionWidth,regionHeight);
        this.endBatch();
	}

	/**
	 * Stretches a sub-rectangle of regionWidth by regionHeight, starting offsetX, offsetY inside
	 * the region, to width by height, aligning on the drawn size.
	 */
	public final void drawFrameScaled(final ImageTexture source, int offsetX, int offsetY, int regionWidth, int regionHeight, 
	        float x, float y, float width, float height, int alignFlags){
	    // Apply alignment flags
        if ((alignFlags & 8) == 8) {
            x -= width;
        }
        if ((alignFlags & 1) == 1) {
            x -= width / 2.0f;
        }
        if ((alignFlags & 16) == 16) {
            y += height;
        }
        if ((alignFlags & 2) == 2) {
            y += height / 2.0f;
        }

        // Coordinate mapping: design coordinates with flipped Y
        y= designHeight - y;

	    this.batch.setColor(source.red, source.green, source.blue, source.alpha);
	    this.beginBatch();
		// rotationAngle(0) falls into the default case, so no rotation is applied.
		this.batch.draw(source.texture, x, y, 0, 0, width, height, 1, 1, rotationAngle(0), source.region.getRegionX() + offsetX, source.region.getRegionY() + offsetY, regionWidth, regionHeight, false, false);
		this.endBatch();
	}
	

	public final void setFont(final TextMeasure font) {
		this.font= font;
	}
	
	/**
	 * Flags work as for images, with the font's line height standing in for the image height.
	 */
	public final void drawText(final String text, float x, float y, int alignFlags) {
	    // Returns before beginBatch so the batch is never left open.
	    if(font == null){
	        System.out.println("font is null");
	        return;
	    }
	    this.beginBatch();
        // The text is measured afresh on each call to get its width for horizontal alignment.
        GlyphLayout textBounds=new GlyphLayout(this.font.font, text);

        // Apply alignment flags
        if ((alignFlags & 8) == 8) {
            x= x - textBounds.width;
        }
        if ((alignFlags & 1) == 1) {
            x= x - ((textBounds.width )/2);
        }
        if ((alignFlags & 16) == 16) {
            // Vertical alignment uses font.getLineHeight() in the same way that images use their height.
            y= this.font.font.getLineHeight() + y;
        }
        if ((alignFlags & 2) == 2) {
            y= y + (this.font.font.getLineHeight() / 2);
        }

        // Coordinate mapping: design coordinates with flipped Y
        y = designHeight - y;
        // Offset the baseline by a fraction of the font's vertical metric
        y= y + (this.font.font.getLineHeight() * 0.807f);

        // BitmapFont.draw places y at the top of the text, so the baseline offset above moves it
        // into position within the line.
        this.font.font.draw(this.batch, text, x, y);
        this.endBatch();

	}

	/**
	 * begin and end test the same flag, so changing disabled between a begin and its end would
	 * leave the pass unbalanced.
	 */
	private void beginShape(final ShapeType type) {
		if (!disabled) {
			this.shapeRenderer.begin(type);
		}
	}

	private void endShape() {
		if (!disabled) {
			this.shapeRenderer.end();
		}
	}

	/**
	 * Each draw method brackets its own draw with this and endBatch, so they must not be called
	 * while the batch is already open.
	 */
	public final void beginBatch() {
		if (!disabled) {
			this.batch.begin();
		}
	}

	public final void endBatch() {
		if (!disabled) {
			this.batch.end();
		}
	}
	
	/**
	 * The height is truncated, so 853.9 becomes 853.
	 */
	public static void setDesignHeight(final float height) {
		Renderer.designHeight= (int)height;
	}

	public static void resetDesignHeight() {
		Renderer.designHeight= 854;
	}
	
	public static int flipY(int y) {
        // Example: with designHeight 854, y 100 maps to 754.
        return designHeight - y;
    }

	public static float flipYFloat(float y) {
		return designHeight - y;
	}

	public final void drawParticles(final ParticleEffect effect, final float x, final float y) {
		// Particle effects are drawn in render coordinates (libGDX y-up).
		// Design coordinates use y-down with effective height = Renderer.designHeight,
		// so flip Y for rendering: y_render = designHeight - y_design
		effect.setPosition(x, Renderer.designHeight - y);
		this.beginBatch();
		// The effect advances by the last frame's delta time on each call, so drawing it twice in
		// one frame advances it twice.
		effect.draw(this.batch, Gdx.graphics.getDeltaTime());
		this.endBatch();
	}

	/**
	 * Truncation rather than rounding means alpha 0.5 packs to 127, and an alpha of 128 or more
	 * makes the result negative, matching what setColor accepts back.
	 */
	public static int getPackedColor() {
		// Reconstruct packed ARGB8888 color from the current color components
		return ( (int)(colorAlpha * 255f) << 24 )
			 | ( (int)(colorRed   * 255f) << 16 )
			 | ( (int)(colorGreen * 255f) <<  8 )
			 | ( (int)(colorBlue  * 255f) );
	}
}
