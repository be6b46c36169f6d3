package com.belrinix.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.pub.Coordinates;
import com.game.pub.GCanvas;

/**
 * <p>滚动控件实际表现单元。</p>
 */
public final class ScrollActor extends Actor
{
	private PagedScrollPane pane = null;
	private Renderer renderer = null;
	
	public ScrollActor()
	{
		
	}
	
	public ScrollActor(Renderer r)
	{
		renderer = r;
	}
	
	/**
	 * PagedScrollPane's constructor calls this, so draw can read its owning pane.
	 */
	public final void setScrollPane(PagedScrollPane pane)
	{
		this.pane = pane;
	}

	@Override
	public final void draw(SpriteBatch batch, float parentAlpha)
	{
		batch.c();
	    
	    GCanvas.batch.beginDraw(pane.l());

	    // x is the negated Q() value. y is the flipped R() minus l(), the same height passed to
	    // beginDraw.
	    renderer.drawTrack(-(int)pane.Q(), (int)(Coordinates.flipY((int)pane.R()) - pane.l()), (int)pane.k(), (int)pane.l());
	    
	    GCanvas.batch.endDraw();

		batch.b();
	}
}
