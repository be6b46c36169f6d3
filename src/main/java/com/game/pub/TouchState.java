/*
 * Holds static touch and key state for the game loop. Screen coordinates are divided by
 * GCanvas.scaleX and scaleY. A press is hit-tested against up to 50 registered id regions to set
 * the current touch, and a release check sets pendingTouch. Keys map to bit indexes in
 * pressedBits, heldBits and releasedBits. endFrame and nextFrame advance that state each frame.
 * The value 268435455 marks an empty region slot or no touch, and init must run before anything
 * else because it allocates the slot arrays.
 */
package com.game.pub;

public final class TouchState
{
    /**
     * Region ids or key codes, or 268435455 for none; lastTouch receives activeTouch at endFrame.
     */
    public static int lastTouch;
    public static int currentTouch;
    public static int pendingTouch;
    public static int frameCount;
    public static int previousHeld;
    /**
     * One bit per keyToIndex index (0..18): pressed lasts until endFrame, held until a release is
     * processed in nextFrame.
     */
    public static int heldBits;
    public static int pressedBits;
    public static int releasedBits;
    public static int touchX;
    public static int touchY;
    private static int activeTouch;
    /**
     * Parallel arrays indexed by slot; a slot is free when its touchIds entry holds 268435455.
     */
    private static int[] touchIds;
    private static short[] regionX;
    private static short[] regionY;
    private static short[] regionW;
    private static short[] regionH;
    public static int mode;
    
    /**
     * Allocation has to precede reset, which writes into touchIds.
     */
    public static void init() {
        TouchState.lastTouch = 268435455;
        TouchState.currentTouch = 268435455;
        TouchState.pendingTouch = 268435455;
        TouchState.activeTouch = 268435455;
        TouchState.frameCount = 0;
        TouchState.previousHeld = 0;
        TouchState.heldBits = 0;
        TouchState.pressedBits = 0;
        TouchState.releasedBits = 0;
        TouchState.touchIds = new int[50];
        TouchState.regionX = new short[50];
        TouchState.regionY = new short[50];
        TouchState.regionW = new short[50];
        TouchState.regionH = new short[50];
        reset();
    }
    
    /**
     * A key press also becomes the current touch and restarts frameCount. Keys without a bit index
     * change only the touch ids.
     */
    public static void pressKey(final int key) {
        TouchState.activeTouch = key;
        TouchState.currentTouch = key;
        TouchState.frameCount = 0;
        final int index = keyToIndex(key);
        if (index >= 0) {
            TouchState.pressedBits |= 1 << index;
            TouchState.heldBits |= 1 << index;
        }
    }
    
    /**
     * The held bit is not cleared here; nextFrame drops it when it processes the released bit.
     */
    public static void releaseKey(final int key) {
        TouchState.pendingTouch = key;
        final int index = keyToIndex(key);
        if (index >= 0) {
            TouchState.releasedBits |= 1 << index;
        }
    }
    
    public static void reset() {
        // Unlike clearTouchIds, also clears current and last touch and held bits; pressed and
        // released bits and pendingTouch are kept.
        for (int i = 0; i < 50; ++i) {
            TouchState.touchIds[i] = 268435455;
        }
        TouchState.currentTouch = (TouchState.lastTouch = 268435455);
        TouchState.heldBits = 0;
        TouchState.previousHeld = 0;
    }
    
    public static void clearTouchIds() {
        for (int i = 0; i < 50; ++i) {
            TouchState.touchIds[i] = 268435455;
        }
    }
    
    public static void setTouchPoint(int x, int y) {
        // Casting truncates: with scaleX 2.0, a raw x of 61 becomes 30.
        x = (int)(x / GCanvas.scaleX);
        y = (int)(y / GCanvas.scaleY);
        TouchState.frameCount = 0;
        TouchState.touchX = x;
        TouchState.touchY = y;
        TouchState.activeTouch = 268435455;
        TouchState.currentTouch = 268435455;
        // The first matching slot in index order wins. Edges are inclusive, so a region with x 10
        // and w 20 accepts x from 10 to 30. With no match both touch fields stay empty.
        for (int i = 0; i < 50; ++i) {
            if (TouchState.touchIds[i] != 268435455 && x >= TouchState.regionX[i] && y >= TouchState.regionY[i] && x <= TouchState.regionX[i] + TouchState.regionW[i] && y <= TouchState.regionY[i] + TouchState.regionH[i]) {
                TouchState.activeTouch = TouchState.touchIds[i];
                TouchState.currentTouch = TouchState.touchIds[i];
                break;
            }
        }
    }
    
    public static void moveTouch(int x, int y) {
        x = (int)(x / GCanvas.scaleX);
        y = (int)(y / GCanvas.scaleY);
        TouchState.touchX = x;
        TouchState.touchY = y;
    }
    
    public static void checkTouchRegions(int x, int y) {
        x = (int)(x / GCanvas.scaleX);
        y = (int)(y / GCanvas.scaleY);
        // Without a break the last matching slot wins; on a miss pendingTouch keeps its old value.
        for (int i = 0; i < 50; ++i) {
            if (TouchState.touchIds[i] != 268435455) {
                if (x >= TouchState.regionX[i]) {
                    if (y >= TouchState.regionY[i]) {
                        if (x <= TouchState.regionX[i] + TouchState.regionW[i]) {
                            if (y <= TouchState.regionY[i] + TouchState.regionH[i]) {
                                TouchState.pendingTouch = TouchState.touchIds[i];
                            }
                        }
                    }
                }
            }
        }
    }
    
    // Updates the region of an already registered id, otherwise takes a free slot; -2 when none is left.
    public static int registerRegion(final int id, final int x, final int y, final int w, final int h) {
        // Searches from slot 1, so slot 0 is never assigned. Values are cast to short, so anything
        // outside -32768..32767 wraps.
        for (int slot = 1; slot < 50; ++slot) {
            if (TouchState.touchIds[slot] == id) {
                TouchState.regionX[slot] = (short)x;
                TouchState.regionY[slot] = (short)y;
                TouchState.regionW[slot] = (short)w;
                TouchState.regionH[slot] = (short)h;
                return slot;
            }
        }
        for (int slot = 1; slot < 50; ++slot) {
            if (TouchState.touchIds[slot] == 268435455) {
                TouchState.touchIds[slot] = id;
                TouchState.regionX[slot] = (short)x;
                TouchState.regionY[slot] = (short)y;
                TouchState.regionW[slot] = (short)w;
                TouchState.regionH[slot] = (short)h;
                return slot;
            }
        }
        return -2;
    }
    
    public static void endFrame() {
        TouchState.lastTouch = TouchState.activeTouch;
        TouchState.activeTouch = 268435455;
        // previousHeld takes this frame's new presses before they are cleared. Bits 0..19 cover
        // every index keyToIndex returns.
        TouchState.previousHeld = TouchState.pressedBits;
        for (int bit = 0; bit < 20; ++bit) {
            TouchState.pressedBits &= ~(1 << bit);
        }
    }
    
    public static void nextFrame() {
        ++TouchState.frameCount;
        // A pending release clears currentTouch one nextFrame later, so the touched id stays
        // visible for the frame in between.
        if (TouchState.pendingTouch != 268435455) {
            TouchState.pendingTouch = 268435455;
            TouchState.currentTouch = 268435455;
        }
        for (int bit = 0; bit < 20; ++bit) {
            if ((TouchState.releasedBits >> bit & 0x1) > 0) {
                TouchState.releasedBits &= ~(1 << bit);
                TouchState.heldBits &= ~(1 << bit);
            }
        }
    }
    
    // Maps a key code to its bit index, or -1 for keys without one.
    private static int keyToIndex(final int key) {
        int index = -1;
        // Digit codes 50..59 map to 0..9, e.g. 53 gives 3; the listed negative codes and 60 and 61
        // take 10..18.
        if (key >= 50 && key <= 59) {
            index = key - 50;
        }
        else {
            switch (key) {
                case -1: {
                    index = 17;
                    break;
                }
                case -7: {
                    index = 13;
                    break;
                }
                case -6: {
                    index = 12;
                    break;
                }
                case -2: {
                    index = 18;
                    break;
                }
                case -3: {
                    index = 15;
                    break;
                }
                case -5: {
                    index = 14;
                    break;
                }
                case -4: {
                    index = 16;
                    break;
                }
                case 60: {
                    index = 11;
                    break;
                }
                case 61: {
                    index = 10;
                    break;
                }
            }
        }
        return index;
    }
}
