/*
 * Scene2d action that keeps its EndScreen and ends on its first act without doing anything else.
 */
package game;

import com.badlogic.gdx.scenes.scene2d.Action;

final class Star3DoneAction extends Action
{
    final EndScreen endScreen;

    Star3DoneAction(EndScreen endScreen)
    {
        super();
        this.endScreen = endScreen;
    }

    @Override
    public final boolean act(float delta)
    {
        return true;
    }
}
