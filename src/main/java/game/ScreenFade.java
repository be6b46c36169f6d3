package game;

/**
 * Full-screen fade: fades in, runs the screen callback, then fades out.
 */
public final class ScreenFade
{
  /**
   * Stores the callback and stops any fade in progress. It does not start a fade.
   */
  public static void setScreen(Callback s)
  {
	screen = s;
	active = false;
	fadingIn = true;
	alpha = 0;
  }
  public static int getCenterY()
  {
	return centerY;
  }
  public static int getCenterX()
  {
	return centerX;
  }
  public static boolean isActive()
  {
	return active;
  }
  /**
   * Starts a fade from alpha 0. render calls screen.run at the peak, so setScreen must be called
   * first.
   */
  public static void start(int x, int y)
  {
	centerX = x;
	centerY = y;
	active = true;
	fadingIn = true;
	alpha = 0;
	offset = 0;
  }
  public static void render(NumberDrawer numberDrawer)
  {
    if(!active)
      return;
    if(fadingIn)
    {
      // Alpha rises by 3 each frame, so it reaches 100 after 34 frames, where it is clamped. The
      // callback runs once there, then the fade out takes another 34 frames.
      alpha += 3;
      if(alpha >= 100)
      {
        alpha = 100;
        screen.run();
        fadingIn = false;
      }
    }
    else
    {
      alpha -= 3;
      if(alpha <= 0)
      {
        alpha = 0;
        active = false;
      }
    }
    numberDrawer.setColorAlpha(0, 0, 480, 480 + 374, offset, alpha);
  }
  private static int offset;
  private static Callback screen;
  private static boolean active;
  private static boolean fadingIn;
  private static int centerX, centerY;//target.
//when start, active = true, and Fade in
//when alpha = max, starting fade out, after fade out, active = false.
  private static int alpha;
}
