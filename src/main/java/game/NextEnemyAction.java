package game;

import com.badlogic.gdx.scenes.scene2d.Action;

final class NextEnemyAction extends Action {
	final GameMain game;

	NextEnemyAction(GameMain gameMain) {
		super();
		game = gameMain;
	}

	@Override
	public final boolean act(float delta) {
		// Advances with the flag false; the level-end path in LevelEndAction passes true.
		game.nextEnemy(false);
		return true;
	}
}
