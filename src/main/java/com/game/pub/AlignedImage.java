/*
 * Draws a scene2d Image in a y-down layout by flipping its y against a fixed height, then shifting
 * the draw position by bit flags in alignment. Bits 0x4, 0x1 and 0x8 pick the horizontal anchor
 * and 0x10, 0x2 and 0x20 the vertical one, and in each axis the first set bit in that order wins.
 * The default 20 sets 0x4 and 0x10, which leaves an unflipped image at x and the flipped y;
 * resetAlignment switches to 3, the two half-size shifts.
 */
package com.game.pub;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class AlignedImage extends Image
{
	public AlignedImage()
	{
	}

	public AlignedImage(final TextureRegion drawable)
	{
		super(drawable);
	}

	private int alignment=20;

	public final void resetAlignment(){
		this.alignment = 3;
	}
	@Override
	public void draw(final Batch batch, final float alpha) {
		this.validate();
		final Color color = this.getColor();
		batch.setColor(color.r, color.g, color.b, color.a * alpha);
		// y is flipped against a screen height of 854
		float left = this.getX();
		// bottom is the image's lower edge after the flip: with height 40 and y 100 it is
		// 854-40-100 = 714.
		float bottom = 854.0f - this.getHeight() - this.getY();
		final float scaleX = this.getScaleX();
		final float scaleY = this.getScaleY();
		
		final float width = this.getWidth();
		final float height = this.getHeight();

		
		
		// Example for alignment 3, width 100, x 200: only bit 0x1 applies, so left becomes 150;
		// vertically 0x2 adds 20 for a bottom of 734, which centres the image on (200, 100) in
		// top-down terms.
		if ((alignment & 0x4) != 0x0) {
			if (scaleX < 0.0f) {
				left -= width;
			}
		}
		else if ((alignment & 0x1) != 0x0) {
			left -= width / 2.0f;
		}
		else if ((alignment & 0x8) != 0x0) {
			if (!(scaleX < 0.0f)) {
				left -= width;
			}
		}
		
		if ((alignment & 0x10) != 0x0) {
			if (scaleY < 0.0f) {
				bottom += height;
			}
		}
		else if ((alignment & 0x2) != 0x0) {
			bottom += height / 2.0f;
		}
		else if ((alignment & 0x20) != 0x0) {
			bottom += height;
			if (scaleY < 0.0f) {
				bottom -= height;
			}
		}
		
		
		if (this.getDrawable() != null) {
			// Only the exact TextureRegionDrawable class takes the region path, where origin and
			// rotation apply; any other drawable, subclasses included, is drawn at scaled size
			// with no rotation.
			if (this.getDrawable().getClass() == TextureRegionDrawable.class) {
				final TextureRegion region = ((TextureRegionDrawable)this.getDrawable()).getRegion();
				final float rotation = this.getRotation();
				if (scaleX == 1.0f && scaleY == 1.0f && rotation == 0.0f) {
					batch.draw(region, left + this.getImageX() - 0.0f, bottom + this.getImageY() - 0.0f, this.getImageWidth(), this.getImageHeight());
				}
				else {
					batch.draw(region, left + this.getImageX() - 0.0f, bottom + this.getImageY() - 0.0f, this.getOriginX() - this.getImageX(), this.getOriginY() - this.getImageY(), this.getImageWidth(), this.getImageHeight(), scaleX, scaleY, rotation);
				}
			}
			else {
				this.getDrawable().draw(batch, left + this.getImageX() - 0.0f, bottom + this.getImageY() - 0.0f, this.getImageWidth() * scaleX, this.getImageHeight() * scaleY);
			}
		}
	}
}
