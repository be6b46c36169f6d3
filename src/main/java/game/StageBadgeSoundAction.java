/*
 * Scene2d action that plays sound 17 and ends on its first act, as act returns true.
 */
package game;

import com.badlogic.gdx.scenes.scene2d.Action;

final class StageBadgeSoundAction extends Action
{
    final EndScreen endScreen;

    StageBadgeSoundAction(EndScreen endScreen)
    {
        super();
        this.endScreen = endScreen;
    }

    @Override
    public final boolean act(float delta)
    {
        AudioManager.playSound(17);
        return true;
    }
}
