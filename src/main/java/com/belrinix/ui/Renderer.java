/*
 * Drawing calls for the scroll parts, each given an integer rectangle.
 */
package com.belrinix.ui;

/**
 * <p>绘制接口。</p>
 */
public interface Renderer
{
	public void drawTrack(int x, int y, int w, int h);
	public void drawBarV(int x, int y, int w, int h);
	public void drawKnobV(int x, int y, int w, int h);
}
