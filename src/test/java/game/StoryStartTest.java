package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.pub.SkillUpDialog;

import org.junit.Test;

public class StoryStartTest extends MenuHarness {
	@Test
	public void facesSlotsAndPlay() throws Exception {
		MainScreen menu = screen().game.saveState;
		// A player who has just reached 100 teeth and never bought a face.
		gl(() -> {
			Tutorial.shown[13] = Tutorial.shown[14] = Tutorial.shown[15] = false;
			menu.optionTypes = new int[] { 0, 3, 4 };
			menu.optionEnabled = new boolean[] { true, false, false };
			menu.selectedSlot = 0;
		});
		setTeeth(150);
		tap(395, 775);
		waitForState(11);
		frames(20);
		// The options card, then the finger on the 100-teeth face, then on the face bought.
		assertEquals(13, Tutorial.step);
		tap(240, 820);
		assertEquals(14, Tutorial.step);
		press(230, 332);
		assertEquals(50, GameMain.getTeeth());
		assertEquals(1, menu.optionTypes[1]);
		assertEquals(15, Tutorial.step);
		press(230, 332);
		waitForState(11);
		assertEquals(-1, Tutorial.step);
		assertEquals(0, screen().game.selectedFace);

		// The 1000-teeth face: too few teeth is said, then enough buys it.
		press(340, 332);
		assertEquals(5, SkillUpDialog.getDialogType());
		press(330, 481);
		waitDialogClosed();
		setTeeth(1020);
		press(340, 332);
		assertEquals(20, GameMain.getTeeth());
		assertEquals(2, menu.optionTypes[2]);

		// Option slots switch on and off, never all off.
		tap(230, 257);
		tap(120, 257);
		assertFalse(menu.optionEnabled[0]);
		assertTrue(menu.optionEnabled[1]);
		tap(230, 257);
		assertTrue(menu.optionEnabled[1]);

		// A locked mode slot gives its tip and stays unselected.
		assertFalse(menu.slotUnlocked[2]);
		tap(340, 537);
		frames(10);
		assertTrue(SkillUpDialog.isActive());
		press(150, 481);
		waitDialogClosed();
		assertEquals(0, menu.selectedSlot);

		press(240, 727);
		waitForState(3);
		assertEquals(1, GameMain.playMode);
		assertEquals(0, GameMain.enemyIndex);
		gl(() -> Tutorial.setStep(-1));
	}
}
