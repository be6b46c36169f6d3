/*
 * Fires midway through the cover mark's pop animation. It sets coverFinished so the title frame
 * starts drawing, places cover frame 5 at the mark's position at 70 percent alpha on the cover
 * stage, and plays two sounds.
 */
package game;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.game.pub.AlignedImage;
import com.game.pub.ImageTexture;

final class ShowCoverAction
  extends Action
{
  final GameScreen owner;
  private final int targetX;
  private final int targetY;
  
  ShowCoverAction(GameScreen owner, int targetX, int targetY)
  {
    this.owner = owner;
    this.targetX = targetX;
    this.targetY = targetY;
  }
  
  @Override
  public final boolean act(float delta)
  {
    this.owner.coverFinished = true;
    ImageTexture ic = Res.cover.getFrame(5);
    AlignedImage img = ic.colorTarget;
    // targetX/Y are the per-language mark position chosen in initCoverScene, so the overlay lines
    // up with the mark.
    img.setPosition(targetX, targetY);
    img.setScale(1.0F);
    img.resetAlignment();
    img.setColor(1.0F, 1.0F, 1.0F, 0.7F);
    img.setOrigin(ic.getWidth() / 2, ic.getHeight() / 2);
    this.owner.coverStage.addActor(img);
    AudioManager.playSound(17);
    AudioManager.playSound(18);
    return true;
  }
}
