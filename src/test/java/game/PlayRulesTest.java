package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Preferences;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

/**
 * The rules the play rests on: the targets' hit windows and misses, the chain's order, the slap
 * and its guard, and the bits that keep stars, flags, medals and records. They run on the game's
 * render thread, with frames of 0.1 s, each target reporting to a stand-in GameMain.
 */
public class PlayRulesTest extends GameHarness {
	@BeforeClass
	public static void start() throws Exception {
		startGame();
	}

	private interface Body {
		void run(GameMain game) throws Exception;
	}

	private static void run(Body body) throws Exception {
		gl(() -> {
			Graphics real = Gdx.graphics;
			Gdx.graphics = mock(Graphics.class);
			when(Gdx.graphics.getDeltaTime()).thenReturn(0.1f);
			try {
				body.run(mock(GameMain.class));
			} finally {
				Gdx.graphics = real;
			}
			return null;
		});
	}

	/** A target at (240, 527) grown to 256, then shrunk to the ring size asked. */
	private static HitTarget target(GameMain game, int ring) {
		HitTarget t = new HitTarget(240, 1f, game);
		for (int i = 0; i < 4; i++) {
			t.update();
		}
		t.act(256 - ring);
		return t;
	}

	private static Bubble bubble(GameMain game, int ring) {
		Bubble b = new Bubble(240, 1f, game);
		for (int i = 0; i < 4; i++) {
			b.update();
		}
		b.act(256 - ring);
		return b;
	}

	private static void updateUntilFinished(Scene s) {
		for (int i = 0; i < 1000 && !s.isFinished(); i++) {
			s.update();
		}
	}

	@Test
	public void aTapScoresByTheRingItLandsOn() throws Exception {
		int[][] cases = { { 56, 2 }, { 72, 2 }, { 55, 1 }, { 73, 1 }, { 128, 1 } };
		for (int[] c : cases) {
			run(game -> {
				HitTarget t = target(game, c[0]);
				t.touchDown(240 + 128, 527 - 128);
				assertEquals("ring " + c[0], c[1], t.getResult());
				assertTrue(t.isFinished());
				verify(game).onBeat(t);
			});
		}
	}

	@Test
	public void aTargetTappedTooEarlyOrLeftAloneIsOneMiss() throws Exception {
		run(game -> {
			HitTarget early = target(game, 129);
			early.touchDown(240, 527);
			early.touchDown(240, 527);
			assertEquals(-1, early.getResult());
			updateUntilFinished(early);
			verify(game, times(1)).onBeat(early);

			HitTarget passed = target(game, 11);
			passed.update();
			assertEquals(-1, passed.getResult());
			verify(game).onBeat(passed);

			// Outside its box, or a drag on a target of no chain: nothing.
			HitTarget missed = target(game, 60);
			missed.touchDown(240 + 129, 527);
			missed.touchDragged(240, 527);
			assertEquals(0, missed.getResult());
			assertFalse(missed.isFinished());
		});
	}

	@Test
	public void aHeldBubbleBeatsThreeTimesAndOneLetGoEarlyEndsInAMiss() throws Exception {
		run(game -> {
			Bubble held = bubble(game, 60);
			held.touchDown(240, 527);
			updateUntilFinished(held);
			verify(game, times(3)).onBeat(held);
			assertEquals(2, held.getResult());

			Bubble letGo = bubble(game, 100);
			letGo.touchDown(240, 527);
			assertEquals(1, letGo.getResult());
			letGo.touchUp(240, 527);
			updateUntilFinished(letGo);
			assertEquals(-1, letGo.getResult());
			verify(game, times(2)).onBeat(letGo);

			Bubble early = bubble(game, 129);
			early.touchDown(240, 527);
			assertTrue(early.isFinished());
			assertEquals(-1, early.getResult());
			verify(game).onBeat(early);
		});
	}

	@Test
	public void aChainScoresOnlyInItsOrder() throws Exception {
		int[] xs = { 120, 240, 360 };
		int[] ys = { 307, 307, 307 };
		run(game -> {
			// A press on a later piece first: every piece after the first is missed.
			ArcGroup wrong = new ArcGroup(game, 1f, xs, ys);
			wrong.touchDown(240, 307);
			assertTrue(wrong.isFinished());
			ArgumentCaptor<Scene> beats = ArgumentCaptor.forClass(Scene.class);
			verify(game, times(2)).onBeat(beats.capture());
			for (Scene s : beats.getAllValues()) {
				assertEquals(-1, s.getResult());
			}
		});
		run(game -> {
			ArcGroup chain = new ArcGroup(game, 1f, xs, ys);
			// The first ring grows, waits 0.2 s and shrinks to 107: in reach, not red.
			for (int i = 0; i < 154; i++) {
				chain.update();
			}
			chain.touchDown(120, 307);
			// Only the next piece counts: a drag over the third does nothing.
			chain.touchDragged(360, 307);
			verify(game, times(1)).onBeat(org.mockito.ArgumentMatchers.any());
			for (int i = 0; i < 300 && chain.getStartX() == 240; i++) {
				chain.update();
				chain.touchDragged(240, 307);
			}
			for (int i = 0; i < 300 && !chain.isFinished(); i++) {
				chain.update();
				chain.touchDragged(360, 307);
			}
			ArgumentCaptor<Scene> beats = ArgumentCaptor.forClass(Scene.class);
			verify(game, times(3)).onBeat(beats.capture());
			List<Scene> pieces = beats.getAllValues();
			for (int i = 0; i < 3; i++) {
				assertEquals(xs[i], pieces.get(i).getStartX());
				assertEquals(i == 0 ? 1 : 2, pieces.get(i).getResult());
			}
		});
	}

	@Test
	public void aSlapHurtsTheEnemyUnlessItGuardsThatSide() throws Exception {
		run(game -> {
			Hand hand = new Hand();
			hand.init(100);
			// Level 1 never rolls a guard of its own.
			Level enemy = new Level(1, "e", 100, 0, 0, 0);
			hand.apply(enemy, true, 0, 0, 10);
			assertEquals(90, enemy.getHp(), 0);
			assertEquals(1, enemy.getState());
			assertEquals(1, enemy.getCombo());
			enemy.setHovered(true);
			hand.apply(enemy, true, 0, 0, 10);
			assertEquals(90, enemy.getHp(), 0);
			hand.apply(enemy, false, 0, 0, 10);
			assertEquals(80, enemy.getHp(), 0);
			enemy.setSelected(true);
			hand.apply(enemy, false, 0, 0, 10);
			assertEquals(80, enemy.getHp(), 0);
			// A perfect slap breaks the guard.
			hand.apply(enemy, true, 1, 0, 10);
			assertFalse(enemy.isHovered());
			assertEquals(70, enemy.getHp(), 0);

			// Force -1: the hand's force, more for a perfect slap, with the combo and the skill.
			int combo = GameMain.comboCount;
			GameMain.comboCount = 20;
			try {
				assertEquals(195, hand.calcForce(1, 2), 0.001);
				assertEquals(120, hand.calcForce(0, -1), 0.001);
				hand.apply(enemy, true, 0, -1, -1);
			} finally {
				GameMain.comboCount = combo;
			}
			assertEquals(0, enemy.getHp(), 0);
			assertTrue(enemy.isDying());
		});
	}

	@Test
	public void starsKeepToTheirBits() throws Exception {
		Level e = new Level(2, "e", 60, 0, 0, 0);
		assertFalse(e.isOpen());
		e.setStar(2, 3);
		e.setStar(0, 1);
		e.setStar(1, 2);
		e.setFirstStar();
		e.setStar(2, 1);
		Level read = new Level(2, "e", 60, 0, 0, 0);
		read.setStarBits(e.getStarBits());
		assertEquals(1, read.getStar(0));
		assertEquals(2, read.getStar(1));
		assertEquals(1, read.getStar(2));
		assertEquals(4, read.totalStars());
		assertTrue(read.isFirstStarSet());
	}

	@Test
	public void anItemChargeStaysWithin0And99() {
		ClampedCounter c = new ClampedCounter(2, 80, 80, "", "");
		c.add(95);
		c.add(10);
		assertEquals(99, c.getValue());
		c.add(-200);
		assertEquals(0, c.getValue());
	}

	@Test
	public void recordBitsGoBackAsTheyWentThroughThePreferences() throws Exception {
		run(game -> {
			Preferences prefs = Gdx.app.getPreferences("slap_v1");
			RecordStore.save();
			String saved = prefs.getString("v");
			// Bytes 270 to 305 are free.
			try {
				RecordStore.setBits(-2, 280 << 4 | 1, 0);
				RecordStore.setBits(0xBEEF, 282 << 4 | 2, 1);
				RecordStore.setBits(123456789, 290 << 4 | 4, 0);
				RecordStore.setBits(0x0107, 305 << 4 | 2, 0);
				RecordStore.save();
				RecordStore.setBits(0, 290 << 4 | 4, 0);
				RecordStore.load();
				assertEquals(-2, RecordStore.getBits(280 << 4 | 1, 0));
				assertEquals(0xBEEF, RecordStore.getBits(282 << 4 | 2, 1));
				assertEquals((byte) 0xEF, RecordStore.getByte(284 << 4));
				assertEquals(123456789, RecordStore.getBits(290 << 4 | 4, 0));
				// A field crossing the end keeps what fits.
				assertEquals(7, RecordStore.getBits(305 << 4 | 2, 0));
			} finally {
				prefs.putString("v", saved);
				prefs.flush();
				RecordStore.load();
			}
		});
	}
}
