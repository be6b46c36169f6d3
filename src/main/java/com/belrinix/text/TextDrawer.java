/*
 * Draws the visible lines of a TextBlock: the lines from getStartLine, for as many as fit into
 * getPageSize at TextMeasure.lineHeight. Each line is drawn at y plus a centring offset plus (j -
 * startLine) line heights. When the block has a marker string, each line is cut at every marker
 * and the pieces are drawn one after another. Each marker's colour goes to TextBlock.pushColor, so
 * it carries over to later pieces and lines.
 */
package com.belrinix.text;

import com.game.pub.GCanvas;

import game.Palette;

/**
 * <p>文字布局类。</p>
 * 
 * <p>控制文字布局数据，如行与段落的组成布局。</p>
 */
public final class TextDrawer {
	public static void drawLines(TextBlock object, int x, int y, int flags,
			boolean isLeftTopAnchor) {
		int lineHeight = (int) TextMeasure.lineHeight();
		int lineCount = object.getPageSize() / lineHeight;
		// Unless the text is anchored top-left, the spare height below the last whole line is
		// halved. For example, pageSize 100 with line height 26 fits 3 lines and leaves 22, so the
		// first line starts 11 down.
		int offsetY = isLeftTopAnchor ? 0 : object.getPageSize()
				- lineHeight * lineCount >> 1;
		int lineWidth;

		// Every draw starts from the default colour with an empty stack.
		object.restoreDefaultColor();

		int i = 0;
		int j = 0;
		i = offsetY;
		while (j < object.getLineCount()) {
			if (object.getSeparator() != null) {
				int offsetX = 0;
				boolean inside = false;

				if (j >= object.getStartLine() && j < object.getStartLine() + lineCount) {
					inside = true;
					i = offsetY - object.getStartLine() * lineHeight;
				}

				if (inside) {
					lineWidth = (int) TextMeasure.measureWidth(
							object.getLine(j), object.getSeparator(), object.isCharIndex());
					// Flag 17 centres the line on x and 24 right-aligns it; any other value leaves
					// it left-aligned at x.
					if (flags == 17) {
						offsetX = -(lineWidth >> 1);
					}
					if (flags == 24) {
						offsetX = -lineWidth;
					}
				}

				int k = object.getLine(j).length();
				int markerIndex = 0;
				int markOffset = 0;
				
				while (markerIndex < k) {
					// Markers on lines outside the page still change the colour, so a colour
					// opened above the page carries on into the visible lines.
					markerIndex = object.getLine(j).indexOf(object.getSeparator(), markOffset);
					if (markerIndex == -1) {
						markerIndex = k;
					}
					
					if (inside) {
						if (object.getDefaultColor() == object.getHighlightColor()) {
							// With equal default and highlight colours the piece is drawn plainly.
							// Otherwise it is drawn in Renderer.getPackedColor with a one-pixel
							// outline in the highlight colour.
							TextMeasure.drawText(object.getLine(j).substring(markOffset, markerIndex), x + offsetX, y + i + lineHeight * j, 20);
						} else {
							TextMeasure.drawHighlightedText(object.getLine(j).substring(markOffset, markerIndex), 
									x + offsetX, y + i + lineHeight * j, com.game.pub.Renderer.getPackedColor(), object.getHighlightColor());
						}
					}

					if (markerIndex < k) {
						if (inside) {
							offsetX += TextMeasure.stringWidth(object.getLine(j)
									.substring(markOffset, markerIndex));
						}

						// A marker is markerBase followed by 2 digits in palette mode or 6 hex
						// digits otherwise. For example, base "#" in hex mode gives "#FF0000" and
						// colour 0xFF0000.
						markOffset = markerIndex
								+ TextMeasure.markerLength(object.getSeparator(), object.isCharIndex());
						String param = object.getLine(j).substring(markerIndex, markOffset);
						String markerBase = object.getSeparator();
						boolean isCharIndex = object.isCharIndex();

						// The marker is followed by a hex colour or a palette index.
						String p = param.substring(markerBase.length());
						int color;
						if (!isCharIndex) {
							color = Integer.parseInt(p, 16);
						} else {
							int paletteIndex = Integer.parseInt(p);
							// A palette index out of range becomes -1.
							color = (paletteIndex >= 0 && paletteIndex < Palette.PALETTE.length) ? Palette.PALETTE[paletteIndex]
									: -1;
						}

						object.pushColor(color);
					}
				}
			} else if (j >= object.getStartLine()
					&& j < object.getStartLine() + lineCount) {
				i = offsetY - object.getStartLine() * lineHeight;

				lineWidth = (int) TextMeasure.measureWidth(
						object.getLine(j), object.getSeparator(), object.isCharIndex());

				int offset = 0;
				if (flags == 17) {
					offset = -(lineWidth >> 1);
				}
				if (flags == 24) {
					offset = -lineWidth;
				}
				
				if (object.getDefaultColor() == object.getHighlightColor()) {
					TextMeasure.drawText(object.getLine(j), offset + x, y + i + lineHeight * j, 20);
				} else {
					TextMeasure.drawHighlightedText(object.getLine(j), 
							offset + x, y + i + lineHeight * j, com.game.pub.Renderer.getPackedColor(), object.getHighlightColor());
				}
			}
			j++;
		}
	}
}
