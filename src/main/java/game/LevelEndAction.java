/*
 * Routes the end of a level by mode. Challenge mode requests state 17, or cycles the enemy while a
 * combo is active. Mode 0 settles the goal and finishes the level, mode 1 advances the enemy, and
 * any other mode does nothing.
 */
package game;

import com.badlogic.gdx.scenes.scene2d.Action;

final class LevelEndAction extends Action {
	final GameMain game;

	LevelEndAction(GameMain gameMain) {
		super();
		game = gameMain;
	}

	@Override
	public final boolean act(float delta) {
		if (GameMain.challengeMode) {
			if (!GameMain.comboActive) {
				GameMain.requestState(17);
			} else {
				game.cycleEnemy(false);
			}
		} else {
			switch (GameMain.getGameMode()) {
				case 0:
					// Goal type 7 is met when play time is at or under the target; type 6 when the
					// hp ratio in percent, e.g. 0.8 giving 80, reaches it.
					if (game.currentLevel().getGoalType() == 7) {
						if (game.currentLevel().hasGoal() && game.currentLevel().isGoalActive()) {
							game.currentLevel().setEligible(GameMain.playTime <= game.currentLevel().getTarget());
						}
					} else if (game.currentLevel().getGoalType() == 6
							&& game.currentLevel().hasGoal() && game.currentLevel().isGoalActive()) {
						game.currentLevel().setEligible(game.hand.getHpRatio() * 100.0F >= game.currentLevel().getTarget());
					}

					game.finishLevel(game.currentLevel().hasGoal() && game.currentLevel().isGoalActive()
							&& game.currentLevel().isEligible());
					GameMain.levelEnded = true;
					GameMain.requestState(18);
					break;
				case 1:
					game.nextEnemy(true);
					// After enemies 5, 10, 15 and so on, state 16 is requested as well.
					if (GameMain.enemyIndex > 0 && GameMain.enemyIndex % 5 == 0) {
						GameMain.requestState(16);
					}
					break;
			}
		}

		return true;
	}
}
