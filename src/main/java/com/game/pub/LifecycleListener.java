package com.game.pub;

import game.NumberDrawer;

/**
 * A screen of the game. GCanvas drives the top screen (GameScreen) with the application's
 * lifecycle, input, 20 Hz ticks and frames; GameScreen passes each call on to its registered
 * screens. update() runs once per screen switch, tick() every 50 ms.
 */
public interface LifecycleListener {
	void onCreate();

	void onStart();

	void onPause();

	void onShow();

	void onHide();

	void update();

	void tick();

	void draw(NumberDrawer g);

	boolean touchDown(int x, int y);

	boolean touchUp(int x, int y);

	boolean touchDragged(int x, int y);

	boolean onKeyDown(int keyCode);

	boolean onKeyUp(int keyCode);
}
