package game;

import com.game.pub.SkillUpDialog;

import org.junit.BeforeClass;

import java.lang.reflect.Field;

/** What the menu tests share: the carousel as a new user meets it, and the way back to the cover. */
abstract class MenuHarness extends GameHarness {
	@BeforeClass
	public static void start() throws Exception {
		startGame();
	}

	/** The Challenge button, then the carousel's first tip (switch a skill on) when it shows. */
	static void enterCarousel() throws Exception {
		tap(232, 784);
		waitForState(20);
		frames(30);
		if (Tutorial.step == 18) {
			tap(62, 125);
			frames(15);
		}
	}

	/** Taps an AnimatedSprite button and waits out its press animation. */
	static void press(int x, int y) throws Exception {
		tap(x, y);
		frames(15);
	}

	/** Progress a test starts from: the teeth the player holds. */
	static void setTeeth(int teeth) throws Exception {
		gl(() -> GameMain.addTeeth(teeth - GameMain.getTeeth()));
	}

	static void waitDialogClosed() throws Exception {
		waitUntil(() -> !SkillUpDialog.isActive(), 10);
	}

	/** A private field of an object, or a static one of a class. */
	static Object field(Object owner, String name) throws Exception {
		boolean isStatic = owner instanceof Class;
		Field f = (isStatic ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
		f.setAccessible(true);
		return gl(() -> f.get(isStatic ? null : owner));
	}
}
