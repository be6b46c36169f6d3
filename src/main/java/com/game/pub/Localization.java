package com.game.pub;

import com.badlogic.gdx.Gdx;
import com.belrinix.cache.BinAsset;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * The game's texts in the chosen language. Each language's lan_ bin holds its text table in
 * entry TEXT_ENTRY: UTF-8 lines of key=value.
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
		String table = new String(bin.getData(), bin.getOffset(TEXT_ENTRY), bin.getLength(TEXT_ENTRY), StandardCharsets.UTF_8);
		bin.clear();
		for (String line : table.split("\r?\n")) {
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
