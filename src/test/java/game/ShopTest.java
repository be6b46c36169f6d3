package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.game.pub.GCanvas;
import com.game.pub.SkillUpDialog;

import org.junit.Test;

public class ShopTest extends MenuHarness {
	@Test
	public void packsAndOneTimeOffers() throws Exception {
		gl(() -> GameScreen.bonusTaken1 = GameScreen.bonusTaken2 = GameScreen.bonusTaken5 = GameScreen.bonusTaken6 = false);
		setTeeth(0);
		enterCarousel();
		press(440, 30);
		waitForState(8);
		ShopPanel shop = MainScreen.challengeScreen;
		waitUntil(() -> !shop.hasActions(), 5);
		// Eight rows of 67 px from y 238: four packs, then the four one-time offers.
		// Unpaid, a pack grants nothing; paid (only the test says so), it grants its teeth.
		press(380, 238);
		assertTrue(iap.calls.contains("buy 0"));
		assertTrue(iap.calls.contains("toast " + GameScreen.translate("Pay_Fail")));
		assertEquals(0, GameMain.getTeeth());
		iap.setPaid(true);
		try {
			press(380, 238);
		} finally {
			iap.setPaid(false);
		}
		assertEquals(GameMain.toothPacks[0], GameMain.getTeeth());
		assertEquals(16, SkillUpDialog.getDialogType());
		while (gl(SkillUpDialog::isActive)) {
			press(240, 481);
		}

		// An offer opens its page; the platform's reward then comes once, and the offer goes.
		press(380, 506);
		assertEquals(10, SkillUpDialog.getDialogType());
		press(240, 692);
		assertTrue(iap.calls.contains("page teeth offer"));
		press(402, 184);
		waitDialogClosed();
		int teeth = GameMain.getTeeth();
		gl(() -> GCanvas.grantReward(1));
		gl(() -> GCanvas.grantReward(1));
		frames(10);
		assertEquals(teeth + GameMain.toothPacks[4], GameMain.getTeeth());
		assertTrue(GameScreen.bonusTaken1);
		assertEquals(7, field(shop, "visibleCount"));
		press(240, 481);
		waitDialogClosed();

		press(440, 128);
		waitForState(20);
	}
}
