/*
 * Wraps two scenes so they share one start delay. update and draw skip both children until elapsed
 * reaches delay, while act, touchDown and touchUp reach them at once and drags are dropped. The
 * group finishes only when both children have finished. Position, result and status queries return
 * 0, and the first child supplies getFirstIndex.
 */
package game;

import com.badlogic.gdx.Gdx;

public final class DelayedGroup implements Scene
{
  
  private float delay;
  private float elapsed;
  private Scene[] children;
  
  public DelayedGroup(Scene actor1, Scene actor2, float delay)
  {
    this.children = new Scene[2];
    this.children[0] = actor1;
    this.children[1] = actor2;
    this.delay = delay;
    this.elapsed = 0;
  }
  
  @Override
  public int getStatus()
  {
	return 0;
  }
  
  @Override
  public int getStartX()
  {
	return 0;
  }

  @Override
  public int getStartY()
  {
	return 0;
  }
  
  @Override
  public int getResult()
  {
	return 0;
  }

  @Override
  public boolean isFinished()
  {
	return children[0].isFinished() &&
		   children[1].isFinished();
  }
  
  @Override
  public void act(float delta)
  {
	for(int i = 0; i < children.length; i++)
      children[i].act(delta);
  }

  @Override
  public int getFirstIndex()
  {
	return children[0].getFirstIndex();
  }
  
  @Override
  public void touchDragged(int x, int y)
  {	
  }

  @Override
  public final void update()
  {
	elapsed += Gdx.graphics.getDeltaTime();
    // elapsed grows only here, so a group that is drawn but never updated stays hidden.
    if(elapsed < delay)
      return;
    for(int i = 0; i < children.length; i++)
      children[i].update();
  }
  
  @Override
  public final void draw(NumberDrawer numberDrawer)
  {
	if(elapsed < delay)
   	    return;
    for(int i = 0; i < children.length; i++)
      children[i].draw(numberDrawer);
  }

  @Override
  public void dispose()
  {
	// Disposes each child once and then drops the array; every other method reads children, so
	// this must come last.
	if(this.children != null)
	{
	  for(int i = 0; i < children.length; i++)
		if(children[i] != null)
	    {
	      children[i].dispose();
		  children[i] = null;
		}
	  this.children = null;
	}
  }
  
  @Override
  public void touchDown(int touchX, int touchY)
  {
    for(int i = 0; i < children.length; i++)
      children[i].touchDown(touchX, touchY);
  }  
  @Override
  public void touchUp(int touchX, int touchY)
  {
    for(int i = 0; i < children.length; i++)
      children[i].touchUp(touchX, touchY);
  }
}
