/*
 * One-shot action that calls GameMain.onFadeDone for its game, then reports itself done.
 */
package game;

import com.badlogic.gdx.scenes.scene2d.Action;

final class FadeDoneAction extends Action {
	final GameMain game;

	FadeDoneAction(GameMain gameMain) {
		super();
		game = gameMain;
	}

	@Override
	public final boolean act(float delta) {
		GameMain.onFadeDone(game);
		return true;
	}
}
