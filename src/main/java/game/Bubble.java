/*
 * Runs one tap-and-hold target. The bubble grows to full size, waits out its delay, then shrinks
 * until the player touches it inside a square hit area. act drives the phases, draw colours the
 * inner circle by zone and records that zone in hitState, and the touch methods set result and
 * held. While held, the bubble sends beats through listener.onBeat, at most three, and ends once
 * the hold lasts past perfectRate. If it shrinks away with fewer than three beats counted, it ends
 * as a miss.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.game.pub.ImageTexture;

public final class Bubble implements Scene
{
    private static final int HIT_NONE = 0;
    private static final int HIT_ONCE = 1;
    private static final int HIT_PERFECT = 2;
    private static final int GROWING = 0;
    private static final int SHRINKING = 1;
    /**
     * miss() stores this in result, and touchDown ignores every touch once result holds it.
     */
    private static final int MISS_RESULT = -1;

    private int x;
    private int y;
    private float size;
    private float scale;
    private boolean dead;
    private int result;
    private int phase;
    private float duration;
    private float elapsed;
    /**
     * Seconds a hold may last before the bubble ends; a third of it is also the gap between
     * counted beats, so 1.0 gives a beat about every 0.33 s.
     */
    private float perfectRate;
    private float holdTime;
    /**
     * The zone under the current scale, written only by draw, so getFirstIndex reports the zone of
     * the last drawn frame.
     */
    private int hitState;
    /**
     * Beats counted so far, capped at three by countHit; fewer than three when the bubble shrinks
     * away means a miss.
     */
    private int hitCount;
    /**
     * Hold time since the last counted beat, reset to zero after each beat.
     */
    private float tickTimer;
    /**
     * Set by a touch inside the hit zone; cleared by a touch-up inside the square or by a drag
     * outside it.
     */
    private boolean held;
    private int lastResult = -1;
    private GameMain listener;

    // x, size, listener; y defaults to 527 and there is no delay
    public Bubble(int x, float size, GameMain gameMain)
    {
        init(x, 527, size, 0.0F);
        listener = gameMain;
    }

    // x, y, size, delay, listener
    public Bubble(int x, int y, float size, float delay, GameMain gameMain)
    {
        init(x, y, size, delay);
        listener = gameMain;
    }

    private void init(int x, int y, float size, float duration)
    {
        this.x = x;
        this.y = y;
        this.size = size;
        result = HIT_NONE;
        scale = 0.0F;
        dead = false;
        phase = GROWING;
        // The delay is kept as duration, and the SHRINKING phase waits until elapsed reaches it
        // before it handles any hold or shrink.
        this.duration = duration;
        elapsed = 0.0F;
        lastResult = -1;
        perfectRate = 1.0F;
        hitState = 0;
    }

    @Override
    public final int getStatus()
    {
        return lastResult;
    }

    @Override
    public final int getStartX()
    {
        return x;
    }

    @Override
    public final int getStartY()
    {
        return y;
    }

    @Override
    public final int getResult()
    {
        return result;
    }

    private void miss()
    {
        result = MISS_RESULT;
        size = 15.0F;
    }

    @Override
    public final boolean isFinished()
    {
        return dead;
    }

    @Override
    public final int getFirstIndex()
    {
        return hitState;
    }

    @Override
    public final void update()
    {
        // size doubles as the shrink step, so each update takes size off scale once the shrink
        // begins; a miss sets size to 15.
        act(size);
    }

    @Override
    public final void act(float delta)
    {
        switch (phase)
        {
            case GROWING:
                // Growth is per call, not per second: 85, 170, 255, then 340 is clamped to 256, so
                // shrinking starts on the fourth call.
                scale += 85F;
                if (scale > 256F)
                {
                    scale = 256F;
                    phase = SHRINKING;
                }
                break;

            case SHRINKING:
                // elapsed counts real seconds from the Gdx frame delta, while the grow and shrink
                // steps are per call.
                elapsed += Gdx.graphics.getDeltaTime();
                if (elapsed >= duration)
                {
                    if (held)
                    {
                        holdTime += Gdx.graphics.getDeltaTime();
                        // A hold that lasts past perfectRate ends the bubble without a miss,
                        // whatever the beat count.
                        if (holdTime > perfectRate)
                        {
                            finish();
                        }
                        else
                        {
                            tickTimer += Gdx.graphics.getDeltaTime();
                            if (tickTimer >= perfectRate / 3F)
                            {
                                countHit();
                                tickTimer = 0.0F;
                            }
                        }
                    }
                    else
                    {
                        scale -= delta;
                        // A bubble that was hit but released before three beats also reaches this
                        // branch, and miss() then replaces its hit result.
                        if (scale <= 10F)
                        {
                            if (hitCount < 3)
                            {
                                miss();
                                // A touch that came too early has already missed, notified and
                                // finished the bubble, and this guard keeps it from sending a
                                // second onBeat.
                                if (!dead)
                                {
                                    listener.onBeat(this);
                                }
                            }
                            finish();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void countHit()
    {
        // hitCount stops at three, so repeated calls notify the listener at most three times.
        if (hitCount < 3)
        {
            hitCount++;
            listener.onBeat(this);
        }
    }

    // hit threshold radius -- scaled by skill
    private int hitRadius()
    {
        // Skill three widens the zone only in game mode 0; for a skill value of 25 the radius is
        // round(128 * 1.25) = 160.
        return (GameMain.getGameMode() == 0 && listener.isSkillThreeOn())
                ? Math.round(128F * (1.0F + listener.getSkillThreeValue() / 100.0F))
                : 128;
    }

    // perfect zone -- scaled by skill
    private int perfectZone()
    {
        // With skill value 25 this is round(12 * 1.25) = 15, so the top of the perfect band
        // becomes 75.
        return (GameMain.getGameMode() == 0 && listener.isSkillThreeOn())
                ? Math.round(12F * (1.0F + listener.getSkillThreeValue() / 100.0F))
                : 12;
    }

    // perfect range offset -- scaled by skill
    private int perfectRange()
    {
        // With skill value 25 this is round(4 * 1.25) = 5, which puts the bottom of the band at
        // 55; by default the band runs from 56 to 72.
        return (GameMain.getGameMode() == 0 && listener.isSkillThreeOn())
                ? Math.round(4F * (1.0F + listener.getSkillThreeValue() / 100.0F))
                : 4;
    }

    @Override
    public final void draw(NumberDrawer renderer)
    {
        if (!dead)
        {
            // Outer ring
            boolean inHitRange = phase != GROWING && scale <= 128F;
            // Frame 3 is used for a shrinking bubble at or below scale 128, and frame 5 for every
            // other state.
            ImageTexture outerRing = Res.effects.getFrame(inHitRange ? 3 : 5);
            outerRing.setAlpha(0.8f);
            renderer.drawFrameRotated(outerRing, x, y, 60F, 60F, 3, 0);

            // Inner circle -- color based on hit zone
            boolean shrinking = phase != GROWING;
            ImageTexture innerCircle = Res.effects.getFrame(0);
            if (shrinking)
            {
                // This is the same band test as touchDown, so the colour a player sees matches the
                // result a touch would give at this scale.
                if (scale >= 60 - perfectRange() && scale <= perfectZone() + 60)
                {
                    innerCircle.setColor(255, 0, 0, 255); // red = perfect
                    hitState = HIT_PERFECT;
                }
                else if (scale <= hitRadius())
                {
                    innerCircle.setColor(0, 255, 0, 255); // green = hit
                    hitState = HIT_ONCE;
                }
                else
                {
                    innerCircle.setColorArgb(65514);
                    hitState = 0;
                }
            }
            else
            {
                innerCircle.setColorArgb(65514);
                hitState = HIT_NONE;
            }
            innerCircle.setAlpha(0xA0);
            renderer.drawFrameRotated(innerCircle, x, y, scale, scale, 3, 0);
        }
    }

    @Override
    public final void touchDown(int px, int py)
    {
        if (dead || result == MISS_RESULT)
        {
            return;
        }
        // The hit area is a square of side twice hitRadius, centred on the bubble; a touch outside
        // it is ignored rather than counted as a miss.
        int minX = x - hitRadius();
        int maxX = x + hitRadius();
        int maxY = y + hitRadius();
        int minY = y - hitRadius();
        if (px < minX || px > maxX)
        {
            return;
        }
        if (py < minY || py > maxY)
        {
            return;
        }
        else
        {
            // A touch while the bubble still grows, or while its scale is above the radius, is too
            // early and counts as a miss at once.
            if (phase != GROWING && scale <= hitRadius())
            {
                // Perfect needs a scale between 60 - perfectRange() and 60 + perfectZone(); any
                // other scale at or below the radius is a plain hit.
                if (scale >= 60 - perfectRange() && scale <= perfectZone() + 60)
                {
                    result = HIT_PERFECT;
                    countHit();
                }
                else
                {
                    result = HIT_ONCE;
                    countHit();
                }
                // Setting held hands beat counting over to act, which counts one more beat per
                // third of perfectRate.
                held = true;
            }
            else
            {
                miss();
                finish();
                // The listener is told after finish, so it sees isFinished true and result
                // MISS_RESULT.
                listener.onBeat(this);
            }
            return;
        }
    }

    @Override
    public final void touchUp(int px, int py)
    {
        int minX = x - hitRadius();
        int maxX = x + hitRadius();
        int maxY = y + hitRadius();
        int minY = y - hitRadius();
        if (px < minX || px > maxX)
        {
            return;
        }
        if (py < minY || py > maxY)
        {
            return;
        }
        else
        {
            // Only a release inside the square ends the hold; a release elsewhere leaves held set.
            held = false;
            return;
        }
    }

    @Override
    public final void touchDragged(int px, int py)
    {
        int minX = x - hitRadius();
        int maxX = x + hitRadius();
        int maxY = y + hitRadius();
        int minY = y - hitRadius();
        // Dragging out of the square ends the hold, so act goes back to shrinking the bubble.
        if (px < minX || px > maxX)
        {
            held = false;
            return;
        }
        else if (py < minY || py > maxY)
        {
            held = false;
            return;
        }
    }

    private void finish()
    {
        if (!dead)
        {
            dead = true;
        }
    }

    @Override
    public final void dispose()
    {
        // Every onBeat call dereferences listener, so dispose belongs after the last act or touch
        // on the bubble.
        listener = null;
    }
}
