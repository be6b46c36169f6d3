/*
 * Lets each scroll pane style slot draw through a Renderer. It ends the batch, flips y to 854 - y
 * - height, sends BarV to drawBarV and KnobV to drawKnobV, draws nothing for the other parts, then
 * begins the batch again.
 */
package com.belrinix.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * <p>滚动控件绘制单元。</p>
 */
public final class ScrollPartDrawable extends TextureRegionDrawable
{
	private Renderer renderer = null;
	private ScrollPart part = ScrollPart.BG;
	
	public ScrollPartDrawable(Renderer renderer, ScrollPart part)
	{
		this.renderer = renderer;
		this.part = part;
	}
	
	@Override
	public final void draw(Batch batch, float x, float y, float width, float height)
	{
		batch.end();
		// Flip the y axis.
		y = 854 - y - height;
	    
		switch(part)
		{
		case BG:	break;
		case BarH:	break;
		case KnobH:	break;
			
		case BarV:
			renderer.drawBarV((int)x, (int)y, (int)width, (int)height);
			break;
		case KnobV:
			renderer.drawKnobV((int)x, (int)y, (int)width, (int)height);
			break;
		}

		batch.begin();
	}
}
