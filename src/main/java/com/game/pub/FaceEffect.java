package com.game.pub;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Moves its actor to a target x along a jump: the height rises to jumpHeight halfway and falls
 * back to the start height at the end.
 */
public final class FaceEffect extends TemporalAction {
	private float startX;
	private float startY;
	private int targetX;
	private int jumpHeight;

	public final void setTargetX(int x) {
		targetX = x;
	}

	public final void setJumpHeight(int height) {
		jumpHeight = height;
	}

	@Override
	protected void begin() {
		startX = target.getX();
		startY = target.getY();
	}

	@Override
	protected void update(float percent) {
		// The design space is y-down, so the jump lowers y.
		float arc = 4 * percent * (1 - percent);
		target.setPosition(startX + (targetX - startX) * percent, startY - jumpHeight * arc);
	}
}
