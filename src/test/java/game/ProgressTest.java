package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Sound;
import com.belrinix.text.TextBlock;
import com.game.pub.Localization;
import com.game.pub.SkillUpDialog;

import org.junit.Test;

import java.nio.file.Files;
import java.util.Calendar;

/** What outlives a session, and what the player hears and reads. */
public class ProgressTest extends MenuHarness {
	@Test
	public void progressKeptAcrossRestart() throws Exception {
		GameMain game = screen().game;
		gl(() -> {
			game.enemies[5].setStar(1, 2);
			GameMain.addScore(123456);
			GameMain.addTeeth(7);
		});
		int teeth = GameMain.getTeeth();
		int best = GameMain.getMaxScore();
		int stars = game.countStars();
		assertTrue(new String(Files.readAllBytes(home.resolve(".prefs/slap_v1")), "UTF-8").contains("<entry key=\"v\">"));
		// The best score is dropped in memory only; a new core reads the saved progress back.
		GameMain restarted = gl(() -> {
			GameMain.resetCombo();
			return new GameMain(screen());
		});
		assertEquals(best, GameMain.getMaxScore());
		assertEquals(teeth, GameMain.getTeeth());
		assertEquals(stars, restarted.countStars());
		assertEquals(2, restarted.enemies[5].getStar(1));
	}

	@Test
	public void storySlotsKeptAcrossRestart() throws Exception {
		MainScreen menu = screen().game.saveState;
		gl(() -> {
			// Both faces bought, the first with its photo and ticked alone.
			menu.optionTypes = new int[] { 0, 5, 2 };
			menu.optionEnabled = new boolean[] { false, true, false };
			screen().game.saveGame();
		});
		MainScreen restarted = gl(() -> new GameMain(screen()).saveState);
		assertArrayEquals(new int[] { 0, 5, 2 }, restarted.optionTypes);
		assertArrayEquals(new boolean[] { false, true, false }, restarted.optionEnabled);
	}

	@Test
	public void dailyTipOnANewDayOnly() throws Exception {
		int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		gl(() -> {
			GameScreen.bonusTaken0 = false;
			GameScreen.lastTipDay = 0;
			RecordStore.setByte((byte) (today % 28 + 1), 17);
		});
		arriveFromLoading();
		assertTrue(SkillUpDialog.isActive());
		int tip = SkillUpDialog.getDialogType();
		assertTrue("tip " + tip, tip == 9 || tip == 10 || tip == 11 || tip == 17 || tip == 18);
		key(4);
		waitDialogClosed();
		// The day played is saved: a second start that day shows no tip.
		gl(() -> {
			screen().game.saveGame();
			GameScreen.lastTipDay = 0;
		});
		arriveFromLoading();
		assertFalse(SkillUpDialog.isActive());
	}

	@Test
	public void soundsAndMusic() throws Exception {
		Sound[] sounds = (Sound[]) field(AudioManager.class, "sounds");
		assertEquals(AudioManager.soundNames.length, sounds.length);
		for (Sound sound : sounds) {
			assertNotNull(sound);
		}
		assertFalse((Boolean) field(AudioManager.class, "soundFailed"));
		assertTrue(AudioManager.isMusicOn());
		assertNotNull(field(AudioManager.class, "music"));
		tap(69, 368);
		frames(20);
		assertNull(field(AudioManager.class, "music"));
		tap(69, 368);
		frames(20);
		assertNotNull(field(AudioManager.class, "music"));
		assertFalse(iap.calls.toString(), iap.calls.stream().anyMatch(call -> call.startsWith("error")));
	}

	@Test
	public void germanTexts() throws Exception {
		String english = GameScreen.translate("Exit_Confirm");
		gl(() -> Localization.setLanguage("DE"));
		try {
			String german = GameScreen.translate("Exit_Confirm");
			assertNotEquals(english, german);
			key(4);
			frames(10);
			assertEquals(german, ((TextBlock) field(SkillUpDialog.class, "textBlock")).getLine(0));
			key(4);
			waitDialogClosed();
		} finally {
			gl(() -> Localization.setLanguage("en_UK"));
		}
	}

	/** The cover as the loading screen hands it over at a start. */
	private static void arriveFromLoading() throws Exception {
		gl(() -> {
			GameScreen.currentScreen = 4;
			GameScreen.setScreenPending(1);
		});
		waitUntil(() -> GameScreen.currentScreen == 1 && screen().coverReady, 10);
		frames(10);
	}
}
