package com.game.pub;

import com.belrinix.widget.SpriteListener;

/**
 * Holds the listener that receives the presses of the game's buttons (GameScreen).
 */
public final class InputDispatcher {
	private static SpriteListener listener;

	public static void setListener(SpriteListener l) {
		listener = l;
	}

	public static SpriteListener getListener() {
		return listener;
	}
}
