/*
 * Renderer subclass whose number helpers cut glyphs from a horizontal strip atlas, each cell being
 * the atlas width divided by the glyph count. drawSignedNumber measures the whole run, with
 * optional background and sign, aligns it by flag bits and draws digits from the last one back.
 * drawScore does the same on an 11-cell atlas and adds a trailing symbol. enableBlend switches to
 * a multiply blend (destination times source colour), and endShape restores standard alpha
 * blending.
 */
package game;

import com.badlogic.gdx.graphics.GL20;
import com.game.pub.ImageTexture;
import com.game.pub.Renderer;

public final class NumberDrawer extends Renderer {
	public final void enableBlend() {
		batch.setBlendFunction(GL20.GL_ZERO, GL20.GL_SRC_COLOR);
	}
	public final void endShape() {
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}
	public final void setColorAlpha(int x, int y, int width, int height, int color, int alphaPct) {
		// alphaPct runs 0–100 and is scaled with integer division, so 50 gives 127.
		int alpha = alphaPct * 255 / 100;
		setColor(color);
		setAlpha(alpha);
		fillRect(x, y, width, height);
	}

	public final void drawSignedNumber(ImageTexture background, float bgScale, ImageTexture atlas, int number, float x, float y, int align, boolean showSign, int glyphCount, int spacing) {
		boolean positive = number > 0;
		// Zero never shows a sign. A positive number uses cell glyphCount - 2 and a negative one
		// uses cell glyphCount - 1.
		if (number == 0) {
			showSign = false;
		}
		number = java.lang.Math.abs(number);
		int glyphW = atlas.getWidth() / glyphCount;
		int glyphH = atlas.getHeight();
		float glyphDrawW = atlas.getWidth() * bgScale / glyphCount;
		float glyphDrawH = atlas.getHeight() * bgScale;
		String text = "" + number;
		int totalSlots = (showSign ? 1 : 0) + text.length();
		// E.g. a sign and two digits, 20 wide with spacing 2, take 3 * 20 + 2 * 2 = 64, before the
		// background width is added.
		float totalWidth = totalSlots * glyphDrawW + (totalSlots - 1) * spacing;
		int extraW = background == null ? 0 : (int) (background.getWidth() * bgScale);
		totalWidth += extraW;
		// align bits: 1 = horizontal center, 8 = right, 2 = vertical center, 32 = bottom
		if ((align & 1) != 0) {
			x -= totalWidth / 2.0F;
		} else if ((align & 8) != 0) {
			x -= totalWidth;
		}
		if ((align & 2) != 0) {
			y -= glyphDrawH / 2.0F;
		} else if ((align & 0x20) != 0) {
			y -= glyphDrawH;
		}
		float curX = x;
		if (background != null) {
			drawFrameRotated (background, curX, y + glyphDrawH / 2.0F, extraW, background.getHeight() * bgScale, 6, 0);
			curX += extraW;
		}
		if (showSign) {
			int signFrame = positive ? glyphCount - 2 : glyphCount - 1;
			drawFrameScaled(atlas, glyphW * signFrame, 0, glyphW, glyphH, curX, y, glyphDrawW, glyphDrawH, 20);
			curX += spacing + glyphDrawW;
		}
		int len = ("" + number).length();
		for (int i = 0; i < len; i++) {
			int digit = number % 10;
			// Digits come off the low end, so digit i goes to slot len - 1 - i; for 42, the 2 is
			// drawn in slot 1 first, then the 4 in slot 0.
			drawFrameScaled(atlas, digit * glyphW, 0, glyphW, glyphH, (len - 1) * (spacing + glyphDrawW) + curX - i * (spacing + glyphDrawW), y, glyphDrawW, glyphDrawH, 20);
			number /= 10;
		}
	}

	public final void drawScore(float bgScale, ImageTexture atlas, int number, float x, float y, int align) {
		int glyphW = atlas.getWidth() / 11;
		int glyphH = atlas.getHeight();
		float glyphDrawW = atlas.getWidth() * bgScale / 11.0F;
		float glyphDrawH = atlas.getHeight() * bgScale;
		String text = "" + number;
		// Width reserves one slot for the trailing symbol, and the fixed spacing of -1 makes
		// neighbouring glyphs overlap by a pixel.
		int totalSlots = 1 + text.length();
		float totalWidth = totalSlots * glyphDrawW + (totalSlots - 1) * -1 + 0.0F;
		if ((align & 1) != 0) {
			x -= totalWidth / 2.0F;
		} else if ((align & 8) != 0) {
			x -= totalWidth;
		}
		if ((align & 2) != 0) {
			y -= glyphDrawH / 2.0F;
		} else if ((align & 0x20) != 0) {
			y -= glyphDrawH;
		}
		float curX = x;
		int len = ("" + number).length();
		// Same backwards digit walk with a step of glyphDrawW - 1; the symbol then sits len *
		// glyphDrawW - (len - 1) - 2 from the start.
		for (int i = 0; i < len; i++) {
			int digit = number % 10;
			drawFrameScaled(atlas, digit * glyphW, 0, glyphW, glyphH, (len - 1) * (-1.0F + glyphDrawW) + curX - i * (-1.0F + glyphDrawW), y, glyphDrawW, glyphDrawH, 20);
			number /= 10;
		}
		// trailing symbol glyph at index 10
		drawFrameScaled(atlas, glyphW * 10, 0, glyphW, glyphH, curX + (len * glyphDrawW + (len - 1) * -1 + -2.0F), y, glyphDrawW, glyphDrawH, 20);
	}
}
