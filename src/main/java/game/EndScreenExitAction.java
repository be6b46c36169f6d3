package game;

import com.badlogic.gdx.scenes.scene2d.Action;

final class EndScreenExitAction extends Action
{
    final EndScreen endScreen;
    private final int code;

    EndScreenExitAction(EndScreen endScreen, int code)
    {
        super();
        this.endScreen = endScreen;
        this.code = code;
    }

    /**
     * code picks the step. 902 requests state 7, while 800 and 903 both fade to modeMenuState with
     * argument 2. Any other code does nothing. Returning true ends the action on its first act.
     */
    @Override
    public final boolean act(float delta)
    {
        switch (code)
        {
        case 902:
            GameMain.requestState(7);
            break;

        case 800:
        {
            ScreenFade.start(GameMain.modeMenuState(), 2);
            break;
        }

        case 903:
        {
            ScreenFade.start(GameMain.modeMenuState(), 2);
            break;
        }
        }
        return true;
    }
}
