package game;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Runs one EndScreen step, then returns true so it ends on its first act.
 */
final class EndScreenAction3 extends Action
{
    final EndScreen endScreen;

    EndScreenAction3(EndScreen endScreen)
    {
        super();
        this.endScreen = endScreen;
    }

    @Override
    public final boolean act(float f)
    {
        EndScreen.access$2300(endScreen);
        return true;
    }
}
