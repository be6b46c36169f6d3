/*
 * Runs after a cover button's press bounce and acts on that button's index: music toggle, skill
 * screen, a platform link or a promo code prompt. It finishes in one act call.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.game.pub.GCanvas;

final class PromoAction
  extends Action
{
  final GameScreen owner;
  private final int kind;
  
  PromoAction(GameScreen owner, int kind)
  {
    this.owner = owner;
    this.kind = kind;
  }
  
  @Override
  public final boolean act(float delta)
  {
    // Indexes above 3 do nothing.
    switch (this.kind)
    {
    case 0: 
      GameScreen.toggleMusic();
      break;
    case 1: 
      GameScreen.setScreenPending(6);
      break;
    case 2: 
      GCanvas.iap.openLink(0);
      break;
    case 3: 
      Gdx.input.getTextInput(new PromoInputListener(this), "Enter Promo Code:", "", "");
    }
    return true;
  }
}
