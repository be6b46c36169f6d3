/*
 * Receives the promo code typed into the text prompt. A matching code adds 500 teeth, shows the
 * reward dialog, refreshes the teeth display and hides the last cover button through
 * promoRedeemed.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.game.pub.GCanvas;
import com.game.pub.SkillUpDialog;

final class PromoInputListener
  implements Input.TextInputListener
{
  final PromoAction owner;
  
  PromoInputListener(PromoAction owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void input(String text)
  {
    // Null or empty input does nothing, as does cancelling.
    if ((text == null) || (text.isEmpty())) {
      return;
    }
    Gdx.app.error("GSPlay", "Input text : " + text);
    // The match is exact and case-sensitive; any other text only shows an error toast.
    if (text.equals("androidpit"))
    {
      SkillUpDialog.openWithText(14, GameScreen.translateFormat("Get_Tooth", new Object[] { Integer.valueOf(500) }));
      GameMain.addTeeth(500);
      
      GameScreen.promoRedeemed = true;
      GameScreen.game.updateTeethDisplay();
    }
    else
    {
      Gdx.app.error("GSPlay", "input error.");
      GCanvas.iap.showToast("Promo code error.");
    }
  }
  
  @Override
  public final void canceled() {}
}
