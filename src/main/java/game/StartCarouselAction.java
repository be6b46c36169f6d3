/*
 * After the left label's bounce, switches to game mode 0, starts a fade toward that mode's menu
 * state, and sets up challenge mode from the stored start enemy and difficulty.
 */
package game;

import com.badlogic.gdx.scenes.scene2d.Action;

final class StartCarouselAction
  extends Action
{
  final GameScreen owner;
  
  StartCarouselAction(GameScreen owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final boolean act(float delta)
  {
    GameMain.setGameMode(0);
    ScreenFade.start(GameMain.modeMenuState(), 2);
    
    GameScreen.game.challengeMode(GameScreen.game.startEnemy, GameScreen.game.startDiff, false);
    return true;
  }
}
