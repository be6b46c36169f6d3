/*
 * One-shot action that picks a charge slot, resets faceActor to scale 0.2 and no rotation at (62,
 * 741), and queues its animation. The queued steps jump the actor while it grows and fades in, add
 * one charge, squash and spring back, then queue a skill from the bonus count. faceFlashing stays
 * true from this call until the final step clears it.
 */
package game;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.pub.FaceEffect;

final class FaceDropAction extends Action {
	final GameMain game;

	FaceDropAction(GameMain gameMain) {
		super();
		game = gameMain;
	}

	@Override
	public final boolean act(float delta) {
		game.faceSkillId = GameMain.pickDropCount();
		game.faceFlipped = false;
		game.faceActor.clearActions();
		game.faceActor.setScale(0.2F);
		game.faceActor.setPosition(62.0F, 741.0F);
		game.faceActor.setRotation(0.0F);

		Action addCharge = new Action() {
			@Override
			public final boolean act(float delta) {
				game.faceFlipped = true;
				// faceSkillId must index a valid entry of charges, and faceFlipped only turns true
				// once the jump has finished.
				game.charges[game.faceSkillId].add(1);
				return true;
			}
		};

		FaceEffect effect = new FaceEffect();
		// Slot 2 lands at x 210 with a 60 jump, slot 3 at 320 with 90, any other slot at 430 with
		// 120.
		effect.setTargetX(game.faceSkillId == 2 ? 210 : (game.faceSkillId == 3 ? 320 : 430));
		effect.setJumpHeight(game.faceSkillId == 2 ? 60 : (game.faceSkillId == 3 ? 90 : 120));
		effect.setDuration(0.8F);
		game.faceActor.addAction (Actions.sequence (Actions.parallel (effect, Actions.scaleTo(1.0F, 1.0F, 0.8F), Actions.fadeIn(0.8F)),
				addCharge,
				Actions.scaleTo (1.1F, 0.7F, 0.2F),
				Actions.scaleTo(1.0F, 1.0F, 0.8F, Interpolation.elasticOut),
				new Action() {
					@Override
					public final boolean act(float delta) {
						game.faceFlashing = false;
						// Bonus counts 1, 3 and 5 queue skills 6, 7 and 8; any other count queues
						// nothing.
						if (GameMain.getBonusCount() == 1) {
							game.queueSkill(6);
						} else if (GameMain.getBonusCount() == 3) {
							game.queueSkill(7);
						} else if (GameMain.getBonusCount() == 5) {
							game.queueSkill(8);
						}
						return true;
					}
				})
		);

		game.faceFlashing = true;
		return true;
	}
}
