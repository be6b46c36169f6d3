package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest extends GameHarness {
	@BeforeClass
	public static void start() throws Exception {
		startGame();
	}

	@Test
	public void splashLoadingThenCover() throws Exception {
		assertEquals(1, GameScreen.currentScreen);
		int splash = screensSeen.indexOf(2);
		int loading = screensSeen.indexOf(4);
		assertTrue(screensSeen.toString(), splash >= 0 && loading > splash && screensSeen.indexOf(1) > loading);
		assertTrue(iap.calls.contains("cover"));
	}
}
