package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;

import org.junit.Test;

/** The level end, reached from a real level start; the level's result is set, not played. */
public class EndScreenTest extends MenuHarness {
	@Test
	public void theGoodCountIsTheHitsNeitherPerfectNorMissed() throws Exception {
		GameMain game = screen().game;
		enterCarousel();
		press(240, 290);
		waitForState(3);
		gl(() -> {
			// Two good hits and a target let pass, each reported by its own target.
			Tutorial.setStep(-1);
			for (int ring : new int[] { 100, 100, 11 }) {
				HitTarget t = new HitTarget(240, 1f, game);
				for (int i = 0; i < 4; i++) {
					t.update();
				}
				t.act(256 - ring);
				if (ring == 100) {
					t.touchDown(240, 527);
				} else {
					t.update();
				}
			}
		});
		// The end screen's middle column.
		assertEquals(2, GameMain.totalHits - GameMain.perfectHits - GameMain.missedHits);
	}

	@Test
	public void arcadeEndTutorialLevelUpNext() throws Exception {
		setTeeth(1000);
		int level = GameMain.getLevelIndex();
		int cost = GameMain.getLevelCost();
		arcadeEnd(4321, true);
		assertEquals(4321, GameMain.getScore());
		assertTrue(iap.getScore() >= 4321);
		// The card, then the finger on the level-up view, then on its button.
		assertEquals(10, Tutorial.step);
		tap(240, 820);
		assertEquals(11, Tutorial.step);
		press(360, 334);
		assertTrue(EndScreen.levelUpMode);
		assertEquals(12, Tutorial.step);
		press(355, 405);
		assertEquals(level + 1, GameMain.getLevelIndex());
		assertEquals(1000 - cost, GameMain.getTeeth());
		assertEquals(-1, Tutorial.step);
		press(100, 180);
		assertFalse(EndScreen.levelUpMode);
		press(390, 774);
		waitForState(11);
	}

	@Test
	public void enemyListFromShare() throws Exception {
		arcadeEnd(100, false);
		int inputs = processors();
		press(90, 754);
		waitForState(7);
		ListScreen list = screen().game.saveState.listScreen;
		assertEquals(inputs + 1, processors());
		frames(100);
		press(420, 148);
		waitForState(2);
		assertTrue(list.hidden);
		assertEquals(inputs, processors());
	}

	@Test
	public void enemyListScrollsAfterTheCarousel() throws Exception {
		enterCarousel();
		key(Keys.BACK);
		backToCover();
		arcadeEnd(100, false);
		press(90, 754);
		waitForState(7);
		ListScreen list = screen().game.saveState.listScreen;
		waitUntil(() -> !list.hasActions(), 10);
		InputProcessor input = Gdx.input.getInputProcessor();
		gl(() -> input.touchDown(240, 600, 0, 0));
		for (int y = 580; y >= 400; y -= 20) {
			int to = y;
			gl(() -> input.touchDragged(240, to, 0));
		}
		gl(() -> input.touchUp(240, 400, 0, 0));
		frames(5);
		assertTrue(gl(() -> list.list.getScrollY()) > 0);
	}

	@Test
	public void leaderboardFromRank() throws Exception {
		arcadeEnd(777, false);
		int inputs = processors();
		press(360, 434);
		waitForState(4);
		LevelPanel board = screen().game.saveState.levelPanel;
		// The ranking's rows come from the platform after its requests.
		waitUntil(() -> board.panel != null, 10);
		assertEquals(iap.getCoins(), LevelPanel.cardCount);
		// The best was sent at load, at the run's end and at this opening: one row a player.
		assertEquals(1, LevelPanel.cardCount);
		assertEquals(inputs + 1, processors());
		press(440, 125);
		waitForState(2);
		assertEquals(inputs, processors());
	}

	/** A story run ended with the score given, its end screen settled; its tips new or seen. */
	private static EndScreen arcadeEnd(int score, boolean firstEnd) throws Exception {
		gl(() -> {
			Tutorial.shown[13] = true;
			Tutorial.shown[10] = Tutorial.shown[11] = Tutorial.shown[12] = !firstEnd;
		});
		tap(395, 775);
		waitForState(11);
		press(240, 727);
		waitForState(3);
		gl(() -> {
			Tutorial.setStep(-1);
			GameMain.addScore(score);
			GameMain.levelEnded = true;
			GameMain.requestState(2);
		});
		waitForState(2);
		EndScreen end = screen().game.saveState.endScreen;
		waitUntil(() -> !end.hasActions(), 10);
		frames(10);
		return end;
	}

	private static int processors() throws Exception {
		return gl(() -> ((InputMultiplexer) Gdx.input.getInputProcessor()).size());
	}
}
