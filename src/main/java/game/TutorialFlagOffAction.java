/*
 * Action that clears Tutorial.highlight and completes on its first call.
 */
package game;

import com.badlogic.gdx.scenes.scene2d.Action;

final class TutorialFlagOffAction extends Action
{
  @Override
  public final boolean act(float delta)
  {
	Tutorial.highlight = false;
	return true;
  }
}
