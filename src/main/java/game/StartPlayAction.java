/*
 * After the enemy tap's bounce, fades to the current mode's menu state without changing mode,
 * notifies the platform layer and restarts the idle counter.
 */
package game;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.game.pub.GCanvas;

final class StartPlayAction
  extends Action
{
  final GameScreen owner;
  
  StartPlayAction(GameScreen owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final boolean act(float delta)
  {
    ScreenFade.start(GameMain.modeMenuState(), 2);
    GCanvas.iap.onGameStart();
    GameScreen.idleFrames = 0;
    return true;
  }
}
