/*
 * Last step of LevelPanel's slide-out: when the panel was opened from the menu it queues screen 1,
 * otherwise it clears levelEnded and requests state 2; returning true ends the action.
 */
package game;

import com.badlogic.gdx.scenes.scene2d.Action;

final class ExitAction extends Action {
	final LevelPanel panel;

	ExitAction(LevelPanel levelPanel) {
		super();
		panel = levelPanel;
	}

	@Override
	public final boolean act(float deltaTime) {
		if (panel.fromMenu) {
			GameScreen.setScreenPending(1);
		} else {
			GameMain.levelEnded = false;
			GameMain.requestState(2);
		}
		return true;
	}
}
