/*
 * Stores strings in one app-private SharedPreferences file and offers a static MD5-to-hex helper.
 * The Context constructor opens the file by its fixed name and passes it to the private
 * constructor, which keeps the preferences and one shared editor. Writes and removals go through
 * that editor and commit at once, while reads go straight to the preferences.
 */
package app.util;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.binary.StringUtils;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class PreferenceHelper {
	private SharedPreferences prefs = null;

	private SharedPreferences.Editor editor = null;

	public PreferenceHelper() {
	}

	public PreferenceHelper(Context context) {
		this(context.getSharedPreferences("bmob_sp", Context.MODE_PRIVATE));
	}

	private static MessageDigest messageDigest(String algorithm) {
		try {
			return MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
			// Wraps the checked exception in an unchecked one so md5 needs no throws clause.
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Encodes the string as UTF-8, digests it with MD5 and returns the 16 digest bytes as 32
	 * lowercase hex characters.
	 */
	public static String md5(String value) {
		byte[] valueByte = StringUtils.getBytesUnchecked(value, "UTF-8");
		byte[] md5ValueByte = messageDigest("MD5").digest(valueByte);
		return Hex.encodeHexString(md5ValueByte);
	}

	private PreferenceHelper(SharedPreferences prefs) {
		this.prefs = prefs;
		editor = prefs.edit();
	}

	public final void putString(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

	public final String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public final void remove(String key) {
		editor.remove(key);
		editor.commit();
	}

}
