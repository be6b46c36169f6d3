package game;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Runs one EndScreen step, then returns true so it ends on its first act.
 */
final class EndScreenAction1 extends Action
{
    final EndScreen endScreen;

    EndScreenAction1(EndScreen endScreen)
    {
        super();
        this.endScreen = endScreen;
    }

    @Override
    public final boolean act(float f)
    {
        EndScreen.access$2200(endScreen);
        return true;
    }
}
