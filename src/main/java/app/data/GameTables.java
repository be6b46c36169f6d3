/*
 * Loads game data tables from streams into parallel static arrays, one group of arrays per table,
 * where index i in every array of a group is row i of that table. Each loader follows the same
 * steps: load the stream into a LevelData, close the stream, size its arrays to the row count,
 * split each row on "|", parse the fields by position, then release the LevelData. Loaders share
 * no state except that each call replaces its own group's arrays, so readers should not use a
 * group before its loader has run.
 */
package app.data;

import com.game.pub.LevelData;

import java.io.DataInputStream;

// Static data tables; each loader reads a table stream whose rows are "|"-separated fields.
public final class GameTables {
    /**
     * Set by loadUnits from column 11 and indexed like the arr* arrays.
     */
    public static int[] unitGroup;
    public static int[] mapId;
    /**
     * The map* arrays are set by loadMaps, and each holds one column in the order of the fields.
     */
    public static int[] mapCols;
    public static int[] mapRows;
    public static int[] mapStartX;
    public static int[] mapStartY;
    public static int[] mapUsed;
    public static int[] mapWave;
    public static int[] mapMap;
    public static int[] mapExp;
    public static int[] mapGold;
    public static int[] mapX;
    public static int[] mapY;
    /**
     * The shop* arrays are set by loadShops; shopExpr comes from column 7, after shopZoom,
     * whatever its place among the fields.
     */
    public static int[] shopId;
    public static String[] shopName;
    public static int[] shopCost;
    public static String[] shopImg;
    public static String[] shopExpr;
    public static int[] shopBlend;
    public static String[] shopAnim;
    public static int[] shopZoom;
    /**
     * Set by loadRecords from column 1 and indexed like the up* arrays, not by loadShops.
     */
    public static String[] img;
    public static int[] shopX;
    public static int[] shopY;
    /**
     * The arr* arrays are set by loadUnits; arrExp is column 9, so column order differs from field
     * order here.
     */
    public static int[] arrId;
    public static int[] arrBlend;
    public static int[] arrExp;
    public static int[] arrHp;
    public static int[] arrVal;
    public static int[] arrSpeed;
    public static int[] arrRange;
    public static int[] arrCost;
    public static int[] arrMp;
    public static int[] arrCooltime;
    public static int[] arrZoom;
    /**
     * The proper* arrays are set by loadSkills; properArmor keeps column 3 as raw text, not a
     * number.
     */
    public static int[] properId;
    public static String[] properName;
    public static int[] properAttack;
    public static String[] properArmor;
    public static int[] properHpUp;
    /**
     * The up* arrays and img are set by loadRecords.
     */
    public static int[] upId;
    public static int[] upGroup;
    public static int[] upCooltime;
    public static int[] upHp;
    public static int[] upVal;
    /**
     * The item* arrays are set by loadItems.
     */
    public static int[] itemId;
    public static String[] itemName;
    public static int[] itemValue;
    public static int[] itemCost;

    /**
     * Reads six columns per row: id, image text, group, cooltime, hp and value.
     */
    public static void loadRecords(DataInputStream stream) {
        try {
            LevelData data = new LevelData();
            data.load(stream);
            // Rows are read through data after this close, so load must already hold every line.
            stream.close();

            // Each call allocates new arrays, so a second load replaces the previous table; with
            // zero rows the arrays are empty and the loop is skipped.
            int n = data.count;
            upId = new int[n];
            img = new String[n];
            upGroup = new int[n];
            upCooltime = new int[n];
            upHp = new int[n];
            upVal = new int[n];

            for (int i = 0; i < n; i++) {
                // A row "3|icon|2|40|100|5" gives upId 3, img "icon", upGroup 2, upCooltime 40,
                // upHp 100, upVal 5; a short row throws ArrayIndexOutOfBoundsException and a
                // non-numeric field throws NumberFormatException.
                String[] parts = LevelData.split(data.getLine(i), "|");
                upId[i] = Integer.parseInt(parts[0]);
                img[i] = parts[1];
                upGroup[i] = Integer.parseInt(parts[2]);
                upCooltime[i] = Integer.parseInt(parts[3]);
                upHp[i] = Integer.parseInt(parts[4]);
                upVal[i] = Integer.parseInt(parts[5]);
            }
            // Reached only when every row parses; after an exception the arrays already assigned
            // keep the rows parsed so far, and later slots stay 0 or null.
            data.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads four columns per row: id, name, value and cost.
     */
    public static void loadItems(DataInputStream stream) {
        try {
            LevelData data = new LevelData();
            data.load(stream);
            stream.close();

            int n = data.count;
            itemId = new int[n];
            itemName = new String[n];
            itemValue = new int[n];
            itemCost = new int[n];

            for (int i = 0; i < n; i++) {
                String[] parts = LevelData.split(data.getLine(i), "|");
                itemId[i] = Integer.parseInt(parts[0]);
                itemName[i] = parts[1];
                itemValue[i] = Integer.parseInt(parts[2]);
                itemCost[i] = Integer.parseInt(parts[3]);
            }
            data.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads five columns per row: id, name, attack, armor as text and hp bonus.
     */
    public static void loadSkills(DataInputStream stream) {
        try {
            LevelData data = new LevelData();
            data.load(stream);
            stream.close();

            int n = data.count;
            properId = new int[n];
            properName = new String[n];
            properAttack = new int[n];
            properArmor = new String[n];
            properHpUp = new int[n];

            for (int i = 0; i < n; i++) {
                String[] parts = LevelData.split(data.getLine(i), "|");
                properId[i] = Integer.parseInt(parts[0]);
                properName[i] = parts[1];
                properAttack[i] = Integer.parseInt(parts[2]);
                properArmor[i] = parts[3];
                properHpUp[i] = Integer.parseInt(parts[4]);
            }
            data.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads twelve numeric columns per row: id, blend, hp, value, speed, range, cost, mp,
     * cooltime, exp, zoom and group.
     */
    public static void loadUnits(DataInputStream stream) {
        try {
            LevelData data = new LevelData();
            data.load(stream);
            stream.close();

            int n = data.count;
            arrId = new int[n];
            arrBlend = new int[n];
            arrHp = new int[n];
            arrVal = new int[n];
            arrSpeed = new int[n];
            arrRange = new int[n];
            arrCost = new int[n];
            arrMp = new int[n];
            arrCooltime = new int[n];
            arrExp = new int[n];
            arrZoom = new int[n];
            // The group array is allocated with the others so that all twelve share length n.
            unitGroup = new int[n];

            for (int i = 0; i < n; i++) {
                String[] parts = LevelData.split(data.getLine(i), "|");
                arrId[i] = Integer.parseInt(parts[0]);
                arrBlend[i] = Integer.parseInt(parts[1]);
                arrHp[i] = Integer.parseInt(parts[2]);
                arrVal[i] = Integer.parseInt(parts[3]);
                arrSpeed[i] = Integer.parseInt(parts[4]);
                arrRange[i] = Integer.parseInt(parts[5]);
                arrCost[i] = Integer.parseInt(parts[6]);
                arrMp[i] = Integer.parseInt(parts[7]);
                arrCooltime[i] = Integer.parseInt(parts[8]);
                arrExp[i] = Integer.parseInt(parts[9]);
                arrZoom[i] = Integer.parseInt(parts[10]);
                unitGroup[i] = Integer.parseInt(parts[11]);
            }
            data.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads twelve numeric columns per row: id, cols, rows, start x and y, used, wave, map, exp,
     * gold, x and y.
     */
    public static void loadMaps(DataInputStream stream) {
        try {
            LevelData data = new LevelData();
            data.load(stream);
            stream.close();

            int n = data.count;
            mapId = new int[n];
            mapCols = new int[n];
            mapRows = new int[n];
            mapStartX = new int[n];
            mapStartY = new int[n];
            mapUsed = new int[n];
            mapWave = new int[n];
            mapMap = new int[n];
            mapExp = new int[n];
            mapGold = new int[n];
            mapX = new int[n];
            mapY = new int[n];

            for (int i = 0; i < n; i++) {
                // The row "1|10|8|2|3|0|5|7|50|20|4|6" gives mapCols 10, mapRows 8, mapStartX 2,
                // mapStartY 3, mapWave 5, mapExp 50, mapGold 20, mapX 4 and mapY 6.
                String[] parts = LevelData.split(data.getLine(i), "|");
                mapId[i] = Integer.parseInt(parts[0]);
                mapCols[i] = Integer.parseInt(parts[1]);
                mapRows[i] = Integer.parseInt(parts[2]);
                mapStartX[i] = Integer.parseInt(parts[3]);
                mapStartY[i] = Integer.parseInt(parts[4]);
                mapUsed[i] = Integer.parseInt(parts[5]);
                mapWave[i] = Integer.parseInt(parts[6]);
                mapMap[i] = Integer.parseInt(parts[7]);
                mapExp[i] = Integer.parseInt(parts[8]);
                mapGold[i] = Integer.parseInt(parts[9]);
                mapX[i] = Integer.parseInt(parts[10]);
                mapY[i] = Integer.parseInt(parts[11]);
            }
            data.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads ten columns per row: id, name, cost, image, blend, animation, zoom, expression, x and
     * y; columns 1, 3, 5 and 7 stay text.
     */
    public static void loadShops(DataInputStream stream) {
        try {
            LevelData data = new LevelData();
            data.load(stream);
            stream.close();

            int n = data.count;
            shopId = new int[n];
            shopName = new String[n];
            shopCost = new int[n];
            shopImg = new String[n];
            shopBlend = new int[n];
            shopAnim = new String[n];
            shopZoom = new int[n];
            shopExpr = new String[n];
            shopX = new int[n];
            shopY = new int[n];

            for (int i = 0; i < n; i++) {
                String[] parts = LevelData.split(data.getLine(i), "|");
                shopId[i] = Integer.parseInt(parts[0]);
                shopName[i] = parts[1];
                shopCost[i] = Integer.parseInt(parts[2]);
                shopImg[i] = parts[3];
                shopBlend[i] = Integer.parseInt(parts[4]);
                shopAnim[i] = parts[5];
                shopZoom[i] = Integer.parseInt(parts[6]);
                // Column 7 is stored as raw text, so any parsing of the expression happens
                // wherever shopExpr is read.
                shopExpr[i] = parts[7];
                shopX[i] = Integer.parseInt(parts[8]);
                shopY[i] = Integer.parseInt(parts[9]);
            }
            data.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
