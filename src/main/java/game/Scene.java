/*
 * Contract for a touch scene: per-frame update, act and draw, touch forwarding, completion and
 * result queries, and disposal.
 */
package game;

public interface Scene
{
  int getStartX();
  int getStartY();
  int getResult();

  int getStatus();

  void touchDown(int touchX, int touchY);
  void touchUp(int touchX, int touchY);
  boolean isFinished();

  void act(float delta);
  int getFirstIndex();
  void update();
  void draw(NumberDrawer numberDrawer);
  void dispose();
  void touchDragged(int touchX, int touchY);
}
