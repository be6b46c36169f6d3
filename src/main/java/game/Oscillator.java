/*
 * Produces a triangle wave between 0.9 and a given maximum, starting at the maximum and falling;
 * update must run once per frame.
 */
package game;

import com.badlogic.gdx.Gdx;

public final class Oscillator {

	private float min = 0.9F;
	private float max;
	private float duration;
	private float value;
	private float elapsed;
	private boolean rising;

	public Oscillator(float maxVal, float duration) {
		max = maxVal;
		this.duration = duration;
		value = maxVal;
		elapsed = 0F;
		rising = false;
	}

	public final void update() {
		if (rising) {
			value = min + (max - min) * elapsed / duration;
			if (elapsed >= duration) {
				elapsed = 0F;
				rising = false;
			}
		} else {
			// Uses the elapsed time from before this frame's delta is added; e.g. max 1.1,
			// duration 0.5, elapsed 0.25 while falling gives 1.0.
			value = max - (max - min) * elapsed / duration;
			if (elapsed >= duration) {
				elapsed = 0F;
				rising = true;
			}
		}
		elapsed += Gdx.graphics.getDeltaTime();
	}

	public final float getValue() {
		return value;
	}
}
