package com.game.pub;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

// Keeps the renderer's shape renderer and sprite cache matrices in step with this batch
public final class ProjectionSpriteBatch extends SpriteBatch {
    /**
     * GCanvas.batch must already hold a Renderer with shapeRenderer and cache set, or this throws.
     */
    @Override
    public final void setProjectionMatrix(Matrix4 m) {
        super.setProjectionMatrix(m);
        GCanvas.batch.shapeRenderer.setProjectionMatrix(m);
        GCanvas.batch.cache.setProjectionMatrix(m);
    }

    @Override
    public final void setTransformMatrix(Matrix4 m) {
        super.setTransformMatrix(m);
        GCanvas.batch.shapeRenderer.setTransformMatrix(m);
        GCanvas.batch.cache.setTransformMatrix(m);
    }
}
