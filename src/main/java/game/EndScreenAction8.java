package game;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Plays sound 17 once. Returning true ends the action on its first act.
 */
final class EndScreenAction8 extends Action
{
    final EndScreen endScreen;

    EndScreenAction8(EndScreen endScreen)
    {
        super();
        this.endScreen = endScreen;
    }

    @Override
    public final boolean act(float f)
    {
        AudioManager.playSound(17);
        return true;
    }
}
