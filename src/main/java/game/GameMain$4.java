package game;

import com.badlogic.gdx.scenes.scene2d.Action;

final class GameMain$4 extends Action {
	final GameMain game;

	GameMain$4(GameMain gameMain) {
		super();
		game = gameMain;
	}

	@Override
	public final boolean act(float delta) {
		// Advances with the flag false; the level-end path in GameMain$8 passes true.
		game.nextEnemy(false);
		return true;
	}
}
