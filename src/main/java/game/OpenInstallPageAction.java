/*
 * Runs after the install button's press bounce: it asks the platform layer to open the install
 * page, then finishes at once.
 */
package game;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.game.pub.GCanvas;

final class OpenInstallPageAction
  extends Action
{
  final GameScreen owner;
  
  OpenInstallPageAction(GameScreen owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final boolean act(float delta)
  {
    GCanvas.iap.openInstallPage();
    return true;
  }
}
