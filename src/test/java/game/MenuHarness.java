package game;

import com.game.pub.SkillUpDialog;

import org.junit.BeforeClass;

import java.lang.reflect.Field;

/** What the menu tests share: button presses, teeth, dialogs and private fields. */
abstract class MenuHarness extends GameHarness {
	@BeforeClass
	public static void start() throws Exception {
		startGame();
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
