/*
 * A libGDX SpriteCache subclass carrying two integer counters that start at zero.
 */
package com.game.pub;

import com.badlogic.gdx.graphics.g2d.SpriteCache;

public final class CachedSpriteBatch extends SpriteCache {

	private int cachedCount= 0;
	private int cachedOffset= 0;
}
