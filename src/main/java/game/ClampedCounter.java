/*
 * Holds an integer that starts at 0 and is changed either by add, which keeps it within 0..99, or
 * by setValue, which stores any value as given.
 */
package game;

public final class ClampedCounter {

    private int kind;
    private int value;
    private int width;
    private int height;
    private String label;
    private String tip;

    public ClampedCounter(int kind, int width, int height, String label,
            String tip) {
        this.kind = kind;
        this.value = 0;
        this.width = width;
        this.height = height;
        this.label = label;
        this.tip = tip;
    }

    public final int getValue() {
        return value;
    }

    public final void setValue(int value) {
        this.value = value;
    }
    
    /**
     * Clamps after adding: 95 plus 10 gives 99, and 3 minus 5 gives 0.
     */
    public final void add(int delta) {
        value += delta;
        if (value < 0) {
            value = 0;
        } else if (value > 99) {
            value = 99;
        }       
    }

   
}
