/*
 * Replaces a colour held in bits 8 to 31 of a packed int and keeps the low byte. fromColors[j]
 * pairs with toColors[j], and the first match wins. Only remaps[0] of the ten slots is filled.
 */
package game;

public final class ColorRemap
{
    public static ColorRemap remaps[];
    public int fromColors[];
    public int toColors[];

    static 
    {
        remaps = new ColorRemap[10];
        ColorRemap colorremap = new ColorRemap(new int[] {
            2080
        }, new int[] {
            0xff0000
        });
        remaps[0] = colorremap;
    }

    private ColorRemap(int from[], int to[])
    {
        fromColors = null;
        toColors = null;
        fromColors = from;
        toColors = to;
    }

    public final int remap(int i)
    {
        for (int j = 0; j < fromColors.length; j++)
        {
            if (((i >> 8) & 0xffffff) != (fromColors[j] & 0xffffff))
            {
                continue;
            }
            i = (i & 0xff) | ((toColors[j] & 0xffffff) << 8);
            break;
        }

        return i;
    }
}
