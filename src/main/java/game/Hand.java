/*
 * Turns one touch on a Level into its effects: the shielded flag, a state, a combo change and an
 * amount passed to damage. The amount comes from the caller or from calcForce, which uses this
 * role's display hp, the game-wide combo count and a skill level.
 */
package game;

public final class Hand extends Role {
  public Hand() {}

  /**
   * @param e
   * @param pressed 是否按下
   * @param touchType 触笔类型
   * @param skillType 技能类型
   * @param force
   */
  public void apply(Level e, boolean pressed, int touchType, int skillType, int force) {
    e.setShielded(pressed);

    // Types 0 and 1 score and type 2 only adds combo. Any other value leaves just the shielded
    // flag set.
    switch (touchType) {

      case 0:
        resetDisplayHp();
        // A press on a hovered Level, or a release on a selected one, is ignored.
        if (pressed && e.isHovered()) {
          // do nothing
        } else if (!pressed && e.isSelected()) {
          // do nothing
        } else {
          e.setState(1);
          e.addCombo(1);

          // A force of -1 means compute it with calcForce. Any other value is used as given and is
          // negated like the computed one.
          if (force != -1) {
            e.damage(-force);
          } else {
            e.damage(-calcForce(touchType, skillType));
          }
          e.rollBonus();
        }
        break;

      case 1:
        // Only the flag that matches the event is cleared. Scoring then always happens, with the
        // combo lowered by 2.
        if (pressed) {
          if (e.isHovered()) {
            e.setHovered(false);
          }
        } else {
          if (e.isSelected()) {
            e.setSelected(false);
          }
        }
        e.setState(1);
        e.addCombo(-2);

        if (force != -1) {
          e.damage(-force);
        } else {
          e.damage(-calcForce(touchType, skillType));
        }
        break;

      case 2:
        resetDisplayHp();
        e.addCombo(2);
        break;
    }
  }

  /**
   * Example: display hp 100, touchType 1, combo 20 and skillType 2 give 125 + 20 + 50 = 195. A
   * skillType of -1 drops the skill part.
   */
  public float calcForce(int touchType, int skillType) {
    float addition = 1.0f;
    if (touchType == 1) {
      addition = 1.25f;
    }
    float f = getDisplayHp() * addition;
    f += getDisplayHp() * GameMain.getComboCount() * 0.01f;
    float bonus = skillType == -1 ? 0 : skillType * 0.25f * getDisplayHp(); // 技能加成
    f += bonus;

    return f;
  }
}
