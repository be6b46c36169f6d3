package com.belrinix.widget;

public interface SpriteListener {
	
	public abstract void onFinished(int i);
	
	/**
	 * Called in place of drawing when there is no texture. It gets the camera-offset position and
	 * the current press scale.
	 */
	public abstract void onFrame(int i, float f, float f1, float f2);
}
