/*
 * Shows a short sequence of full-screen images while screen 2 is current, then asks for screen 4.
 * The constructor loads every image and also registers it in the shared Assets.particleAtlas bank
 * under its own index, so that bank must exist before construction; dispose frees those same bank
 * slots. tick advances the picture, draw paints the current one, and onPause releases everything
 * when screen 2 is the one being left.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.game.pub.ImageTexture;
import com.game.pub.LifecycleListener;
import com.belrinix.pub.res.ImageBank;

public final class SplashScreen implements LifecycleListener {
  private final String imageNames[] = {"sp.png", "cp.png"};
  private final int colors[] = {0x00ffffff, 0x00ffffff};
  private final String folder = "img/logores";
  private final int count = imageNames.length;
  private ImageTexture images[];
  private int frame;
  private int tick;

  public SplashScreen() {
    if (images == null) {
      if (imageNames != null) {
        images = new ImageTexture[imageNames.length];
        for (int i = 0; i < imageNames.length; i++) {
          images[i] = ImageTexture.loadInternal(folder + "/" + imageNames[i]);
          ImageBank bank = Assets.particleAtlas;
          ImageTexture image = images[i];
          // Each image takes bank slot i. If the slot is already taken, it keeps its old image and
          // only logs, while the new image stays in images.
          if (i >= 0 && i < bank.slots.length) {
            if (bank.slots[i] != null) {
              Gdx.app.error(bank.getClass().getSimpleName(), "id:" + i + " have existed.");
            } else {
              bank.slots[i] = image;
              Gdx.app.log(bank.getClass().getSimpleName(), "add.." + i);
            }
          } else {
            Gdx.app.error(bank.getClass().getSimpleName(),
                "id is invalid.it may smaller than zero or bigger than the list length");
          }
        }
      }
    }
  }

  @Override
  public void onCreate() {}

  @Override
  public void onStart() {}

  /**
   * 绘制闪屏图片
   *
   * @param g 绘制图片时需要使用的图形上下文
   */
  @Override
  public void draw(NumberDrawer g) {
    if (GameScreen.currentScreen == 2) {
      if (images != null) {
        // The clamp keeps the last image on screen after frame runs past the end, until the screen
        // switch takes effect.
        final int index = Math.min(images.length - 1, frame);
        g.setColor(colors[index]);
        // Fills the 480 by 854 area and draws the image at its centre, 240 by 427.
        g.fillRect(0, 0, 480, 854);
        g.drawFrame(images[index], 240.0F, 427.0F, 3);
      }
    }
  }

  @Override
  public void tick() {
    if (GameScreen.currentScreen == 2) {
      tick++;
      // Each image lasts 41 ticks. With two images, frame reaches 2 at tick 82 and screen 4 is
      // requested.
      if (tick > 40) {
        frame++;
        tick = 0;
        if (frame > imageNames.length - 1) { // 最后一张图片
          GameScreen.setScreenPending(4);
        }
      }
    }
  }

  @Override
  public void update() {
    if (GameScreen.currentScreen == 2) {
      if (imageNames == null) {
        GameScreen.setScreenPending(4);
      }
    }
  }

  @Override
  public void onPause() {
    // Only the pause that follows leaving screen 2 frees the images.
    if (GameScreen.previousScreen == 2) {
      dispose();
    }
  }

  public void dispose() {
    if (images != null) {
      for (int i = 0; i < images.length; i++) {
        // Bank slots 0 to n-1 are disposed and cleared, whatever they hold at this point.
        ImageBank bank = Assets.particleAtlas;
        if (i >= 0 && i < bank.slots.length) {
          if (bank.slots[i] != null) {
            bank.slots[i].dispose();
            bank.slots[i] = null;
            Gdx.app.log(bank.getClass().getSimpleName(), "remove.." + i);
          }
        } else {
          Gdx.app.error(bank.getClass().getSimpleName(),
              "id is invalid.it may smaller than zero or bigger than the list length");
        }
        images[i] = null;
      }
      images = null;
    }
  }

  @Override
  public void onHide() {}

  @Override
  public void onShow() {}

  /**
   * No input is consumed: every touch and key handler returns false.
   */
  @Override
  public boolean touchDown(int x, int y) { return false; }

  @Override
  public boolean touchUp(int x, int y) { return false; }

  @Override
  public boolean touchDragged(int x, int y) { return false; }

  @Override
  public boolean onKeyDown(int keyCode) { return false; }

  @Override
  public boolean onKeyUp(int keyCode) { return false; }
}
