package com.game.pub;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

// Keeps the renderer's shape renderer and sprite cache matrices in step with this batch
public final class ProjectionSpriteBatch extends SpriteBatch {
    /**
     * GCanvas.batch must already hold a Renderer with shapeRenderer and cache set, or this throws.
     */
    @Override
    public final void a(Matrix4 m) {
        super.a(m);
        GCanvas.batch.shapeRenderer.a(m);
        GCanvas.batch.cache.a(m);
    }

    @Override
    public final void b(Matrix4 m) {
        super.b(m);
        GCanvas.batch.shapeRenderer.b(m);
        GCanvas.batch.cache.b(m);
    }
}
