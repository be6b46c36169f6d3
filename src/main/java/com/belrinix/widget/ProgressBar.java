package com.belrinix.widget;

import game.NumberDrawer;

/**
 * Horizontal bar whose width in pixels is its value; maxValue equals the 480-pixel track, so full
 * value fills it.
 */
public final class ProgressBar {

	public ProgressBar() {
	}

	public final void setTarget(int i) {
		anim = true;
		target = i;
		plus = target > value;
	}

	public final void update() {
		if (anim) {
			int j = Math.abs(target - value);
			// Each update closes a third of the remaining gap, rounded up so that the target is
			// reached. For example, value 480 and target 300 gives 420, then 380.
			value += (plus ? j + 2 : -j - 2) / 3;
			if (plus) {
				if (value >= target) {
					value = target;
					anim = false;
				}
			} else if (value <= target) {
				value = target;
				anim = false;
			}
		}
	}

	public final void draw(NumberDrawer spritebatch, int i) {
		spritebatch.setColorAlpha(x, y + i, 480, height, 0, 50);
		if (value > 0) {
			// The percentage picks the colour: below 10 is red, 10 to 29 is yellow, 30 and up uses
			// fullColor.
			int j = (value * 100) / maxValue;
			int k = j >= 10 ? 0xffff00 : 0xff0000;
			if (j >= 30) {
				k = fullColor;
			}
			spritebatch.setColorAlpha(x, y + i, value, height, k, 100);
		}
	}

	private int x;
	private int y;
	private int value;
	private int target;
	private int maxValue;
	private int height;
	private boolean plus;
	private boolean anim;
	private int fullColor;
	{
		x = 0;
		y = 733 + 111;
		maxValue = 480;
		height = 10;
		fullColor = 0x00ff00;
		value = 480;
	}
}
