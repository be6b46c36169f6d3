package game;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Runs once: it sets coverReady, which enables the cover touch regions, and finishes at once.
 */
final class PauseAnimAction
  extends Action
{
  final GameScreen owner;
  
  PauseAnimAction(GameScreen paramGD)
  {
    this.owner = paramGD;
  }
  
  @Override
  public final boolean act(float delta)
  {
    this.owner.coverReady = true;
    return true;
  }
}
