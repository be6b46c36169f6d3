/*
 * Scene2d action that does nothing and completes at once; it opens the cover mark's pop sequence.
 */
package game;

import com.badlogic.gdx.scenes.scene2d.Action;

final class NoopAction
  extends Action
{
  final GameScreen owner;
  
  NoopAction(GameScreen owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final boolean act(float delta)
  {
    return true;
  }
}
