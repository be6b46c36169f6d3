/*
 * onFrame replaces drawing for a textureless sprite, and onFinished reports that a press animation
 * has ended.
 */
package com.belrinix.widget;

public interface SpriteListener {
	
	public abstract void onFinished(int id);
	
	public abstract void onFrame(int id, float x, float y, float scale);
}
