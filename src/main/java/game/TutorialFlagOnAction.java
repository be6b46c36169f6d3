/*
 * Action that sets Tutorial.highlight and completes on its first call.
 */
package game;

import com.badlogic.gdx.scenes.scene2d.Action;

final class TutorialFlagOnAction extends Action
{
  @Override
  public final boolean act(float delta)
  {
	Tutorial.highlight = true;
	return true;
  }
}
