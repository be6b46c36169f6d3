package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.belrinix.camera.FileCamera;
import com.belrinix.iap.DesktopIAP;
import com.game.pub.GCanvas;
import com.game.pub.HandlerHolder;
import com.game.pub.SkillUpDialog;
import com.game.pub.TouchState;

import org.junit.After;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Runs the real game once per test JVM: a 480x854 LWJGL3 window (under Xvfb) with the desktop
 * stand-ins, its home (saves, Faces/) in a temporary folder. Tests drive it by touches and keys
 * on the render thread.
 */
public abstract class GameHarness {
	protected static DesktopIAP iap;
	protected static GCanvas canvas;
	protected static Path home;
	/** Each screen GameScreen showed, in order. */
	protected static final List<Integer> screensSeen = new ArrayList<Integer>();

	protected static synchronized void startGame() throws Exception {
		if (canvas != null) {
			return;
		}
		home = Files.createTempDirectory("game-home");
		System.setProperty("user.home", home.toString());
		iap = new DesktopIAP();
		canvas = new GCanvas(new HandlerHolder(), iap, new FileCamera());
		iap.setListener(canvas);
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(480, 854);
		config.setResizable(false);
		Thread thread = new Thread(() -> new Lwjgl3Application(canvas, config), "game");
		thread.setDaemon(true);
		thread.start();
		long end = System.currentTimeMillis() + 30000;
		while (Gdx.app == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		Gdx.app.postRunnable(GameHarness::watchScreens);
		waitUntil(() -> GameScreen.currentScreen == 1 && screen().coverReady, 60);
	}

	private static void watchScreens() {
		if (screensSeen.isEmpty() || screensSeen.get(screensSeen.size() - 1) != GameScreen.currentScreen) {
			screensSeen.add(GameScreen.currentScreen);
		}
		Gdx.app.postRunnable(GameHarness::watchScreens);
	}

	protected static GameScreen screen() {
		return GameScreen.game.screen;
	}

	/** Each test leaves the game on the cover, its buttons ready, no dialog, tip or fade running. */
	@After
	public void backToCover() throws Exception {
		for (int i = 0; i < 8 && !gl(() -> GameScreen.currentScreen == 1 && screen().coverReady && !ScreenFade.isActive()); i++) {
			gl(() -> {
				Tutorial.setStep(-1);
				if (SkillUpDialog.isActive()) {
					SkillUpDialog.close();
				}
			});
			waitUntil(() -> !ScreenFade.isActive(), 20);
			if (GameScreen.currentScreen == 3 && (GameMain.gameState == 2 || GameMain.gameState == 11 || GameMain.gameState == 20)) {
				key(Keys.BACK);
			} else if (GameScreen.currentScreen != 1) {
				gl(() -> ScreenFade.start(1, 1));
			}
			frames(60);
		}
		waitUntil(() -> GameScreen.currentScreen == 1 && screen().coverReady && !ScreenFade.isActive() && !SkillUpDialog.isActive(), 30);
	}

	/** Runs on the render thread and waits for the result. */
	protected static <T> T gl(Callable<T> task) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<T>();
		Gdx.app.postRunnable(() -> {
			try {
				result.complete(task.call());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		return result.get(30, TimeUnit.SECONDS);
	}

	protected static void gl(Runnable task) throws Exception {
		gl(() -> {
			task.run();
			return null;
		});
	}

	protected static void frames(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			gl(() -> {
			});
		}
	}

	protected static void waitUntil(BooleanSupplier condition, int seconds) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!gl(condition::getAsBoolean)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out after " + seconds + " s");
			}
		}
	}

	/** A touch at a point of the 480x854 design space: down, then up a few frames later. */
	protected static void tap(int x, int y) throws Exception {
		gl(() -> canvas.touchDown(x, y, 0, 0));
		frames(3);
		gl(() -> canvas.touchUp(x, y, 0, 0));
		frames(3);
	}

	/** Presses and releases the key. */
	protected static void key(int keyCode) throws Exception {
		gl(() -> canvas.keyDown(keyCode));
		frames(2);
		gl(() -> canvas.keyUp(keyCode));
		frames(2);
	}

	/** Waits for the running fade, then for the screen and state asked. */
	protected static void waitForState(int state) throws Exception {
		waitUntil(() -> GameScreen.currentScreen == 3 && GameMain.gameState == state && !ScreenFade.isActive(), 20);
	}

	/** The cover's Challenge button; the carousel's first tip (switch a skill on) is put aside. */
	protected static void enterCarousel() throws Exception {
		gl(() -> Tutorial.shown[18] = true);
		tap(232, 784);
		waitForState(20);
		frames(30);
	}

	protected static int lastTouch() throws Exception {
		return gl(() -> TouchState.lastTouch);
	}
}
