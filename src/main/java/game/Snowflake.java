/*
 * Drifts one flake left by 0.6 per update. It starts at a random spot with x from 550 to 1440 and
 * y from 0 to 200, with scale 0.5 to 1.0 and alpha 150 to 255. Past x -100 it respawns with new
 * random values.
 */
package game;

import com.game.pub.MathUtil;

public final class Snowflake
{
    private float x;
    private float y;
    private float scale;
    private int alpha;
    private float speed;

    public Snowflake()
    {
        reset();
    }

    private void reset()
    {
        x = MathUtil.randomInRange(550, 1440);
        y = MathUtil.randomInRange(0, 200);
        scale = MathUtil.randomInRange(5, 10) / 10F;
        alpha = MathUtil.randomInRange(150, 255);
        speed = -0.6F;
    }

    public final void update()
    {
        x = x + speed;
        if (x < -100F)
        {
            reset();
        }
    }

    public final float getX()
    {
        return x;
    }

    public final float getY()
    {
        return y;
    }

    public final float getScale()
    {
        return scale;
    }

    public final int getAlpha()
    {
        return alpha;
    }
}
