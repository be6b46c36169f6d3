package com.game.pub;

import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the game's view at a fixed size while the camera's preview joins the layout, so that
 * the game's surface does not change under it, and gives the view its whole place back after.
 * Its tasks (ApplySizeTask, DisableTask) run on the UI thread.
 */
final class GameHelper
{
	/** The game's view. */
	final View target;
	/** The size the view keeps while the camera shows. */
	final ViewGroup.LayoutParams screenSize = new ViewGroup.LayoutParams(0, 0);

	GameHelper(final View target) {
		this.target = target;
	}

	/** Gives the view a fixed size. */
	static void applySize(final View target, final int height, final int width) {
		final ViewGroup.LayoutParams params = target.getLayoutParams();
		params.width = width;
		params.height = height;
		target.setLayoutParams(params);
	}

	/** Enabled, the view keeps screenSize; disabled, it fills its place again. */
	void setEnabled(final boolean enabled) {
		if (enabled) {
			applySize(target, screenSize.height, screenSize.width);
		} else {
			applySize(target, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}
}
