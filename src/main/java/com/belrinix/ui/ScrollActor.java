package com.belrinix.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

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
	public final void draw(Batch batch, float parentAlpha)
	{
		batch.end();
	    
	    com.game.pub.Renderer.setDesignHeight(pane.getHeight());

	    // x is the negated getScrollX() value. y is the flipped getScrollY() minus getHeight(), the
	    // same height passed to setDesignHeight.
	    renderer.drawTrack(-(int)pane.getScrollX(), (int)(com.game.pub.Renderer.flipY((int)pane.getScrollY()) - pane.getHeight()), (int)pane.getWidth(), (int)pane.getHeight());
	    
	    com.game.pub.Renderer.resetDesignHeight();

		batch.begin();
	}
}
