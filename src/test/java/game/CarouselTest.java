package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.pub.SkillUpDialog;

import org.junit.Test;

public class CarouselTest extends MenuHarness {
	@Test
	public void pagingDifficultySkillsAndUpgrade() throws Exception {
		GameMain game = screen().game;
		MainScreen menu = game.saveState;
		enterCarousel();
		// No stars yet, all six skills open, none in use, skill 0 at level 1.
		gl(() -> {
			for (Level e : game.enemies) {
				e.setStarBits((byte) 0);
			}
			GameMain.maxEnemyReached = 10;
			for (int i = 0; i < 6; i++) {
				game.setSkillEnabled(i, false);
			}
			GameScreen.game.saveState.selectLevel(0, 0, true);
		});
		waitUntil(() -> !menu.autoScrolling, 5);

		// Paging by the side arrows.
		tap(430, 577);
		waitUntil(() -> !menu.autoScrolling && menu.selectedLevel == 1, 5);
		tap(50, 577);
		waitUntil(() -> !menu.autoScrolling && menu.selectedLevel == 0, 5);

		// The second difficulty needs stars.
		tap(240, 769);
		frames(10);
		assertTrue(SkillUpDialog.isActive());
		assertEquals(0, menu.selectedDiff);
		press(240, 481);
		waitDialogClosed();
		gl(() -> {
			for (int i = 1; i <= 4; i++) {
				game.enemies[i].setStar(0, 3);
			}
		});
		tap(240, 769);
		assertEquals(1, menu.selectedDiff);

		// Skills: three at most, the tip past it; a skill's name on a tap.
		for (int i = 0; i < 4; i++) {
			tap(62 + 80 * i, 125);
		}
		frames(10);
		assertEquals(3, game.countEnabledSkills());
		assertFalse(game.isSkillEnabled(3));
		assertTrue(SkillUpDialog.isActive());
		press(240, 481);
		waitDialogClosed();
		tap(120, 180);
		assertEquals(1, menu.selectedSkill);

		// The upgrade dialog: with its materials, then with teeth.
		int level = game.getSkillLevel(0);
		ItemInfo upgrade = game.upgrades[level];
		gl(() -> {
			for (int[] need : new int[][] { { upgrade.getSlotA(), upgrade.getReqA() }, { upgrade.getSlotB(), upgrade.getReqB() }, { upgrade.getSlotC(), upgrade.getReqC() } }) {
				if (need[1] > 0) {
					game.items[need[0]].addScore(need[1] - game.items[need[0]].getScore());
				}
			}
		});
		setTeeth(1000);
		press(40, 220);
		assertEquals(20, SkillUpDialog.getDialogType());
		press(90, 506);
		waitDialogClosed();
		assertEquals(level + 1, game.getSkillLevel(0));
		assertEquals(0, game.items[upgrade.getSlotA()].getScore());

		int cost = GameMain.getStageCost(0);
		press(40, 220);
		press(360, 506);
		assertEquals(21, SkillUpDialog.getDialogType());
		press(150, 481);
		frames(10);
		press(240, 481);
		waitDialogClosed();
		assertEquals(level + 2, game.getSkillLevel(0));
		assertEquals(1000 - cost, GameMain.getTeeth());

		// Too few teeth: the tip leads to the shop, and back from it skill 3's description is text
		// alone, whose OK leaves the player on the menu.
		setTeeth(0);
		press(280, 220);
		press(360, 506);
		press(150, 481);
		frames(10);
		assertEquals(22, SkillUpDialog.getDialogType());
		press(150, 481);
		waitForState(8);
		waitUntil(() -> !MainScreen.challengeScreen.hasActions(), 5);
		press(440, 128);
		waitForState(20);
		frames(10);
		assertTrue(SkillUpDialog.isActive());
		press(240, 481);
		waitDialogClosed();
		frames(30);
		assertEquals(20, GameMain.gameState);
		// Only then: the menu entered again from the cover opens no description.
		backToCover();
		enterCarousel();
		assertFalse(SkillUpDialog.isActive());

		// A material's slot jumps to the stage that drops it.
		int material = game.upgrades[level + 2].getSlotA();
		press(40, 220);
		press(194, 386);
		int stage = game.findStageForMaterial(material);
		assertTrue(stage > 0);
		waitUntil(() -> !menu.autoScrolling && menu.selectedLevel == stage, 10);
	}

	@Test
	public void aLevelDropsTheMaterialsItShowsCountsAndLeadsTo() throws Exception {
		GameMain game = screen().game;
		enterCarousel();
		gl(() -> game.saveState.selectLevel(0, 0, true));
		waitUntil(() -> !game.saveState.autoScrolling, 5);
		press(240, 290);
		waitForState(3);
		int[] before = new int[game.items.length];
		gl(() -> {
			for (int i = 0; i < before.length; i++) {
				before[i] = game.items[i].getScore();
			}
			// Won again and again, so that the stage's materials drop.
			Tutorial.setStep(-1);
			game.lastWon = true;
			for (int i = 0; i < 30; i++) {
				game.finishLevel(false);
			}
		});
		int dropped = 0;
		for (int i = 0; i < before.length; i++) {
			if (game.items[i].getScore() > before[i]) {
				// The preview and Get read the level's tile: Get leads back here.
				assertEquals(0, game.findStageForMaterial(i));
				dropped += game.items[i].getScore() - before[i];
			}
		}
		assertTrue(dropped > 0);
		assertEquals(dropped, GameMain.getFirstItemCount() + GameMain.getSecondItemCount());
	}
}
