package com.game.pub;

import com.badlogic.gdx.graphics.g2d.Batch;

import game.ParticleStateEffect;

/**
 * A particle burst by name that can be set off at a point of the 480x854 y-down design space
 * and is drawn by update.
 */
public final class ParticlePreset {
	private final ParticleStateEffect effect;
	private boolean triggered;

	public ParticlePreset(String name) {
		effect = ImageFactory.load(name);
	}

	public final void trigger(float x, float y) {
		effect.setPosition(x, Renderer.flipYFloat(y));
		effect.start();
		triggered = true;
	}

	/** Advances and draws the burst; the batch is begun here when it is not drawing yet. */
	public final void update(Batch batch, float delta) {
		if (!triggered) {
			return;
		}
		boolean drawing = batch.isDrawing();
		if (!drawing) {
			batch.begin();
		}
		effect.draw(batch, delta);
		if (!drawing) {
			batch.end();
		}
		triggered = !effect.isComplete();
	}
}
