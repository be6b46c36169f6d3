/*
 * A touchable sprite whose draw method also does its own hit-testing and press animation. Each
 * draw renders a texture region (mode 1, from the constructors taking j, k, l) or the whole
 * texture (mode 0). With no texture it calls the listener's onFrame instead. Sizes are multiplied
 * by the press scale, the optional Oscillator value and sizeScale. When TouchState.lastTouch
 * equals its id, it plays a sound and an effect, shrinks and regrows, then calls
 * listener.onFinished.
 */
package com.belrinix.widget;

import com.game.pub.ImageTexture;
import com.game.pub.TouchState;

import game.AudioManager;
import game.NumberDrawer;
import game.Oscillator;
import game.Res;

public final class AnimatedSprite {
	private boolean useAlternate;
	private int variant;
	private float sizeScale = 1.0F;

	public final void setSizeScale(float sizeScale) {
		this.sizeScale = sizeScale;
	}

	private float scale;
	private float boundsX;
	private float boundsY;
	private float boundsW;
	private float boundsH;
	private boolean pressed;
	private boolean growing;
	private int id;
	private int mode;
	private SpriteListener listener;
	private ImageTexture texture;
	private ImageTexture altTexture;
	private Oscillator action;
	private float posX;
	private float posY;
	private int texWidth;
	private int texHeight;
	private boolean visible;
	private int regionX;
	private int regionY;
	private int regionW;
	private int regionH;

	/**
	 * The texture region is (0, j, k, l), and texWidth and texHeight become k and l. x and y are
	 * the position; w, h, rw and rh are the hit bounds' x, y, width and height. The byte is never
	 * read; it only keeps this signature apart from the public overload with the same other
	 * parameters.
	 */
	private AnimatedSprite(int i, ImageTexture texbmp, int j, int k, int l,
			int x, int y, int w, int h, int rw, int rh,
			SpriteListener spriteLister, byte marker) {
		variant = 0;
		mode = 1;
		id = i;
		texture = texbmp;
		posX = x;
		posY = y;
		boundsX = w;
		boundsY = h;
		boundsW = rw;
		boundsH = rh;
		listener = spriteLister;
		pressed = false;
		scale = 1.0F;
		growing = false;
		visible = true;
		altTexture = null;
		action = null;

		if (texbmp != null) {
			texWidth = k;
			texHeight = l;
		}

		regionX = 0;
		regionY = j;
		regionW = k;
		regionH = l;
	}

	/**
	 * mode keeps its default of 0 here, so draw renders the whole texture and getWidth reports the
	 * full texture width.
	 */
	private AnimatedSprite(int i, ImageTexture texbmp, int x, int y, int w,
			int h, int rw, int rh, SpriteListener spriteLister,
			Oscillator mov, byte marker) {
		variant = 0;
		id = i;
		texture = texbmp;
		posX = x;
		posY = y;
		boundsX = w;
		boundsY = h;
		boundsW = rw;
		boundsH = rh;
		listener = spriteLister;
		pressed = false;
		scale = 1.0F;
		growing = false;

		visible = true;
		altTexture = null;
		action = mov;
		if (texbmp != null) {
			texWidth = texbmp.getWidth();
			texHeight = texbmp.getHeight();
		}
	}

	/**
	 * texbmp must not be null, because its size is read. The bounds start with their corner at (x,
	 * y), not centred as updateBounds makes them.
	 */
	public AnimatedSprite(int i, ImageTexture texbmp, int x, int y,
			SpriteListener spriteLister) {
		this(i, texbmp, x, y, x, y, texbmp.getWidth(), texbmp.getHeight(),
				spriteLister, null, (byte) 0);
	}

	/**
	 * With no texture, draw calls listener.onFrame instead, and the bounds have zero size until
	 * setBounds is called.
	 */
	public AnimatedSprite(int id, SpriteListener spriteLister) {
		this(id, null, 0, 0, 0, 0, 0, 0, spriteLister, null, (byte) 0);
	}

	public AnimatedSprite(int i, ImageTexture texbmp, int x, int y, int w,
			int h, int rw, int rh, SpriteListener spriteLister) {
		this(i, texbmp, x, y, w, h, rw, rh, spriteLister, null, (byte) 0);
	}

	public AnimatedSprite(int i, ImageTexture texbmp, int x, int y, int w,
			int h, int rw, int rh, SpriteListener spriteLister, Oscillator action1) {
		this(i, texbmp, x, y, w, h, rw, rh, spriteLister, action1, (byte) 0);
	}

	public AnimatedSprite(int i, ImageTexture texbmp, int j, int k, int l,
			int x, int y, int w, int h, int rw, int rh,
			SpriteListener spriteLister) {
		this(i, texbmp, j, k, l, x, y, w, h, rw, rh, spriteLister, (byte) 0);
	}

	public AnimatedSprite(int i, ImageTexture texbmp, int j, int k, int l,
			int x, int y, SpriteListener spriteLister) {
		this(i, texbmp, j, k, l, x, y, 0, 0, 0, 0, spriteLister, (byte) 0);
	}

	public final void setAction(Oscillator action1) {
		action = action1;
	}

	public final void setPosition(float x, float y) {
		posX = x;
		posY = y;
	}

	public final void setY(int y) {
		posY = y;
	}

	public final void setVisible(boolean flag) {
		visible = flag;
	}

	public final void setBounds(int x, int y, int w, int h) {
		boundsX = x;
		boundsY = y;
		boundsW = w;
		boundsH = h;
	}

	/**
	 * Centres the bounds on the position, using the region size in mode 1 and the texture size
	 * otherwise. For example, position (240, 400) and a 100×60 region give bounds (190, 370, 100,
	 * 60). Halving an odd size rounds down, and nothing happens without a texture.
	 */
	public final void updateBounds() {
		if (texture != null)
			if (mode == 1) {
				boundsX = posX - regionW / 2;
				boundsY = posY - regionH / 2;
				boundsW = regionW;
				boundsH = regionH;
			} else {
				boundsX = posX - texWidth / 2;
				boundsY = posY - texHeight / 2;
				boundsW = texWidth;
				boundsH = texHeight;
			}
	}

	public final void setVariant(int i) {
		variant = i;
	}

	public final void draw(NumberDrawer spritebatch) {
		draw(spritebatch, 0.0F, 0.0F);
	}

	/**
	 * The steps run in order: render, then either touch registration or the press animation, then
	 * the touch check, so a new press first changes the scale on the next draw. visible only gates
	 * registration and the start of a press; an invisible sprite is still drawn.
	 */
	public final void draw(NumberDrawer spritebatch, float camerax, float cameray) {
		if (texture == null)
			listener.onFrame(id, posX + camerax, posY + cameray, scale);
		else {
			// Opacity is reset to 255 on every draw; sizeScale changes the drawn size.
			if (useAlternate)
				altTexture.setAlpha(255);
			else
				texture.setAlpha(255);
			float f2;
			if (action == null)
				f2 = 1.0F;
			else
				f2 = action.getValue();
			if (mode == 1) {
				ImageTexture texbmp;
				if (useAlternate)
					texbmp = altTexture;
				else
					texbmp = texture;
				// For example, region width 100, scale 0.8, oscillator value 1 and sizeScale 1.5
				// give a drawn width of 120.
				spritebatch.drawFrameScaled(
						texbmp, regionX, regionY,
						regionW, regionH,
						posX + camerax,
						cameray + posY,
						regionW * scale
								* f2 * sizeScale,
						f2
								* (regionH * scale)
								* sizeScale, 3);
			} else {
				ImageTexture texbmp1;
				if (useAlternate)
					texbmp1 = altTexture;
				else
					texbmp1 = texture;
				spritebatch.drawFrameRotated(
						texbmp1,
						posX + camerax,
						cameray + posY,
						texture.getWidth()
								* scale * f2 * sizeScale,
						f2
								* (texture.getHeight()
										* scale)
								* sizeScale, 3, 0);
			}
		}
		// While pressed, the bounds are not registered, the oscillator is frozen, and the check
		// below ignores touches until onFinished.
		if (!pressed) {
			if (visible)
				TouchState
						.registerRegion(id, (int) boundsX, (int) boundsY,
								(int) boundsW, (int) boundsH);
			if (action != null)
				action.update();
		} else
		if (growing) {
			// At 0.04 per draw, scale goes 1.0 to 0.8 in 5 draws and back in 5 more. After that,
			// pressed is cleared so the sprite is touchable again.
			scale += 0.04000000000000001F;
			if (scale >= 1.0F) {
				scale = 1.0F;
				pressed = false;
				listener.onFinished(id);
			}
		} else {
			scale -= 0.04000000000000001F;
			if (scale <= 0.8F) {
				scale = 0.8F;
				growing = true;
			}
		}
		// start the press animation when this sprite was touched
		if (visible && !pressed && TouchState.lastTouch == id) {
			pressed = true;
			scale = 1.0F;
			growing = false;
			AudioManager.playSound(5);
			// Variant 0 triggers pressGroup, 1 triggers pressRed, and any other value triggers
			// pressYellow, all at the sprite's position.
			if (variant == 0)
				Res.pressGroup.trigger(posX, posY);
			else
			if (variant == 1)
				Res.pressRed.trigger(posX, posY);
			else
				Res.pressYellow.trigger(posX, posY);
		}
	}

	/**
	 * This is the region width for region sprites and the texture width otherwise; it stays 0
	 * without a texture.
	 */
	public final int getWidth() {
		return texWidth;
	}

	public final int getHeight() {
		return texHeight;
	}

	public final float getX() {
		return posX;
	}

	public final float getY() {
		return posY;
	}
}
