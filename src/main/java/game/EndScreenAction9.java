package game;

import com.badlogic.gdx.scenes.scene2d.Action;

final class EndScreenAction9 extends Action
{
    final EndScreen endScreen;
    private final int code;

    EndScreenAction9(EndScreen endScreen, int code)
    {
        super();
        this.endScreen = endScreen;
        this.code = code;
    }

    /**
     * code picks the step. 902 requests state 7, while 800 and 903 both fade to calcMaxSlots with
     * argument 2. Any other code does nothing. Returning true ends the action on its first act.
     */
    @Override
    public final boolean act(float f)
    {
        switch (code)
        {
        case 902:
            GameMain.requestState(7);
            break;

        case 800:
        {
            GameMain gameMain = endScreen.game;
            ScreenFade.start(GameMain.calcMaxSlots(), 2);
            break;
        }

        case 903:
        {
            GameMain gameMain = endScreen.game;
            ScreenFade.start(GameMain.calcMaxSlots(), 2);
            break;
        }
        }
        return true;
    }
}
