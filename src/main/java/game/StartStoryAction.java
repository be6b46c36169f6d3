/*
 * After the right label's bounce, selects game mode 1, fades to its menu state, notifies the
 * platform of a game start and resets the idle frame counter.
 */
package game;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.game.pub.GCanvas;

final class StartStoryAction
  extends Action
{
  final GameScreen owner;
  
  StartStoryAction(GameScreen owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final boolean act(float delta)
  {
    GameMain.setGameMode(1);
    
    ScreenFade.start(GameMain.modeMenuState(), 2);
    GCanvas.iap.onGameStart();
    GameScreen.idleFrames = 0;
    return true;
  }
}
