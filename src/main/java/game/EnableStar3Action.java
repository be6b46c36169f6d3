/*
 * Scene2d action that calls EndScreen.enableStar3 for its screen once, then ends because act
 * returns true.
 */
package game;

import com.badlogic.gdx.scenes.scene2d.Action;

final class EnableStar3Action extends Action
{
    final EndScreen endScreen;

    EnableStar3Action(EndScreen endScreen)
    {
        super();
        this.endScreen = endScreen;
    }

    @Override
    public final boolean act(float delta)
    {
        EndScreen.enableStar3(endScreen);
        return true;
    }
}
