/*
 * Moves a sprite from off the left edge at a random height, 3 pixels right and 1 up per update.
 * Once past x 1440 it counts frame time and starts over after a random delay of 30 to 120 seconds.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.game.pub.MathUtil;

public final class Plane {
  private int x, y;
  private int speed;
  private int delay;
  private float elapsed;

  public Plane() {
    reset();
  }

  private void reset() {
    x = -100;
    y = MathUtil.randomInRange(100, 300);
    speed = 3;
    delay = MathUtil.randomInRange(30, 120);
    elapsed = 0;

    Gdx.app.log("Plane", "delay : " + delay + "s");
  }

  public void update() {
    x += speed;
    y -= 1;

    // The sprite keeps moving while waiting, because the position step runs before this check.
    if (x >= 1440) {
      elapsed += Gdx.graphics.getDeltaTime();
      if (elapsed > delay) {
        reset();
      }
    }
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }
}
