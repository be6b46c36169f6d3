/*
 * Drives the cover menu of the running game through taps, presses and keys: the help screen's
 * reel, rules tab and close button, the install and link buttons, the exit prompt raised by Back
 * or Escape, the tooth row after the install page, and promo code entry. Where the desktop backend
 * cannot act as the platform would, a test swaps a libGDX object for a reflection proxy. The proxy
 * intercepts one method, forwards every other call to the real object, and the test then puts the
 * real object back.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Input.TextInputListener;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.game.pub.SkillUpDialog;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

public class CoverMenuTest extends MenuHarness {
	@Test
	public void helpPagesAndExit() throws Exception {
		// Help: the reel pages by its arrows, the rules tab, the close button.
		tap(418, 407);
		waitUntil(() -> GameScreen.currentScreen == 6, 5);
		frames(100);
		RouletteScreen help = screen().game.saveState.rouletteScreen;
		press(420, 474);
		frames(25);
		assertEquals(1, field(help, "reelIndex"));
		press(60, 474);
		frames(25);
		assertEquals(0, field(help, "reelIndex"));
		tap(315, 164);
		assertEquals(true, field(help, "selectedRight"));
		press(440, 105);
		waitUntil(() -> GameScreen.currentScreen == 1 && help.finished, 5);

		// The install button, then the link tooth, reach the platform.
		gl(() -> GameScreen.promoRedeemed = false);
		press(62, 791);
		// iap records each platform call as a string, so reaching the platform is checked by
		// finding its entry.
		assertTrue(iap.calls.contains("page install"));
		press(43, 551);
		assertTrue(iap.calls.contains("link 0"));

		// Back asks to exit; OK exits (Gdx.app stands in for the window only for that call).
		key(4);
		frames(10);
		assertEquals(1, SkillUpDialog.getDialogType());
		Application app = Gdx.app;
		// An array, because the proxy's lambda can only capture an effectively final variable yet
		// must still record the call.
		boolean[] exited = new boolean[1];
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] { Application.class },
				(proxy, method, args) -> method.getName().equals("exit") ? exited[0] = true : method.invoke(app, args));
		try {
			press(150, 481);
			waitDialogClosed();
		} finally {
			// Restored even if the press or the wait fails, so that later tests see the real app.
			Gdx.app = app;
		}
		assertTrue(exited[0]);
	}

	@Test
	public void escapeAsksToExit() throws Exception {
		key(Keys.ESCAPE);
		frames(10);
		assertTrue(SkillUpDialog.isActive());
		assertEquals(1, SkillUpDialog.getDialogType());
		key(Keys.ESCAPE);
		waitDialogClosed();
	}

	@Test
	public void installPageShowsNoPromoTooth() throws Exception {
		press(62, 791);
		enterCarousel();
		key(Keys.BACK);
		backToCover();
		assertEquals(3, ((Object[]) field(screen(), "toothActors")).length);
	}

	@Test
	public void promoCode() throws Exception {
		// The cover never shows the promo tooth (hasInstalled stays false): the test runs its action.
		int teeth = GameMain.getTeeth();
		typeAtNextPrompt("wrong");
		gl(() -> new PromoAction(screen(), 3).act(0));
		frames(15);
		assertTrue(iap.calls.contains("toast Promo code error."));
		assertEquals(teeth, GameMain.getTeeth());

		typeAtNextPrompt("androidpit");
		gl(() -> new PromoAction(screen(), 3).act(0));
		frames(15);
		assertEquals(teeth + 500, GameMain.getTeeth());
		assertEquals(14, SkillUpDialog.getDialogType());
		assertTrue(GameScreen.promoRedeemed);
		press(240, 481);
		waitDialogClosed();
	}

	/** LWJGL3 has no text prompt (it answers cancelled): the test types the player's answer. */
	private static void typeAtNextPrompt(String text) throws Exception {
		gl(() -> {
			Lwjgl3Window window = ((Lwjgl3Graphics) Gdx.graphics).getWindow();
			Field input = Lwjgl3Window.class.getDeclaredField("input");
			input.setAccessible(true);
			Object real = input.get(window);
			input.set(window, Proxy.newProxyInstance(Lwjgl3Input.class.getClassLoader(), new Class<?>[] { Lwjgl3Input.class }, (proxy, method, args) -> {
				if (!method.getName().equals("getTextInput")) {
					return method.invoke(real, args);
				}
				// The real input is put back before answering, so only the next prompt is typed
				// and later prompts reach the backend again.
				input.set(window, real);
				((TextInputListener) args[0]).input(text);
				return null;
			}));
			// The return value makes this the Callable overload of gl, which allows the checked
			// reflection exceptions thrown above.
			return null;
		});
	}
}
