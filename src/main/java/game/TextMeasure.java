/*
 * FontLoader subclass that returns a string's laid-out width in the loaded font, or 0 for null.
 */
package game;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.game.pub.FontLoader;

public final class TextMeasure extends FontLoader {
	public TextMeasure(String fileName) {
		super(fileName);
	}
	public final float measure(String text) {
		return text == null ? 0.0F : new GlyphLayout(font, text).width;
	}
}
