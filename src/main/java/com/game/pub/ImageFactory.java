package com.game.pub;

import com.badlogic.gdx.Gdx;

import game.ParticleStateEffect;

/**
 * Builds the game's particle animations by name from particle/NAME.p, with their images in
 * particle/. Call it on the render thread: loading makes textures.
 */
public final class ImageFactory {
	public static ParticleStateEffect load(String name) {
		ParticleStateEffect effect = new ParticleStateEffect();
		effect.load(Gdx.files.internal("particle/" + name + ".p"), Gdx.files.internal("particle"));
		return effect;
	}
}
