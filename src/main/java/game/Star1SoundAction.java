/*
 * Scene2d action that plays sound 24 and ends on its first act, as act returns true.
 */
package game;

import com.badlogic.gdx.scenes.scene2d.Action;

final class Star1SoundAction extends Action
{
    final EndScreen endScreen;

    Star1SoundAction(EndScreen endScreen)
    {
        super();
        this.endScreen = endScreen;
    }

    @Override
    public final boolean act(float delta)
    {
        AudioManager.playSound(24);
        return true;
    }
}
