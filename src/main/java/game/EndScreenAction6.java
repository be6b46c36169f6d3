package game;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Plays sound 24 once. Returning true ends the action on its first act.
 */
final class EndScreenAction6 extends Action
{
    final EndScreen endScreen;

    EndScreenAction6(EndScreen endScreen)
    {
        super();
        this.endScreen = endScreen;
    }

    @Override
    public final boolean act(float f)
    {
        AudioManager.playSound(24);
        return true;
    }
}
