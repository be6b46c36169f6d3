/*
 * Holds a block of text as an array of lines, filled from one string by setText or from a stream
 * by readFrom, then re-wrapped to a pixel width by layoutPage or layoutLines through TextMeasure.
 * TextDrawer reads the lines, page height, start line, marker string and colours through the
 * protected getters, and drives the colour stack through restoreDefaultColor and pushColor. Each
 * colour change goes straight to GCanvas.batch, so it also applies to whatever is drawn next.
 */
package com.belrinix.text;

import com.game.pub.GCanvas;

import java.io.DataInputStream;

import game.GameScreen;

public class TextBlock
{
	/**
	 * pageSize is a pixel height that TextDrawer divides by the line height to get the number of
	 * visible lines; startLine is the first line index drawn.
	 */
	private int startLine, pageSize, lineWidth, offsetY;
	private String[] lines;
	private String separator;
	private boolean charIndex;

	private int lineSpacing = 10;
	private int currentColor, colorDepth;
	/**
	 * Saved colours for pushColor, at most five deep.
	 */
	private int[] colorStack = new int[5];
	private int maxStack = 5;
	private int defaultColor, highlightColor;
	private int lineCursor, tabWidth, markerCount;
	private int indent = 2;

	public final void setText(String text)
	{
		lines = new String[1];
		lines[0] = text;
		startLine = pageSize = lineCursor = tabWidth = markerCount = indent = lineWidth = offsetY = 0;
	}

	public void readFrom(DataInputStream in)
	{
		try
		{
			// Stream layout: an unsigned 16-bit count, count 32-bit lengths, a 32-bit byte length,
			// then that many UTF-8 bytes. Each length is added to the previous offset, so lengths
			// 3 and 5 give offsets 0, 3, 8 and the lines str[0,3) and str[3,8).
			int count = in.readUnsignedShort();
			int[] offsets = new int[count + 1];

			// Read line indices.
			for (int i = 1; i <= count; ++i)
			{
				offsets[i] = in.readInt() + offsets[i - 1];
			}

			// Read UTF-8 data
			int utf_len = in.readInt();
			byte[] utf_data = new byte[utf_len];
			in.readFully(utf_data, 0, utf_len);

			// The offsets are applied to the decoded string, so they count chars, not bytes.
			String str = new String(utf_data, 0, utf_len, "UTF-8");

			String[] parts = new String[count];

			for (int i = 0; i < parts.length; ++i)
			{
				// Cut the text at the stored offsets.
				parts[i] = str.substring(offsets[i], offsets[i + 1]);
			}

			in.close();

			System.gc();

			lines = parts;

			in.close();
		}
		catch (Exception e)
		{
			// On failure the previous lines stay, because lines is replaced only after every part
			// has been cut; the counters below are reset in both cases.
			e.printStackTrace();
		}

		startLine = pageSize = lineCursor = tabWidth = markerCount = indent = lineWidth = offsetY = 0;
	}
	
	public final void layoutPage(int maxWidth, int pageSize, String delimiter,
			String markerBase, boolean isCharIndex, boolean isMultiline)
	{
		this.lineWidth = maxWidth;
		this.pageSize = pageSize;
		layoutLines(maxWidth, delimiter, markerBase, isCharIndex, isMultiline);
	}

	public final void layoutLines(int maxWidth, String lineSplitter,
			String markerBase, boolean isCharIndex, boolean isMultiline)
	{
		// All current lines are joined into one string and wrapped again from scratch; the
		// splitter goes between lines only when isMultiline is set, otherwise the lines are glued
		// end to end.
		String str = "";
		for (int i = 0; i < getLineCount(); ++i)
		{
			str += lines[i];
			if (isMultiline && i != getLineCount() - 1)
			{
				str += lineSplitter;
			}
		}

		for (int i = 0; i < lines.length; ++i)
		{
			lines[i] = null;
		}

		lines = null;

		this.separator = markerBase;
		this.charIndex = isCharIndex;
		// Language indexes 0, 3, 4, 5 and 8 use wrapText, which breaks at punctuation and '/' and
		// ignores lineSplitter and markerBase; every other index splits at lineSplitter and then
		// wraps by width.
		if (!(GameScreen.languageIndex == 0 || GameScreen.languageIndex == 5
				|| GameScreen.languageIndex == 4 || GameScreen.languageIndex == 3 || GameScreen.languageIndex == 8))
		{
			if (markerBase == null)
			{
				// Wrap text without markers.
				lines = TextMeasure.wrapByDelimiter(str, lineSplitter, maxWidth);
			}
			else
			{
				// Wrap text with markers.
				lines = TextMeasure.wrapByMarker(str, lineSplitter, markerBase, isCharIndex, maxWidth);
			}
		}
		else
		{
			lines = TextMeasure.wrapText(str, maxWidth);
		}
	}
	
	public final String getLine(int index)
	{
		// An out-of-range index gives an empty string instead of throwing.
		return (index < 0 || index >= getLineCount()) ? "" : lines[index];
	}
	
	public final int getLineCount()
	{
		return lines == null ? 0 : lines.length;
	}
	
	protected final void pushColor(int c)
	{
		// Passing the current colour again pops it: the depth drops by one, not below zero, and
		// the saved colour returns. Any other colour saves the current one and replaces it. For
		// example, starting from white, pushing red and then red again restores white.
		if (currentColor == c)
		{
			--colorDepth;
			colorDepth = Math.max(colorDepth, 0);
			currentColor = colorStack[colorDepth];
		}
		else
		{
			// Clamping the depth to 4 keeps the write inside the five slots. Past five pushes, the
			// top slot is overwritten and the colour held there is lost.
			colorDepth = Math.min(colorDepth, 4);
			colorStack[colorDepth++] = currentColor;
			currentColor = c;
		}
		GCanvas.batch.setColor(currentColor);
	}
	
	protected final void restoreDefaultColor()
	{
		currentColor = defaultColor;
		GCanvas.batch.setColor(currentColor);
		colorDepth = 0;
	}
	
	/**
	 * Nulls each entry but keeps the array, so getLineCount still reports the old count and
	 * getLine returns null for those indexes.
	 */
	public final void clear()
	{
		if (lines != null)
		{
			for (int i = 0; i < lines.length; ++i)
			{
				if (lines[i] != null)
				{
					lines[i] = null;
				}
			}
		}
		separator = null;
	}
	
	public final void resetColors()
	{
		// With both colours equal, TextDrawer takes the plain drawText path and skips the outline.
		defaultColor = 0x00FFFFFF;
		highlightColor = 0x00FFFFFF;
	}
	
	protected final int getPageSize()
	{
		return pageSize;
	}
	
	protected final String getSeparator()
	{
		return separator;
	}
	
	protected final boolean isCharIndex()
	{
		return charIndex;
	}
	
	protected final int getStartLine()
	{
		return startLine;
	}
	
	protected final int getDefaultColor()
	{
		return defaultColor;
	}
	
	protected final int getHighlightColor()
	{
		return highlightColor;
	}
}
