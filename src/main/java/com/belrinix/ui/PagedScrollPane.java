/*
 * A libGDX ScrollPane whose content is a ScrollActor and whose five style drawables are
 * ScrollPartDrawables, all drawing through the one Renderer given to create. The constructor links
 * the actor back to the pane, sizes the pane, turns a top-down y into the stage's bottom-up y,
 * adds the pane to the stage and gives every bar and knob drawable a 10 by 10 minimum size. The
 * size setters invalidate the layout so the pane lays itself out again.
 */
package com.belrinix.ui;

import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.ScrollPaneStyle;
import com.badlogic.gdx.utils.DelayedRemovalArray;

public final class PagedScrollPane extends ScrollPane
{
	private Stage stage = null;
	private ScrollActor scrollActor = null;
	private ScrollMode mode = ScrollMode.Auto;
	
	private DelayedRemovalArray<EventListener> listeners = new DelayedRemovalArray<EventListener>();
	private DelayedRemovalArray<EventListener> pendingListeners = new DelayedRemovalArray<EventListener>();

	private ScrollPartDrawable background;
	private ScrollPartDrawable barH;
	private ScrollPartDrawable knobH;
	private ScrollPartDrawable barV;
	private ScrollPartDrawable knobV;
	
	/**
	 * Private; instances come from create, which builds the actor and drawables.
	 */
	private PagedScrollPane(ScrollActor actor, ScrollPartDrawable bg, ScrollPartDrawable barH, ScrollPartDrawable knobH,
			ScrollPartDrawable barV, ScrollPartDrawable knobV, Stage stage, int x, int y, int w, int h)
	{
		super(actor, new ScrollPaneStyle(bg, barH, knobH, barV, knobV));
		
		this.scrollActor = actor;
		this.background = bg;
		this.barH = barH;
		this.knobH = knobH;
		this.barV = barV;
		this.knobV = knobV;
		this.stage = stage;
		
		// ScrollActor.draw reads this pane's scroll position and size, so the link must exist
		// before the first draw.
		this.scrollActor.setScrollPane(this);
		this.scrollActor.setPosition(0.0F, 0.0F);
		
		// The size is set before the position because the y conversion uses h. For example, h 200
		// and y 100 put the pane's bottom at 854 - 200 - 100 = 554.
		setSize(w, h);
		// Flip the y axis.
		super.setPosition(x, 854 - h - y);
		
		this.stage.addActor(this);
		
		this.barH.setMinWidth(10);
		this.barH.setMinHeight(10);
		setVerticalBarSize(10, 10);

		this.knobH.setMinWidth(10);
		this.knobH.setMinHeight(10);
		setVerticalKnobSize(10, 10);
	}
	
	/**
	 * Every drawable shares the renderer, and its ScrollPart decides which renderer call it makes.
	 */
	public static PagedScrollPane create(int x, int y, int w, int h, Stage stage, Renderer renderer)
	{
		ScrollActor actor = new ScrollActor(renderer);
		ScrollPartDrawable bg = new ScrollPartDrawable(renderer, ScrollPart.BG);
		ScrollPartDrawable barH = new ScrollPartDrawable(renderer, ScrollPart.BarH);
		ScrollPartDrawable knobH = new ScrollPartDrawable(renderer, ScrollPart.KnobH);
		ScrollPartDrawable barV = new ScrollPartDrawable(renderer, ScrollPart.BarV);
		ScrollPartDrawable knobV = new ScrollPartDrawable(renderer, ScrollPart.KnobV);
		
		return new PagedScrollPane(actor, bg, barH, knobH, barV, knobV, stage, x, y, w, h);
	}
	
	/**
	 * Empty override, so the superclass visualScrollX never runs for this pane.
	 */
	@Override
	protected final void visualScrollX(float delta){}
	
	public final void setVerticalBarSize(int w, int h)
	{
		barV.setMinWidth(w);
		barV.setMinHeight(h);
	}
	
	public final void setVerticalKnobSize(int w, int h)
	{
		knobV.setMinWidth(w);
		knobV.setMinHeight(h);
	}
	
	/**
	 * All three size overrides call invalidate() right after the superclass setter.
	 */
	@Override
	public final void setSize(float width, float height)
	{
		super.setSize(width, height);
		super.invalidate();
	}
	
	@Override
	public final void setWidth(float width)
	{
		super.setWidth(width);
		super.invalidate();
	}
	
	@Override
	public final void setHeight(float height)
	{
		super.setHeight(height);
		super.invalidate();
	}
	
	/**
	 * ScrollPane scrolls along an axis when this content size exceeds the pane's size on that
	 * axis.
	 */
	public final void setContentSize(int width, int height)
	{
		scrollActor.setSize(width, height);
	}
}
