/*
 * Shared table of two packed 24-bit colour values, read by index.
 */
package game;

public final class Palette
{
    public static final int PALETTE[];

    static 
    {
        PALETTE = (new int[] {
            0xff0000, 0xff00
        });
    }
}
