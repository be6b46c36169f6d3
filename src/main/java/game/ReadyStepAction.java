/*
 * Advances the game's shared ready countdown by one step per run, with a sound on the first step.
 */
package game;

import com.badlogic.gdx.scenes.scene2d.Action;

final class ReadyStepAction extends Action {
	final GameMain game;

	ReadyStepAction(GameMain gameMain) {
		super();
		game = gameMain;
	}

	@Override
	public final boolean act(float delta) {
		game.readyStep++;
		// Sound 16 plays only when readyStep first becomes 1.
		if (game.readyStep < 2) {
			AudioManager.playSound(16);
		}
		// Returning true ends the action after one run, so each queued instance advances readyStep
		// once.
		return true;
	}
}
