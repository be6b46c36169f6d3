/*
 * Starts the game once for the class and checks what a start shows and how assets are read. The
 * first test follows the recorded screen order to the cover, then runs loading step 8 on the
 * render thread against a failing service, putting the swapped static state back in a finally
 * block. The other tests read bin assets and a hand-built text stream through a stream split in
 * two, compare them with one-piece reads, and reload or hand-build image banks.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.belrinix.cache.BinAsset;
import com.belrinix.cache.FullCacheBin;
import com.belrinix.cache.TextureBin;
import com.belrinix.iap.YQIAP;
import com.belrinix.text.TextBlock;
import com.game.pub.GCanvas;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class StartTest extends GameHarness {
	@BeforeClass
	public static void start() throws Exception {
		// The game is started once, so every test here sees the same running game and its static
		// state.
		startGame();
	}

	@Test
	public void splashLoadingThenCover() throws Exception {
		assertEquals(1, GameScreen.currentScreen);
		int splash = screensSeen.indexOf(2);
		int loading = screensSeen.indexOf(4);
		// indexOf gives each screen's first appearance, so splash, loading, cover must come in
		// that order on the first pass; the whole list is the failure message.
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
				// Read inside try, before the finally block puts the old slot value back.
				return slots[1];
			} finally {
				GCanvas.iap = iap;
				GameMain.maxEnemyReached = reached;
				slots[1] = unlocked;
			}
		}));
	}

	/** Assets read whole from a stream that hands them over in two parts, as a chunked asset stream does. */
	@Test
	public void assetsReadWholeFromAStreamThatHandsThemOverInParts() throws Exception {
		byte[] ui = Gdx.files.internal("bin/ui").readBytes();
		// Both reads skip the same first 5 bytes; in the split read a single read returns no more
		// than what is left of the first 1000 bytes, so readData has to keep reading until it has
		// everything.
		assertArrayEquals(textureBin(new ByteArrayInputStream(ui, 5, ui.length - 5)).getData(), textureBin(inTwo(ui, 5, 1000)).getData());
		byte[] rdata = Gdx.files.internal("bin/rdata").readBytes();
		FullCacheBin table = new FullCacheBin();
		table.readData(new DataInputStream(inTwo(rdata, 5, 2000)));
		// The expected payload starts 8 + 4 × (lastIndex + 1) bytes in: with a lastIndex of 9 it
		// would start at byte 48.
		assertArrayEquals(Arrays.copyOfRange(rdata, 8 + 4 * (table.lastIndex() + 1), rdata.length), table.getData());

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(2);
		out.writeInt(5);
		out.writeInt(7);
		byte[] text = "Hello, world!".repeat(20).getBytes(StandardCharsets.UTF_8);
		out.writeInt(text.length);
		out.write(text);
		TextBlock block = new TextBlock();
		// Count 2, line lengths 5 and 7, then 260 text bytes; the 14 header bytes come first, so
		// the split at 20 falls 6 bytes into the text.
		block.readFrom(new DataInputStream(inTwo(bytes.toByteArray(), 0, 20)));
		assertEquals(2, block.getLineCount());
		assertEquals("Hello", block.getLine(0));
		assertEquals(", world", block.getLine(1));
	}

	/** An image bank read again after its data was dropped, an empty entry and an empty bank. */
	@Test
	public void imageBankReloadsItsFramesAndHasNoFrameForAnEmptyEntry() throws Exception {
		TextureBin enemy = (TextureBin) BinAsset.load("enemy");
		try {
			gl(() -> {
				Texture first = enemy.getFrame(0).region.getTexture();
				Texture fourth = enemy.getFrame(3).region.getTexture();
				enemy.clearCache(false);
				enemy.reload();
				// New Texture objects are required: reload builds the frames' textures again after
				// clearCache dropped them.
				assertNotSame(first, enemy.getFrame(0).region.getTexture());
				assertNotSame(fourth, enemy.getFrame(3).region.getTexture());
			});
		} finally {
			gl(() -> enemy.clear());
		}
		// Key byte 97 (key offset 3), count 2+3, offsets 0 and 0+3: one entry, zero bytes long.
		TextureBin empty = textureBin(new ByteArrayInputStream(new byte[] { 97, 0, 5, 0, 0, 0, 0, 0, 0, 0, 3 }));
		assertNull(empty.getFrame(0));
		assertNull(empty.getPart(0));
		empty.clear();
		// Count 1+3: no entry at all.
		textureBin(new ByteArrayInputStream(new byte[] { 97, 0, 4, 0, 0, 0, 0 })).clear();
	}

	private static InputStream inTwo(byte[] bytes, int from, int split) {
		// The first part holds bytes from..from+split, the second the rest, so together they hold
		// bytes.length - from bytes.
		return new SequenceInputStream(new ByteArrayInputStream(bytes, from, split), new ByteArrayInputStream(bytes, from + split, bytes.length - from - split));
	}

	/** A TextureBin read as BinAsset.load reads it, from the key byte on. */
	private static TextureBin textureBin(InputStream in) throws Exception {
		Constructor<TextureBin> make = TextureBin.class.getDeclaredConstructor();
		make.setAccessible(true);
		TextureBin bin = make.newInstance();
		Method read = TextureBin.class.getDeclaredMethod("readData", DataInputStream.class);
		read.setAccessible(true);
		// A failure inside readData reaches the test wrapped in an InvocationTargetException, as
		// Method.invoke reports it.
		read.invoke(bin, new DataInputStream(in));
		return bin;
	}
}
