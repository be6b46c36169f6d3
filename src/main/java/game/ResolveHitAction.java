/*
 * Applies one hit, given a side, a Level, a kind (0 or 1) and a count. The hit side first flashes
 * an actor and is recorded. Score, the hand's response and the bonus follow by kind, and kind 1
 * also resets flash and fade and may play a sound. Last, a milestone level can end the level;
 * otherwise a high combo can trigger fever.
 */
package game;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.pub.MathUtil;

final class ResolveHitAction extends Action {
	final GameMain game;
	private final boolean left;
	private final Level level;
	private final int kind;
	private final int count;

	ResolveHitAction(GameMain gameMain, boolean isLeft, Level level, int kind, int count) {
		super();
		game = gameMain;
		left = isLeft;
		this.level = level;
		this.kind = kind;
		this.count = count;
	}

	@Override
	public final boolean act(float delta) {
		// The left side reacts to kind 1 always and to kind 0 only when the level is not hovered;
		// the right side does the same with isSelected. Kind 1 shows at full opacity, kind 0 at
		// 0.7, and either fades out over 0.3 s after 0.2 s.
		if (left && (!level.isHovered() && kind == 0 || kind == 1)) {
			Actor actor = game.bottomRight;
			actor.setColor(1.0F, 1.0F, 1.0F, kind == 1 ? 1.0F : 0.7F);
			actor.setPosition(155.0F, 490.0F);
			actor.addAction(Actions.delay(0.2F, Actions.alpha(0.0F, 0.3F)));
			game.stage.addActor(actor);
			if (kind == 1) {
				GameMain.setSide(game, true);
			}

			GameMain.setHitSide(game, kind, true);
		} else if (!left && (!level.isSelected() && kind == 0 || kind == 1)) {
			Actor actor = game.bottomLeft;
			actor.setColor(1.0F, 1.0F, 1.0F, kind == 1 ? 1.0F : 0.7F);
			actor.setPosition(335.0F, 490.0F);
			actor.addAction(Actions.delay(0.2F, Actions.alpha(0.0F, 0.3F)));
			game.stage.addActor(actor);
			if (kind == 1) {
				GameMain.setSide(game, false);
			}

			GameMain.setHitSide(game, kind, false);
		}

		switch (kind) {
			case 0:
				if (!GameMain.challengeMode) {
					int addScore;
					// Mode 0 rolls the score, other modes use the hand's force for this kind and
					// count; challenge mode adds none.
					if (GameMain.getGameMode() == 0) {
						addScore = GameMain.rollCount(game, kind, left, level);
					} else {
						addScore = (int) game.hand.calcForce(0, count);
					}
					GameMain.addScore(addScore);
				}

				// Outside mode 0 the last argument is 3 while the current enemy is available, else
				// 1 in a combo, else -1; kind 1 passes 5 in place of 3.
				game.hand.apply(level, left, 0, count,
						GameMain.getGameMode() == 0 ? GameMain.getCountFor(game, kind)
								: (game.isEnemyAvailable(GameMain.enemyIndex) ? 3 : (GameMain.comboActive ? 1 : -1)));

				// The bonus is the base reward times the hand's stage, e.g. 10 at stage 3 adds 30,
				// and is skipped during a combo or challenge mode.
				if (!GameMain.comboActive && !GameMain.challengeMode) {
					GameMain.addBonus(game, GameMain.getBaseReward(game, kind) * game.hand.getStage());
				}
				break;
			case 1:
				if (!GameMain.challengeMode) {
					int addScore2;
					if (GameMain.getGameMode() == 0) {
						addScore2 = GameMain.rollCount(game, kind, left, level);
					} else {
						addScore2 = (int) game.hand.calcForce(1, count);
					}
					GameMain.addScore(addScore2);
				}

				game.hand.apply(level, left, 1, count,
						GameMain.getGameMode() == 0 ? GameMain.getCountFor(game, kind)
								: (game.isEnemyAvailable(GameMain.enemyIndex) ? 5 : (GameMain.comboActive ? 1 : -1)));

				if (!GameMain.comboActive && !GameMain.challengeMode) {
					GameMain.addBonus(game, GameMain.getBaseReward(game, kind) * game.hand.getStage());
				}

				GameMain.resetFlash();
				GameMain.resetFade();
				// When the first roll is 25 or lower, a second roll picks sound 2, 11 or 12.
				if (MathUtil.randomInRange(1, 100) <= 25) {
					int rand = MathUtil.randomInRange(0, 2);
					int snd = rand == 0 ? 2 : (rand == 1 ? 11 : 12);
					AudioManager.playSound(snd);
				}
				break;
		}

		// On a milestone, rightSide takes this hit's side unless the level is already ending. The
		// level then ends unless a combo is running outside challenge mode.
		if (level.isMilestone()) {
			if (!game.levelEnding) {
				game.rightSide = left;
			}

			if (!GameMain.comboActive || GameMain.challengeMode) {
				game.endCurrentLevel();
			}
		} else if (GameMain.getGameMode() == 0) {
			// Mode 0 fires fever once beatCombo reaches 50 and keeps the remainder, e.g. 53 leaves
			// 3. Other modes fire at every comboCount multiple of 50.
			if (GameMain.comboCount > 0 && game.beatCombo >= 50) {
				game.triggerFever();
				game.beatCombo %= 50;
			}
		} else if (GameMain.comboCount > 0 && GameMain.comboCount % 50 == 0) {
			game.triggerFever();
		}

		return true;
	}
}
