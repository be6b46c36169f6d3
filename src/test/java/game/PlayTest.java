package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Pixmap;
import com.belrinix.iap.YQIAP;
import com.game.pub.SkillUpDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;

/** Playing from the desktop start, by touches: a player who hits each target at its best, or lets it pass. */
public class PlayTest extends GameHarness {
	private static Scene held;

	@BeforeClass
	public static void start() throws Exception {
		startGame();
	}

	private static GameMain game() {
		return GameScreen.game;
	}

	/** A tap on a button, which acts when its press animation ends. */
	private static void press(int x, int y) throws Exception {
		tap(x, y);
		frames(10);
	}

	/** The cover's left button, the carousel's play: a level of mode 0. */
	private static void startChallenge() throws Exception {
		enterCarousel();
		tap(240, 290);
		waitForState(3);
	}

	/** The cover's right button, the story start's play: a run of mode 1. */
	private static void enterStoryStart() throws Exception {
		tap(390, 775);
		waitForState(11);
		frames(20);
		// The face tutorial that 100 teeth start belongs to the menus; it is put aside here.
		gl(() -> Tutorial.setStep(-1));
	}

	private static void startStory() throws Exception {
		enterStoryStart();
		tap((int) game().saveState.playButton.getX(), (int) game().saveState.playButton.getY());
		waitForState(3);
	}

	/** One frame: the player holds bubbles, taps targets and drags along chains in their red zone. */
	private static void playFrame(boolean hit) throws Exception {
		gl(() -> {
			List<?> scenes = hit ? game().effectSlots[0] : Collections.emptyList();
			Scene s = scenes.isEmpty() ? null : (Scene) scenes.get(0);
			if (s != null && s == held) {
				if (s instanceof ArcGroup && !s.isFinished()) {
					canvas.touchDragged(s.getStartX(), s.getStartY(), 0);
				}
				return;
			}
			if (held != null) {
				canvas.touchUp(0, 0, 0, 0);
				held = null;
			}
			if (s == null || s.getFirstIndex() != 2 || s.isFinished()) {
				return;
			}
			if (s instanceof DelayedGroup) {
				// Its two targets stand where spawnWave puts them.
				for (int x : new int[] { 140, 340 }) {
					canvas.touchDown(x, 487, 0, 0);
					canvas.touchUp(x, 487, 0, 0);
				}
			} else if (s instanceof HitTarget) {
				canvas.touchDown(s.getStartX(), s.getStartY(), 0, 0);
				canvas.touchUp(s.getStartX(), s.getStartY(), 0, 0);
			} else {
				canvas.touchDown(s.getStartX(), s.getStartY(), 0, 0);
				held = s;
			}
		});
	}

	private static void play(boolean hit, BooleanSupplier until) throws Exception {
		long end = System.currentTimeMillis() + 120000;
		while (System.currentTimeMillis() < end && !gl(until::getAsBoolean)) {
			playFrame(hit);
		}
		playFrame(false);
		assertTrue("play did not get there", gl(until::getAsBoolean));
	}

	@Test
	public void aLevelEndsWithStarsThatFollowTheHits() throws Exception {
		startChallenge();
		int enemy = GameMain.enemyIndex;
		int teeth = GameMain.getTeeth();
		Level level = game().currentLevel();
		play(true, () -> GameMain.gameState != 3);
		waitUntil(() -> GameMain.gameState == 2 && !ScreenFade.isActive(), 20);
		assertEquals(0, GameMain.missedHits);
		assertEquals(GameMain.totalHits, GameMain.perfectHits);
		assertTrue(game().lastEndWon);
		assertEquals(3, game().getStarCount());
		assertEquals(3, level.getStar(0));
		// Its goal (no miss) gives the medal; the next enemy opens.
		assertEquals(1, level.getGoalType());
		assertTrue(level.hasFirstMedal());
		assertTrue(game().enemies[enemy + 1].isOpen());
		assertEquals(teeth + game().getRewardAmount(), GameMain.getTeeth());
		assertTrue(iap.calls.contains("stars " + game().countStars()));

		// The same level again, every target let pass: each miss costs 5 HP and the level is lost.
		key(Keys.BACK);
		waitForState(20);
		tap(240, 290);
		waitForState(3);
		assertEquals(enemy, GameMain.enemyIndex);
		play(false, () -> GameMain.gameState != 3);
		assertEquals(GameMain.missedHits, GameMain.totalHits);
		assertEquals(game().hand.getMaxHp() - 5 * GameMain.missedHits, game().hand.getHp(), 0);
		assertFalse(game().lastEndWon);
		assertEquals(0, game().getStarCount());
		assertEquals(0, game().getRewardAmount());
		assertEquals(3, level.getStar(0));
		waitUntil(() -> GameMain.gameState == 2, 20);
	}

	@Test
	public void aKillingBlowOnTheLastTargetWinsTheLevel() throws Exception {
		startChallenge();
		waitUntil(() -> game().readyStep >= 2, 10);
		gl(() -> {
			// The last wave is out and the enemy one slap from down; its last target is hit at its best.
			Tutorial.setStep(-1);
			game().resetField();
			java.lang.reflect.Field wave = GameMain.class.getDeclaredField("wave");
			java.lang.reflect.Field count = GameMain.class.getDeclaredField("waveCount");
			wave.setAccessible(true);
			count.setAccessible(true);
			wave.setInt(game(), count.getInt(game()));
			game().currentLevel().damage(1 - game().currentLevel().getHp());
			HitTarget last = new HitTarget(240, 1f, game());
			for (int i = 0; i < 4; i++) {
				last.update();
			}
			last.act(256 - 60);
			((List<Scene>) game().effectSlots[0]).add(last);
			canvas.touchDown(240, 527, 0, 0);
			canvas.touchUp(240, 527, 0, 0);
			return null;
		});
		waitUntil(() -> GameMain.gameState == 2, 20);
		assertTrue(game().lastEndWon);
		assertTrue(game().getStarCount() > 0);
	}

	@Test
	public void aStoryRunCostsHpPerMissHasOneReliveAndEndsOnTheArcadeScreen() throws Exception {
		int teeth = GameMain.getTeeth();
		startStory();
		assertEquals(1, GameMain.playMode);
		play(true, () -> GameMain.totalHits >= 3);
		play(false, () -> GameMain.missedHits > 0);
		int score = GameMain.getScore();
		assertTrue(score > 0);
		assertEquals(game().hand.getMaxHp() - 5 * GameMain.missedHits, game().hand.getHp(), 0);
		play(false, () -> GameMain.getHpPercent() == 0);
		frames(5);
		assertTrue(game().effectSlots[0].isEmpty());

		press(240, 400);
		assertTrue(Config.reliveUsed);
		assertEquals(100, GameMain.getHpPercent());
		play(false, () -> GameMain.getHpPercent() == 0);
		frames(5);
		// The one relive is spent: the button only says so.
		press(240, 400);
		assertTrue(SkillUpDialog.isActive());
		assertEquals(0, GameMain.getHpPercent());
		press(150, 480);
		waitUntil(() -> !SkillUpDialog.isActive(), 10);
		tap(240, 520);
		waitUntil(() -> GameMain.gameState == 2, 20);
		assertEquals(1, GameMain.playMode);
		assertEquals(score, GameMain.getScore());
		assertTrue(GameMain.getMaxScore() >= score);
		// The teeth slapped out in the run are paid at its end.
		assertTrue(GameMain.getTeeth() > teeth);
	}

	@Test
	public void pauseHoldsThePlayAndReturns() throws Exception {
		startChallenge();
		// A first hit ends the tutorial tip that holds the buttons.
		play(true, () -> GameMain.totalHits > 0);
		waitUntil(() -> !game().effectSlots[0].isEmpty(), 20);
		press(440, 120);
		assertEquals(10, GameMain.gameState);
		float time = GameMain.playTime;
		Object target = game().effectSlots[0].get(0);
		frames(60);
		assertEquals(time, GameMain.playTime, 0);
		assertSame(target, game().effectSlots[0].get(0));
		tap(240, 680);
		assertEquals(3, GameMain.gameState);
		frames(10);
		assertTrue(GameMain.playTime > time);
	}

	private static int charges() {
		return game().charges[2].getValue() + game().charges[3].getValue() + game().charges[4].getValue();
	}

	@Test
	public void comboTenDropsAFaceIntoAnItemSlotAndItemsAct() throws Exception {
		startStory();
		play(false, () -> GameMain.missedHits >= 2);
		int hp = GameMain.getHpPercent();
		// Ten hits in a row: the face flies to one item slot and the first drop heals (skill 6).
		play(true, () -> charges() == 1 && !game().faceFlashing && GameMain.gameState == 3 && game().readyStep >= 2 && !game().levelEnding);
		assertTrue(GameMain.comboCount >= 10);
		assertEquals(game().faceSkillId, game().charges[2].getValue() == 1 ? 2 : game().charges[3].getValue() == 1 ? 3 : 4);
		assertEquals(Math.min(100, hp + 20), GameMain.getHpPercent());

		// At the next enemy, one target let pass: the three items, one charge each.
		int enemy = GameMain.enemyIndex;
		play(true, () -> GameMain.enemyIndex != enemy && GameMain.gameState == 3 && game().readyStep >= 2 && !game().faceFlashing);
		play(false, () -> GameMain.getHpPercent() < 100);
		hp = GameMain.getHpPercent();
		gl(() -> {
			for (int i = 2; i < 5; i++) {
				game().charges[i].setValue(1);
			}
			// The tip a level starts with holds the buttons until a hit; it is not this test's.
			Tutorial.setStep(-1);
		});
		press(210, 741);
		assertEquals(Math.min(100, hp + 30), GameMain.getHpPercent());
		float enemyHp = game().currentLevel().getHp();
		press(430, 741);
		assertEquals(Math.max(0, enemyHp - game().currentLevel().getMaxHp() / 5), game().currentLevel().getHp(), 0.01);
		press(320, 741);
		assertEquals(0, charges());
	}

	@Test
	public void anInterstitialEvery700Ticks() throws Exception {
		startChallenge();
		// Read on the render thread after each frame, until the frame that shows the interstitial.
		CompletableFuture<int[]> shown = new CompletableFuture<int[]>();
		gl(() -> {
			GameScreen.idleFrames = 695;
			int start = GameScreen.frameCount;
			int calls = Collections.frequency(iap.calls, "interstitial");
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					if (Collections.frequency(iap.calls, "interstitial") > calls) {
						shown.complete(new int[] { GameScreen.frameCount - start, GameScreen.idleFrames });
					} else {
						Gdx.app.postRunnable(this);
					}
				}
			});
		});
		assertArrayEquals(new int[] { 6, 0 }, shown.get(10, TimeUnit.SECONDS));
	}

	@Test
	public void progressIsReadBackAfterARestart() throws Exception {
		startChallenge();
		play(true, () -> GameMain.gameState != 3);
		waitUntil(() -> GameMain.gameState == 2, 20);
		int enemy = game().lastEndEnemy;
		int maxScore = GameMain.getMaxScore();
		int reached = GameMain.maxEnemyReached;
		String saved = gl(() -> Gdx.app.getPreferences("slap_v1").getString("v"));
		assertTrue(new String(Files.readAllBytes(home.resolve(".prefs/slap_v1")), "UTF-8").contains(saved));
		GameMain fresh = gl(() -> {
			// What is only in memory is forgotten, as at a restart.
			GameMain.resetCombo();
			GameMain.maxEnemyReached = 0;
			return new GameMain(screen());
		});
		assertEquals(maxScore, GameMain.getMaxScore());
		assertEquals(reached, GameMain.maxEnemyReached);
		assertEquals(enemy, fresh.lastEndEnemy);
		for (int i = 0; i < fresh.enemies.length; i++) {
			assertEquals(game().enemies[i].getStarBits(), fresh.enemies[i].getStarBits());
			assertEquals(game().enemies[i].getFlags(), fresh.enemies[i].getFlags());
		}
		for (int i = 0; i < fresh.items.length; i++) {
			assertEquals(game().items[i].getScore(), fresh.items[i].getScore());
		}
		assertEquals(3, fresh.enemies[enemy].getStar(0));
	}

	@Test
	public void aStoryRunWearsOnlyAFaceTickedOnTheStoryStart() throws Exception {
		gl(() -> {
			// A photo in the first face slot, whose Photo was pressed last; only the plain face is ticked.
			Pixmap p = new Pixmap(120, 160, Pixmap.Format.RGBA8888);
			com.badlogic.gdx.graphics.PixmapIO.writePNG(Gdx.files.external("Faces/face0.png"), p);
			p.dispose();
			game().selectedFace = 0;
			game().saveState.optionTypes[1] = 5;
			game().saveState.optionEnabled = new boolean[] { true, false, false };
		});
		startStory();
		assertNotNull(game().faceImages[0]);
		assertEquals(0, game().currentLevel().getSlotOffset());
	}

	@Test
	public void theCameraPhotoBecomesTheFaceTheEnemyWearsInAStoryRun() throws Exception {
		String picture = home.resolve("picture.png").toString();
		System.setProperty("camera.image", picture);
		try {
			photoToFace(picture);
		} finally {
			System.clearProperty("camera.image");
		}
	}

	private void photoToFace(String picture) throws Exception {
		gl(() -> {
			Pixmap p = new Pixmap(120, 160, Pixmap.Format.RGBA8888);
			p.setColor(0x3080c0ff);
			p.fill();
			com.badlogic.gdx.graphics.PixmapIO.writePNG(Gdx.files.absolute(picture), p);
			p.dispose();
			// A player with 100 teeth who has bought the first face slot and ticked it alone.
			GameMain.addTeeth(Math.max(0, 100 - GameMain.getTeeth()));
			game().saveState.optionTypes[1] = 1;
			game().saveState.optionEnabled = new boolean[] { false, true, false };
		});
		enterStoryStart();
		press(230, 332);
		waitForState(12);
		press(60, 720);
		press(60, 800);
		press(300, 800);
		waitForState(11);
		assertNotNull(game().faceImages[0]);
		assertEquals(5, game().saveState.optionTypes[1]);
		// The 120x160 picture is brought to the face mask's size.
		Pixmap face = gl(() -> new Pixmap(Gdx.files.external("Faces/face0.png")));
		assertEquals(338, face.getWidth());
		assertEquals(338, face.getHeight());
		gl(face::dispose);
		tap((int) game().saveState.playButton.getX(), (int) game().saveState.playButton.getY());
		waitForState(3);
		assertEquals(1, game().currentLevel().getSlotOffset());
	}

	@Test
	public void aCameraFileThatIsNotAPictureIsAFailedPictureAndTheCameraShootsAgain() throws Exception {
		Path file = home.resolve("notes.txt");
		Files.write(file, "not a picture".getBytes());
		System.setProperty("camera.image", file.toString());
		try {
			gl(() -> {
				GameMain.addTeeth(Math.max(0, 100 - GameMain.getTeeth()));
				game().saveState.optionTypes[1] = 1;
			});
			enterStoryStart();
			press(230, 332);
			waitForState(12);
			int calls = iap.calls.size();
			press(60, 720);
			assertTrue(iap.calls.subList(calls, iap.calls.size()).contains("track " + YQIAP.eventNames[14]));
			// The retake has the camera ready: a picture now is taken.
			gl(() -> Gdx.files.internal("img/facearea.png").copyTo(Gdx.files.absolute(file.toString())));
			press(60, 720);
			assertArrayEquals(Files.readAllBytes(file), Files.readAllBytes(home.resolve("Faces/tmp.jpg")));
			key(Keys.BACK);
		} finally {
			System.clearProperty("camera.image");
		}
	}
}
