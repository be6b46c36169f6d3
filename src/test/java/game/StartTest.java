package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrinix.iap.YQIAP;
import com.game.pub.GCanvas;

import java.lang.reflect.Proxy;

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

		// Loading's last step ends it (the story slots a player reached open) when no score can be sent.
		YQIAP noService = (YQIAP) Proxy.newProxyInstance(YQIAP.class.getClassLoader(), new Class<?>[] { YQIAP.class },
				(proxy, method, args) -> { throw new IllegalStateException("no service"); });
		boolean[] slots = screen().game.saveState.slotUnlocked;
		boolean unlocked = slots[1];
		int reached = GameMain.maxEnemyReached;
		assertTrue(gl(() -> {
			slots[1] = false;
			GameMain.maxEnemyReached = 10;
			GCanvas.iap = noService;
			try {
				screen().loadStep(8);
				return slots[1];
			} finally {
				GCanvas.iap = iap;
				GameMain.maxEnemyReached = reached;
				slots[1] = unlocked;
			}
		}));
	}
}
