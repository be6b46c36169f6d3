/*
 * Runs one game tick through GameMain and, unless ads were removed, refreshes the purchase object,
 * counts the call and, from the fourth call on, runs the daily-tip check at most once per day of
 * month.
 */
package game;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.game.pub.GCanvas;
import com.game.pub.MathUtil;

import java.util.Calendar;

final class AdRefreshAction extends Action {
	final GameMain game;

	AdRefreshAction(GameMain gameMain) {
		super();
		game = gameMain;
	}

	@Override
	public final boolean act(float delta) {
		GameMain.tick(game);
		if (!GameScreen.adsRemoved) {
			GCanvas.iap.refresh();
			game.adIndex++;
			if (game.adIndex >= 4 && MathUtil.randomInRange(1, 50) <= 50) {
				int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
				// Byte slot 129 keeps the last day of month the check ran, so later calls that day
				// skip it.
				if (RecordStore.getByte(129) != day) {
					RecordStore.setByte((byte) day, 129);
					GameMain.checkDailyTip(game);
				}
			}
		}
		return true;
	}
}
