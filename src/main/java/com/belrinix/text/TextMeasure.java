/*
 * Measures, wraps and draws text with the font on GCanvas.batch. TextBlock.layoutLines calls one
 * of the three wrappers, each of which returns the wrapped lines as an array. TextDrawer uses the
 * width helpers and markerLength to place pieces and skip colour markers, then the two draw
 * methods to paint them.
 */
package com.belrinix.text;

import com.badlogic.gdx.Gdx;
import com.game.pub.GCanvas;

import java.util.Vector;

/**
 * <p>对于文本呈现有关的衡量与计算处理。</p>
 */
public final class TextMeasure
{
	public static void drawText(String text, int x, int y, int anchor)
	{
		GCanvas.batch.drawText(text, x, y, anchor);
	}

	/**
	 * Draws four copies shifted one pixel left, right, up and down in outlineColor, then the text
	 * in color on top. Equal colours skip the outline, and in both cases the batch colour is left
	 * at color.
	 */
	public static void drawHighlightedText(String text, int x, int y, int color, int outlineColor)
	{
		// Draw an outline around the text when its colour differs.
		if (color != outlineColor)
		{
			GCanvas.batch.setColor(outlineColor);
			GCanvas.batch.drawText(text, x - 1, y, 20);
			GCanvas.batch.drawText(text, x + 1, y, 20);
			GCanvas.batch.drawText(text, x, y - 1, 20);
			GCanvas.batch.drawText(text, x, y + 1, 20);
		}
		GCanvas.batch.setColor(color);
		GCanvas.batch.drawText(text, x, y, 20);
	}
	
	protected static int markerLength(String markerBase, boolean isCharIndex)
	{
		// Palette markers carry 2 characters after markerBase and hex markers carry 6, so a
		// one-character base gives a length of 3 or 7.
		int length = isCharIndex ? 2 : 6;
		return length + markerBase.length();
	}
	
	/**
	 * Splits at lineSplitter, then breaks each segment into lines no wider than maxWidth. At each
	 * marker, markerLength characters are skipped without adding width, so markers cost nothing
	 * but stay in the line text.
	 */
	public static String[] wrapByMarker(String str, String lineSplitter, String markerBase,
			boolean isCharIndex, int maxWidth)
	{
		Vector vec = new Vector();
		int a, b, c, e, k, end;
		k = 0;
		e = a = str.length();
		c = lineSplitter.length();
		int offset = markerLength(markerBase, isCharIndex);
		end = 0;

		// Empty input yields one empty line rather than an empty array.
		if (a == 0)
		{
			vec.addElement(str);
		}
		while (end < e)
		{
			end = str.indexOf(lineSplitter, k);
			if (end == -1)
			{
				end = a;
			}
			int marker = str.indexOf(markerBase, k);
			if (marker == -1)
			{
				marker = a;
			}
			boolean justify = false;
			while (!justify)
			{
				int searchWidth = 0;
				b = k;
				while (searchWidth < maxWidth && b < end)
				{
					if (b < marker)
					{
						searchWidth += TextMeasure.charWidth(str.charAt(b));
						++b;
					}
					else
					{
						// Skip the marker, it takes no width.
						b += offset;
						marker = str.indexOf(markerBase, b);
						if (marker == -1)
						{
							marker = a;
						}
					}
				}
				// If the whole segment fits, this is its last line and the splitter is stepped
				// over. On overshoot the last character is given back to the next line: with
				// maxWidth 20 and characters 8 wide, the sums are 8, 16, 24, so b goes back from 3
				// to 2.
				if (b == end && searchWidth <= maxWidth)
				{
					justify = true;
				}
				else if (searchWidth > maxWidth)
				{
					--b;
				}
				vec.addElement(str.substring(k, b));
				// b < a stops the final segment from stepping past the end of the string.
				if (justify && b < a)
				{
					b += c;
				}
				k = b;
			}
		}
		String[] pages = new String[vec.size()];

		for (a = 0; a < pages.length; a++)
		{
			pages[a] = (String) vec.elementAt(a);
		}

		return pages;
	}
	
	/**
	 * Works like wrapByMarker without the marker skipping; a null delimiter means "\n".
	 */
	public static String[] wrapByDelimiter(String str, String delimiter, int maxWidth)
	{
		Vector vec = new Vector();

		if (delimiter == null)
		{
			delimiter = "\n";
		}
		int a, b, c, e, k, end;
		k = 0;
		e = a = str.length();
		c = delimiter.length();
		end = 0;
		if (a == 0)
		{
			vec.addElement(str);
		}
		while (end < e)
		{
			end = str.indexOf(delimiter, k);
			if (end == -1)
			{
				end = a;
			}
			boolean justify = false;
			while (!justify)
			{
				int searchWidth = 0;
				b = k;
				while (searchWidth < maxWidth && b < end)
				{
					searchWidth += TextMeasure.charWidth(str.charAt(b));
					++b;
				}
				if (b == end && searchWidth <= maxWidth)
				{
					justify = true;
				}
				else if (searchWidth > maxWidth)
				{
					--b;
				}
				vec.addElement(str.substring(k, b));
				if (justify && b < a)
				{
					b += c;
				}
				k = b;
			}
		}
		String[] pages = new String[vec.size()];

		for (a = 0; a < pages.length; a++)
		{
			pages[a] = (String) vec.elementAt(a);
		}

		return pages;
	}
	
	/**
	 * Sums the widths of the text between markers. For example, with base "#" in hex mode,
	 * "ab#FF0000cd" measures only "ab" and "cd".
	 */
	public static float measureWidth(String str, String markerBase, boolean isCharIndex)
	{
		int b = 0;

		if (markerBase == null)
		{
			return stringWidth(str);
		}
		else
		{
			int length = str.length();
			int i = 0;
			float width = 0;
			int k = markerLength(markerBase, isCharIndex);

			while (b < length)
			{
				b = str.indexOf(markerBase, i);
				if (b == -1)
				{
					b = length;
				}
				width += stringWidth(str.substring(i, b));
				if (b < length)
				{
					i = b + k;
				}
			}
			return width;
		}
	}
	
	/**
	 * Measures one character on its own, so a sum of charWidth values can differ from stringWidth
	 * of the same text.
	 */
	private static float charWidth(char c)
	{
		return GCanvas.batch.font.measure("" + c);
	}
	
	public static float stringWidth(String s)
	{
		return GCanvas.batch.font.measure(s);
	}
	
	public static float lineHeight()
	{
		// Language indexes 1 and 2 get 34 and all others get 26.
		return ((game.GameScreen.languageIndex == 1 || game.GameScreen.languageIndex == 2) ? 34 : 26);
	}
	
	public static String[] wrapText(String str, int width)
	{
		Gdx.app.log("TextUtil", "str : " + str);

		// Index 0 stays 0 as the first line's start. Each break point is past the one before, so
		// there are at most as many as characters.
		int[] breaks = new int[str.length() + 1];
		int i = 0;

		// Break at punctuation once the width is reached, or at '/'.
		for (int lineStart = 0; lineStart < str.length();)
		{
			// The candidate line grows one character at a time; the width covers str[lineStart,
			// k), which excludes character k.
			for (int k = lineStart; k < str.length(); k++)
			{
				int lineWidth = (int) stringWidth(str.substring(lineStart, k));

				// Once the width is reached, k steps back to the nearest of , . ? ! or space.
				if (lineWidth >= width)
				{
					int cut = k - 1;
					while (k > lineStart && !",.?! ".contains("" + str.charAt(k)))
					{
						k--;
					}
					// With no punctuation mark after the line start, the line ends where the width
					// ran out.
					if (k == lineStart)
					{
						k = Math.max(cut - 1, lineStart);
					}
					// The stored break falls just after the punctuation mark, where the next line
					// is measured from. trim() later drops a leading space.
					lineStart = k + 1;
					breaks[++i] = (k += 1);
					break;
				}
				else if (str.charAt(k) == '/')
				{
					lineStart = k + 1;
					breaks[++i] = k;
					break;
				}
				else if (k >= str.length() - 1)
				{
					lineStart = str.length();
					breaks[++i] = str.length();
					break;
				}
			}
		}

		// i counts the stored breaks, which is the number of lines; an empty string gives an empty
		// array.
		String[] pages = new String[i];

		for (int j = 0; j < pages.length; j++)
		{
			pages[j] = str.substring(breaks[j], breaks[j + 1])
					.replace('/', ' ').trim();

		}
		return pages;
	}
}
