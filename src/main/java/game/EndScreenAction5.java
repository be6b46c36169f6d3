package game;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Ends on its first act with no side effect, so it only takes up a place in a sequence.
 */
final class EndScreenAction5 extends Action
{
    final EndScreen endScreen;

    EndScreenAction5(EndScreen endScreen)
    {
        super();
        this.endScreen = endScreen;
    }

    @Override
    public final boolean act(float f)
    {
        return true;
    }
}
