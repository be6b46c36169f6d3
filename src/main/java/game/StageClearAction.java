/*
 * On its only act, starts the star effect, plays sound 14 and, outside challenge mode, adds the
 * current level's threshold score and calls onStageStart.
 */
package game;

import com.badlogic.gdx.scenes.scene2d.Action;

final class StageClearAction extends Action {
	final GameMain game;

	StageClearAction(GameMain gameMain) {
		super();
		game = gameMain;
	}

	@Override
	public final boolean act(float delta) {
		game.starEffect.start();
		AudioManager.playSound(14);
		if (!GameMain.challengeMode) {
			// gameLevel must be a valid index into scoreThresholds.
			GameMain.addScore(GameMain.scoreThresholds[GameMain.gameLevel]);
			GameMain.onStageStart();
		}
		return true;
	}
}
