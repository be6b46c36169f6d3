/*
 * Two slot positions paired by index: (140, 492) and (340, 492).
 */
package game;

public final class SlotCoords
{
    public static final int SLOT_X[] = {
        140, 340
    };
    public static final int SLOT_Y[] = {
        492, 492
    };
}
