/*
 * Static helpers for integer movement, random numbers, digit drawing, angles, distances, shuffling
 * and square hit tests; every random value comes from one Random seeded with the clock when the
 * class loads.
 */
package com.game.pub;

import java.util.Random;

public final class MathUtil {
    private static Random random = new Random(System.currentTimeMillis());

    /**
     * Before step 1 this returns the start and after totalSteps the exact end; in between the
     * per-step delta is truncated, so going from 0 to 10 in 3 steps gives x values 3, 6 and 9, and
     * 10 appears only at step 4. With totalSteps 0, any positive step returns the end without
     * dividing.
     */
    public static int[] interpolatePoint(int sx, int sy, int ex, int ey, int totalSteps, int currentStep) {
        int[] resultPoint = new int[2];

        if (currentStep <= 0) {
            resultPoint[0] = sx;
            resultPoint[1] = sy;
        } else if (currentStep > totalSteps) {
            resultPoint[0] = ex;
            resultPoint[1] = ey;
        } else {
            int xStep = (ex - sx) / totalSteps;
            int yStep = (ey - sy) / totalSteps;

            resultPoint[0] = xStep * currentStep + sx;
            resultPoint[1] = yStep * currentStep + sy;
        }
        return resultPoint;
    }

    /**
     * Both ends are inclusive: min 3 and max 5 give 3 plus a value from 0 to 2.
     */
    public static int randomInRange(int min, int max) {
        if (min == 0 && max == 0) {
            return 0;
        } else if (max - min + 1 == 0) {
            return min;
        } else {
            return min + (Math.abs(random.nextInt()) % (max - min + 1));
        }
    }

    public static void drawNumber(final ImageTexture image, int n, int frames, int x, int y, int alignment, int digitWidth) {
        if (image != null) {
            // Digit d is taken from frame d of a strip of equally wide frames; zero draws frame 0
            // once with the caller's alignment.
            if (n == 0) {
                GCanvas.batch.drawFrameAt(image, x, y, 0, 0, image.getWidth() / frames, image.getHeight(), alignment);
            } else {
                // Digits are drawn from the last one leftward, each anchored with 8|16, so bit 4
                // moves the start right by the whole width: 305 with digitWidth 20 draws 5, 0 and
                // 3 at x+60, x+40 and x+20. Values below zero draw nothing.
                if ((alignment & 4) > 0) {
                    x += ("" + n).length() * digitWidth;
                } else if ((alignment & 1) > 0) {
                    x += ("" + n).length() * digitWidth / 2;
                }
                if ((alignment & 32) > 0) {
                    y -= image.getHeight();
                } else if ((alignment & 2) > 0) {
                    y -= image.getHeight() / 2;
                }

                while (n > 0) {
                    GCanvas.batch.drawFrameAt(image, x, y, (n % 10) * image.getWidth() / frames, 0,
                            image.getWidth()/frames, image.getHeight(), 8 | 16);
                    n /= 10;
                    x -= digitWidth;
                }
            }
        } else {
            if (n != 0) {
                while (n > 0) {
                    GCanvas.batch.drawText("" + (n % 10), x, y, alignment);
                    n /= 10;
                    // Without an image, digits are drawn as text, stepping left by 0.807 of the
                    // font's line height.
                    x -= (int) (GCanvas.batch.font.font.getLineHeight() * 0.807);
                }
            } else {
                GCanvas.batch.drawText("0", x, y, alignment);
            }
        }
    }

    public static float angleBetween(int x1, int y1, int x2, int y2) {
        float angle;
        // Exact axis cases skip atan2, and identical points give -90; otherwise (0,0) to (1,1)
        // gives 45 degrees.
        if (x1 == x2) {
            angle = (y1 < y2 ? 90 : -90);
        } else if (y1 == y2) {
            angle = (x1 < x2 ? 0 : 180);
        } else {
            angle = (float) (Math.atan2((y2 - y1), (x2 - x1)) * 180 / Math.PI);
        }

        return angle;
    }

    public static boolean isWithinRadius(float x1, float y1, float x2, float y2) {
        // The 60-unit limit is inclusive.
        return Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2)) <= 60;
    }

    public static double distance(float x1, float y1, float x2, float y2) {
        return Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
    }

    public static void shuffle(int[] array) {
        int i = array.length;
        int j;
        int temp;

        // Fisher-Yates: each pass swaps the last unsettled slot with a random slot at or before
        // it, so every order is equally likely if nextInt is uniform.
        while (i > 1) {
            j = random.nextInt(i);
            temp = array[i - 1];
            array[i - 1] = array[j];
            array[j] = temp;
            i--;
        }
    }

    public static boolean isInsideRect(int x, int y, int rectX, int rectY) {
        // The square is fixed at 120 units from rectX and rectY, with both edges inclusive.
        return (x >= rectX && x <= rectX + 120) && (y >= rectY && y <= rectY + 120);
    }
    
    public static int digitCount(int i)
    {
        // Counts the decimal digits of a non-negative int: 12345 gives 5 and Integer.MAX_VALUE
        // gives 10; any negative value gives 1.
        return i < 10 ? 1 : (i < 100 ? 2 : (i < 1000 ? 3 : (i < 10000 ? 4 :
                        (i < 100000 ? 5 : (i < 1000000 ? 6 : (i < 10000000 ? 7 :
                                (i < 100000000 ? 8 : (i < 1000000000 ? 9 : 10))))))) );
    }
}
