/*
 * Short pop-up graphic driven by its own Actor. The constructor queues a bouncing grow, a hold, a
 * shrink and a step that sets finished. update advances that actor by the frame delta, so finished
 * only turns true after enough update calls. draw paints one row of effects frame 5 at the actor's
 * position and scale.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.pub.ImageTexture;

public final class PopupEffect {
	private int kind;
	private int level;
	private Actor actor;
	boolean finished;

	public PopupEffect(int x, int y, int kind, int level) {
		float scale = 1.0F;
		this.kind = kind;
		this.level = level;

		if (actor == null) {
			actor = new Actor();
		}
		actor.setPosition(x, y);
		actor.setScale (0.0F);
		actor.setColor(1.0F, 1.0F, 1.0F, 0.0F);
		actor.clearActions();

		if (level == 1) {
			scale = 1.3F;
		}
		Action scaleAction = Actions.scaleTo(scale, scale, 0.1F, Interpolation.bounceOut);
		Action moveAction = Actions.scaleTo(0.0F, 0.0F, 0.1F);
		// The delay holds 0.5 s before the 0.1 s shrink, so the sequence lasts about 0.7 s.
		Action delayAction = Actions.delay(0.5f, moveAction);
		Action finishAction = Actions.run(new Runnable() {
			@Override
			public void run() {
				finished = true;
			}
		});
		actor.addAction(Actions.sequence(scaleAction, delayAction, finishAction));
		finished = false;
	}

	public final void update() {
		actor.act (Gdx.graphics.getDeltaTime());
	}

	public final void draw(NumberDrawer renderer) {
		ImageTexture tex = Assets.effects.getFrame(5);
		int w = tex.getWidth();
		int h = tex.getHeight() / 3;
		float dw = w * actor.getScaleX();
		float dh = h * actor.getScaleY();
		// Level 1 uses row 0, level 0 row 1 and any other level row 2, each a third of the frame's
		// height.
		renderer.drawFrameScaled(tex, 0, (this.level == 1 ? 0 : (this.level == 0 ? 1 : 2)) * h, w, h, actor.getX(),
			actor.getY(), dw, dh, 3);
	}
	public final boolean isFinished() {
		return finished;
	}

	/**
	 * actor becomes null here, so update and draw must not be called afterwards.
	 */
	public final void dispose() {
		if(actor != null) {
			actor.clearListeners();
			actor = null;
		}
	}
}
