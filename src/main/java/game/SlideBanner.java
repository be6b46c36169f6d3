/*
 * Slides a banner left along y 327, from x 560 to -80, after a random start delay, flashing it 2
 * to 5 times during the move, then starts over. Two scene2d actors hold the timelines: topActor
 * carries the position and sets finished at the end, and bottomActor toggles flashing and plays
 * sound 6 on each flash. update ticks both actors with the frame delta and calls restart once
 * finished is set. draw picks UI frame 2 while flashing and frame 1 otherwise.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.pub.ImageTexture;
import com.game.pub.MathUtil;

public final class SlideBanner
{
    boolean finished;
    boolean flashing;
    private int startDelay;
    private int moveDuration;
    private int flashCount;
    private float flashInterval;
    private final int baseY = 327;
    private final float flashTime = 0.2F;
    private Actor topActor;
    private Actor bottomActor;

    public SlideBanner()
    {
        topActor = new Actor();
        bottomActor = new Actor();
        restart();
    }

    private void restart()
    {
        finished = false;
        startDelay = MathUtil.randomInRange(2, 10);
        moveDuration = MathUtil.randomInRange(6, 10);
        topActor.setPosition(560F, 327F);
        topActor.addAction(Actions.delay(startDelay, Actions.sequence(Actions.moveTo(-80F, 327F, moveDuration), new Action() {

            @Override
            public final boolean act(float delta)
            {
                finished = true;
                return true;
            }

        })));
        flashing = false;
        // Drops flash steps left over from the previous pass, so only one flash timeline runs with
        // the new move.
        bottomActor.clearActions();
        flashCount = MathUtil.randomInRange(2, 5);
        // Flashes are spread evenly over the move. For example, 8 s with 4 flashes gives one every
        // 2 s, each lit for 0.2 s, so the wait before each is 1.8 s.
        flashInterval = (float)moveDuration / flashCount - flashTime;
        // The flash timeline waits the same startDelay as the move, so the flashes fall inside it.
        bottomActor.addAction(Actions.delay(startDelay, Actions.repeat(flashCount, Actions.sequence(
                Actions.delay(flashInterval, new Action() {

            @Override
            public final boolean act(float delta)
            {
                flashing = true;
                AudioManager.playSound(6);
                return true;
            }

        }), Actions.delay(flashTime, new Action() {

            @Override
            public final boolean act(float delta)
            {
                flashing = false;
                return true;
            }

        })))));
    }

    public final void draw(NumberDrawer renderer)
    {
        if (!finished)
        {
            ImageTexture img;
            if (flashing)
            {
                img = Res.ui.getFrame(2);
            } else
            {
                img = Res.ui.getFrame(1);
            }
            renderer.drawFrame(img, topActor.getX(), topActor.getY(), 3);
        }
    }

    public final void update()
    {
        topActor.act(Gdx.graphics.getDeltaTime());
        bottomActor.act(Gdx.graphics.getDeltaTime());
        if (finished)
        {
            // restart runs in the same update that sets finished, so the banner restarts before
            // the next draw.
            restart();
        }
    }
}
