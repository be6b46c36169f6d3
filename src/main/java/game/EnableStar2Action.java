/*
 * Scene2d action that calls EndScreen.enableStar2 for its screen once, then ends because act
 * returns true.
 */
package game;

import com.badlogic.gdx.scenes.scene2d.Action;

final class EnableStar2Action extends Action
{
    final EndScreen endScreen;

    EnableStar2Action(EndScreen endScreen)
    {
        super();
        this.endScreen = endScreen;
    }

    @Override
    public final boolean act(float delta)
    {
        EndScreen.enableStar2(endScreen);
        return true;
    }
}
