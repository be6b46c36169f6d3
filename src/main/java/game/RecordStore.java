package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public final class RecordStore {
  private static Preferences prefs;
  private static byte records[];

  public static void save() {
    try {
      prefs = Gdx.app.getPreferences("slap_v1");

      // Stored as comma-separated signed bytes, so {1, -2, 0} becomes "1,-2,0".
      String str = "";
      for (int i = 0; i < records.length; i++) {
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
      // Always 306 bytes; entries missing from storage stay 0. Extra entries or a bad number
      // throw, and the bytes read before that are kept.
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

  public static byte getByte(int i) {
    // Only the upper bits are an offset; the low 4 bits are a field length that getByte ignores.
    i >>= 4;
    if (i < 306) {
      return records[i];
    } else {
      return 0;
    }
  }

  public static int getBits(int i, int j) {
    int k = 0;
    // Low 4 bits give bytes per element and the upper bits the base offset. i = 0x52, j = 3 reads
    // bytes 11 and 12, low byte first.
    int tmpLen = i & 0xf;
    i >>= 4;
    j = i + j * tmpLen;
    if (j < 306) {
      // Reading stops at byte 306, so a field crossing the end is cut short.
      for (int l = 0; j < 306 && l < tmpLen; l++) {
        int i1 = (records[j] & 0xff) << (l << 3);
        k |= i1;
        j++;
      }

      // One-byte values are sign-extended; longer ones are not.
      if (tmpLen == 1) {
        k = (byte) k;
      }
    }
    return k;
  }

  public static void setByte(byte b, int i) {
    i >>= 4;
    if (i < 306) {
      records[i] = b;
    }
  }

  public static void setBits(int val, int bitNum, int index) {
    int len = bitNum & 0xf; // 当前槽位占用的字节数量
    index = index * len + (bitNum >> 4); // 前面的槽位占用了多少个字节的位置之后，才是当前要算的index
    if (index < 306) {
     for (int i = 0; index < 306 && i < len; i++) {
       // Writes the low byte first, matching the order getBits reads back.
       records[index] = (byte)(val & 0xff);
       val >>= 8;
       index++;
      }
    }
  }
}
