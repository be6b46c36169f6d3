/*
 * Animates one coin from a spawn point. After its delay the coin falls under gravity and bounces
 * on groundY, then arcs to a target over 35 updates and is done. update advances the motion once
 * per call. draw crops a shared sheet for kind 0 and draws a whole UI frame for other kinds.
 * isLanded lets a caller react once a kind 1 coin is past the top of its arc.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.game.pub.ImageTexture;

public final class Coin
{
    private int frame;
    private boolean landed;
    private int bounceFrames;
    private int spriteId;
    private float x;
    private float y;
    private int groundY;
    private int targetX;
    private int targetY;
    private float velX;
    private float velY;
    private int phase;
    /**
     * Seconds before the coin moves or draws, counted down by the frame delta.
     */
    private float delay;
    private int kind;

    public Coin()
    {
    }

    public Coin(int kind, int spriteId, int startX, int groundY, int targetX, 
            int targetY, float velX, float velY, float delay)
    {
        this.spriteId = spriteId;
        x = startX;
        // Every coin starts at y 547 whatever the other arguments are; only startX sets the start
        // position.
        y = 547F;
        this.groundY = groundY;
        this.targetX = targetX;
        this.targetY = targetY;
        this.velX = velX;
        this.velY = velY;
        phase = 0;
        this.delay = delay;
        this.kind = kind;
    }

    public final int getSpriteId()
    {
        return spriteId;
    }

    public final void draw(NumberDrawer renderer)
    {
        float zoom = 1.5F;
        int srcY = 0;
        if (!isDone() && delay <= 0.0F)
        {
            if (kind == 0)
            {
                int width = 31;
                int height = 0;
                int srcX = 0;
                ImageTexture imagetexture = Res.effects.getFrame(0x21);
                // Sprites 102 and 103 draw at 1.5 times their source size, and the rest at 1.0.
                if (spriteId == 102 || spriteId == 103)
                {
                    zoom = 1.5F;
                }
                else
                {
                    zoom = 1.0F;
                }
                switch (spriteId)
                {
                case 101:
                    width = 31;
                    height = 37;
                    srcY = 55;
                    break;

                case 102:
                    height = 73;
                    width = 67;
                    srcY = 19;
                    srcX = 31;
                    break;

                case 103:
                    width = 79;
                    height = 92;
                    srcY = 0;
                    srcX = 98;
                    break;

                // Unknown ids get a zero-size source and destination, so nothing visible is drawn.
                default:
                    height = 0;
                    width = 0;
                    srcY = 0;
                    break;
                }
                renderer.drawFrameScaled(imagetexture, srcX, srcY, width, height, x, y, width * zoom, height * zoom, 3);
            } else
            {
                renderer.drawFrame(Res.ui.getFrame(spriteId), x, y, 3);
            }
        }
    }

    public final boolean isDone()
    {
        return phase >= 3;
    }

    public final void update()
    {
        if (delay > 0.0F)
        {
            delay -= Gdx.graphics.getDeltaTime();
        } else
        {
            frame = frame + 1;
            frame = frame % 25;
            switch (phase)
            {
            case 0:
            case 1:
                x = x + velX;
                // Gravity adds 0.5 to velY each update, so the motion is per call, not per second.
                velY = velY + 0.5F;
                y = y + velY;
                if (y >= groundY)
                {
                    y = groundY;
                    // Each bounce reverses the speed and keeps 60 percent of it; a hit at 4
                    // rebounds at -2.4, below 3, which ends the bouncing.
                    velY = -velY * 0.6F;
                    phase = 1;
                    // landed makes the landing sound play on the first bounce only.
                    if (!landed)
                    {
                        AudioManager.playSound(7);
                        landed = true;
                    }
                    if (Math.abs(velY) < 3F)
                    {
                        phase = 2;
                        // Dividing the remaining distance by 35 covers it in 35 updates, the same
                        // count that ends phase 2.
                        velX = (targetX - x) / 35F;
                        velY = (targetY - y) / 35F;
                        bounceFrames = 0;
                    }
                }
                break;

            case 2:
                x = x + velX;
                y = y + velY;
                // The arc rises 6 per update for 18 updates and falls 6 for 17, so it ends 6 off
                // the straight path.
                if (bounceFrames < 18)
                {
                    y = y - 6F;
                } else
                {
                    y = y + 6F;
                }
                bounceFrames = bounceFrames + 1;
                if (bounceFrames >= 35)
                {
                    phase = 3;
                }
                break;
            }
        }
    }

    public final boolean isLanded()
    {
        // bounceFrames above 18 means the arc is falling, so a kind 1 coin counts as landed from
        // then on.
        if (kind == 1 && phase >= 2 && bounceFrames > 18)
        {
            return true;
        } else
        {
            return false;
        }
    }
}
