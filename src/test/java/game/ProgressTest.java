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

import java.util.Calendar;

/** What outlives a session, and what the player hears and reads. */
public class ProgressTest extends MenuHarness {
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
	public void aGermanPlayerReadsGermanDialogs() throws Exception {
		String english = GameScreen.translate("Exit_Confirm");
		// The start's choice for a German system: the language's index and its texts.
		gl(() -> {
			GameScreen.languageIndex = 4;
			Localization.setLanguage(GameScreen.languageCodes[4]);
		});
		try {
			String german = GameScreen.translate("Exit_Confirm");
			assertNotEquals(english, german);
			key(4);
			frames(10);
			assertEquals(german, ((TextBlock) field(SkillUpDialog.class, "textBlock")).getLine(0));
			key(4);
			waitDialogClosed();

			// A long text wraps to as many lines as it needs, a word wider than a line cut where
			// the line ends, and no letter is lost or doubled.
			String text = "Donaudampfschiffahrtselektrizitätenhauptbetriebswerkbauunterbeamtengesellschaft " + "Schlag den Gegner, bevor er dich trifft. ".repeat(25)
					+ "Donaudampfschiffahrtselektrizitätenhauptbetriebswerkbauunterbeamtengesellschaft und mehr.";
			TextBlock block = new TextBlock();
			String[] lines = gl(() -> {
				block.setText(text);
				block.layoutLines(400, "/", "|", true, false);
				String[] all = new String[block.getLineCount()];
				for (int i = 0; i < all.length; i++) {
					all[i] = block.getLine(i);
				}
				return all;
			});
			assertTrue(lines.length > 14);
			assertEquals(text.replace(" ", ""), String.join("", lines).replace(" ", ""));
		} finally {
			gl(() -> {
				GameScreen.languageIndex = 0;
				Localization.setLanguage(GameScreen.languageCodes[0]);
			});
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
