package com.game.pub;

import com.badlogic.gdx.Gdx;
import com.belrinix.cache.BinAsset;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.HashMap;

/**
 * The game's texts in the chosen language. Each language's lan_ bin holds its text table in
 * entry TEXT_ENTRY, a table of key=value lines.
 */
public final class Localization {
	private static final int TEXT_ENTRY = 40;
	/** The lan_ bin suffixes, in the order of GameScreen.languageCodes. */
	private static final String[] codes = { "en_UK", "zh_CN", "zh_TW", "ES", "DE", "FR", "JA", "KO", "IT" };
	private static final String[] suffixes = { "en", "cn", "tw", "es", "de", "fr", "ja", "ko", "it" };
	private static Localization instance;
	private static String locale = "en_UK";
	private final HashMap<String, String> texts = new HashMap<String, String>();

	/** Unknown codes fall back to English. */
	public static void setLanguage(String code) {
		int index = 0;
		for (int i = 0; i < codes.length; i++) {
			if (codes[i].equals(code)) {
				index = i;
			}
		}
		locale = codes[index];
		instance = new Localization();
		BinAsset bin = BinAsset.load("lan_" + suffixes[index]);
		if (bin == null) {
			return;
		}
		LevelData table = new LevelData();
		table.load(new DataInputStream(new ByteArrayInputStream(bin.getData(), bin.getOffset(TEXT_ENTRY), bin.getLength(TEXT_ENTRY))));
		bin.clear();
		for (int i = 0; i < table.count; i++) {
			String line = table.getLine(i);
			int eq = line.indexOf('=');
			if (eq > 0) {
				instance.texts.put(line.substring(0, eq), line.substring(eq + 1));
			}
		}
		Gdx.app.log("Localization", locale + ": " + instance.texts.size() + " texts");
	}

	public static Localization getInstance() {
		if (instance == null) {
			setLanguage(locale);
		}
		return instance;
	}

	public static String getLocale() {
		return locale;
	}

	/** A key without text shows as the key itself. */
	public final String text(String key) {
		String text = texts.get(key);
		return text == null ? key : text;
	}
}
