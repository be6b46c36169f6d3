package com.game.pub;

import com.belrinix.text.TextBlock;

import java.io.DataInputStream;

/**
 * A data table read as a TextBlock: one row per line, fields split by a separator.
 */
public final class LevelData extends TextBlock {
	public int count;

	public final void load(DataInputStream in) {
		readFrom(in);
		count = getLineCount();
	}

	public final void release() {
		clear();
		count = 0;
	}

	/** Splits a row at each separator; "a||b" gives three fields, the middle one empty. */
	public static String[] split(String line, String separator) {
		return line.split(java.util.regex.Pattern.quote(separator), -1);
	}
}
