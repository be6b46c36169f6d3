/*
 * One-shot action that calls GameMain.onSlideDone for its game, then reports itself done.
 */
package game;

import com.badlogic.gdx.scenes.scene2d.Action;

final class SlideDoneAction extends Action {
	final GameMain game;

	SlideDoneAction(GameMain gameMain) {
		super();
		game = gameMain;
	}

	@Override
	public final boolean act(float delta) {
		GameMain.onSlideDone(game);
		return true;
	}
}
