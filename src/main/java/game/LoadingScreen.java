/*
 * Renders a loading screen only while GameScreen.currentScreen is 4: a white 480x854 background,
 * frame 0 of the "load" assets, a row of green segments that cycles from zero to three, and a fill
 * bar that grows toward percent. Each update call in that state starts a LoadRunnable on a new
 * thread, passing this screen. Assets are loaded in the constructor and nulled in dispose, so draw
 * must not run after dispose.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.belrinix.cache.BinAsset;
import com.game.pub.ImageTexture;
import com.game.pub.LifecycleListener;

/**
 * 资源加载画面，带缓冲条
 */

public final class LoadingScreen implements LifecycleListener {

    int percent;
    private BinAsset assets;

    /** 当前帧 */
    private int frame;
    private float barWidth;
    GameScreen game;

    public LoadingScreen(GameScreen game) {
        this.game = game;
        assets = BinAsset.load("load");
        Gdx.app.log("Load", "init()");
    }

    public final void dispose() {
        assets.clearCache(true);
        assets = null;
        Gdx.app.log("Load", "dispose()");
    }

    @Override
    public final void draw(NumberDrawer gc) {
        if (GameScreen.currentScreen != 4) {
            return;
        }

        gc.setColor(0xffffff);
        gc.fillRect(0, 0, 480, 854);

        gc.drawFrame(assets.getFrame(0), 240, 0, 17);
        int bx = 220, by = 597;
        ImageTexture blueBar = assets.getFrame(2);
        gc.drawFrame(blueBar, bx, by, 33);
        ImageTexture greenBar = assets.getFrame(1);
        int baseX = bx;
        baseX += blueBar.getWidth() / 2;

        // frame runs 0..59 here, so frame / 15 gives 0 to 3 segments, each one segment width
        // further right, starting from the middle of the blue bar.
        for (int i = 0; i < frame / 15; i++) {
            gc.drawFrame(greenBar, baseX + i * greenBar.getWidth(), by, 36);
        }

        // Wraps every 60 draws, restarting the segment cycle.
        frame++;
        frame %= 60;

        gc.drawFrame(assets.getFrame(4), 240, 482, 33);

        ImageTexture deadBar = assets.getFrame(3);
        // Target fill height in pixels: a 90-pixel-high bar at percent 50 gives 45.
        int newWidth = (deadBar.getHeight() * percent) / 100;

        // The source region is the last barWidth rows of the image, so the visible part grows from
        // its bottom edge.
        gc
                .drawFrameAt(deadBar, 240, 476, 0, deadBar.getHeight()
                        - (int) barWidth, deadBar.getWidth(), (int) barWidth,
                        33);
        // Adds (height / 9, integer division) * delta / 0.2 per draw, which is five times height /
        // 9 per second whatever the frame rate, then caps at the target; a 90-pixel bar gains 50
        // pixels per second.
        barWidth += deadBar.getHeight() / 9
                / (0.2f / Gdx.graphics.getDeltaTime());
        if (barWidth > newWidth) {
            barWidth = newWidth;
        }
    }

    @Override
    public final void update() {
        if (GameScreen.currentScreen != 4) {
            return;
        }
        new Thread(new LoadRunnable(this)).start();
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onCreate() {
    }

    @Override
    public final void tick() {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final boolean onKeyDown(int keycode) {
        return false;
    }

    @Override
    public final boolean onKeyUp(int keycode) {
        return false;
    }
   
    @Override
    public final boolean touchDown(int x, int y) {
        return false;
    }

    @Override
    public final boolean touchUp(int x, int y) {
        return false;
    }

    @Override
    public final boolean touchDragged(int x, int y) {
        return false;
    }


}
