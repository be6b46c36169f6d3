/*
 * Scene2d action that sets coverReady on its owner and finishes on its first act call.
 */
package game;

import com.badlogic.gdx.scenes.scene2d.Action;

final class CoverReadyAction
  extends Action
{
  final GameScreen owner;
  
  CoverReadyAction(GameScreen owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final boolean act(float delta)
  {
    this.owner.coverReady = true;
    return true;
  }
}
