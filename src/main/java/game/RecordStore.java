/*
 * Keeps 306 bytes of save data in memory and persists them as one comma-separated decimal string
 * under key v in the slap_v1 preferences. A key packs a base offset in its upper bits and, for
 * getBits and setBits, a byte count per element in its low 4 bits. Multi-byte values are stored
 * low byte first and clipped at the end of the array. load must run before any other call because
 * it creates the array, and errors in load or save are swallowed.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public final class RecordStore {
  private static Preferences prefs;
  private static byte records[];

  public static void save() {
    try {
      prefs = Gdx.app.getPreferences("slap_v1");

      String str = "";
      for (int i = 0; i < records.length; i++) {
        // Bytes are written as signed decimals such as -56, which Byte.parseByte reads back.
        str += records[i];
        str += ",";
      }

      if (str.endsWith(",")) {
        str = str.substring(0, str.length() - 1);
      }

      prefs.putString("v", str);
      prefs.flush();
    } catch (Exception exception) {
      String msg = "save record error." + exception;
    }
  }

  public static void load() {
    try {
      prefs = Gdx.app.getPreferences("slap_v1");

      records = null;
      // A fresh zeroed array is made first, so entries missing from the stored string read as 0.
      records = new byte[306];

      String str = prefs.getString("v", "");
      String strs[] = null;
      if (str.equals("")) {
        strs = null;
      } else {
        strs = str.split(",");
      }
      if (strs != null) {
        for (int i = 0; i < strs.length; i++) {
          records[i] = Byte.parseByte(strs[i]);
        }
      }
    } catch (Exception exception) {
      String msg = "get record error. " + exception;
    }
  }

  public static byte getByte(int key) {
    key >>= 4;
    if (key < 306) {
      return records[key];
    } else {
      return 0;
    }
  }

  public static int getBits(int key, int index) {
    int value = 0;
    // Low 4 bits give bytes per element and the upper bits the base offset. key = 0x52, index = 3
    // reads bytes 11 and 12, low byte first.
    int len = key & 0xf;
    key >>= 4;
    index = key + index * len;
    if (index < 306) {
      for (int i = 0; index < 306 && i < len; i++) {
        value |= (records[index] & 0xff) << (i << 3);
        index++;
      }

      if (len == 1) {
        // Single-byte elements are sign-extended; wider ones come back unsigned.
        value = (byte) value;
      }
    }
    return value;
  }

  public static void setByte(byte value, int key) {
    key >>= 4;
    if (key < 306) {
      records[key] = value;
    }
  }

  public static void setBits(int val, int key, int index) {
    int len = key & 0xf; // 当前槽位占用的字节数量
    // Example: val 0x1234 with key 0x52 and index 3 stores 0x34 at byte 11 and 0x12 at byte 12.
    index = index * len + (key >> 4); // 前面的槽位占用了多少个字节的位置之后，才是当前要算的index
    if (index < 306) {
     for (int i = 0; index < 306 && i < len; i++) {
       records[index] = (byte)(val & 0xff);
       val >>= 8;
       index++;
      }
    }
  }
}
