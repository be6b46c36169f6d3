/*
 * Builds one unit's stats by reading the entry at the same index from several parallel GameTables
 * arrays, plus two values computed from the index. The object then only serves getters, except for
 * the visible, locked and selected flags, which start false and change only through their setters.
 * countSlots counts how many of cost, power and range are positive.
 */
package game;

import app.data.GameTables;

public final class UnitStats {

    private int index;

    /** 攻击 */
    private int attack;
    /** 防御 */
    private int defense;
    /** 速度 */
    private int speed;
    /** 耐久 */
    private int health;

    /** 消耗 */
    private int cost;
    /** 伤害 */
    private int damage;
    /** 力量 */
    private int power;
    /** 冷却 */
    private int cooldown;
    /** 射程 */
    private int range;
    private int stars;
    /** 投掷范围 */
    private int splash;

    private int level;
    private float chance;
    private float scale;

    private boolean visible;
    private boolean locked;
    private boolean selected;

    /**
     * unit must be a valid index into every GameTables array read here.
     */
    public UnitStats(int unit) {
        index = unit;

        attack = GameTables.mapId[unit];
        defense = GameTables.mapGold[unit];
        speed = GameTables.mapUsed[unit];
        health = GameTables.mapWave[unit];

        cost = GameTables.mapCols[unit];
        damage = GameTables.mapRows[unit];
        power = GameTables.mapStartX[unit];
        cooldown = GameTables.mapStartY[unit];
        range = GameTables.mapMap[unit];
        splash = GameTables.mapX[unit];

        level = GameTables.mapExp[unit];
        stars = 1;
        // Both grow linearly with the index: unit 20 gives chance 4 + 1.0 = 5.0 and scale 10 + 6.0
        // = 16.0.
        chance = 4f + unit * 0.05f;
        scale = 10f + 0.3f * unit;

        visible = false;
        locked = false;
        selected = false;
    }
    
    /**
     * Returns 0 to 3; a zero or negative value is not counted.
     */
    public final  int countSlots() {
        int count = 0;
        if (cost > 0) {
            count++;
        }
        if (power > 0) {
            count++;
        }
        if (range > 0) {
            count++;
        }
        return count;   
    }

    /** The stage's index, difficulty * 30 + enemy. */
    public final int getIndex() {
        return index;
    }

    public final int getCost() {
        return cost;
    }

    public final int getPower() {
        return power;
    }

    public final int getRange() {
        return range;
    }

    public final int getDamage() {
        return damage;
    }

    public final int getCooldown() {
        return cooldown;
    }

    public final int getSplash() {
        return splash;
    }

    public final int getAttack() {
        return attack;
    }

    public final int getDefense() {
        return defense;
    }

    public final int getHealth() {
        return health;
    }

    public final int getSpeed() {
        return speed;
    }

    public final float getScale() {
        return scale;
    }

    public final int getLevel() {
        return level;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final boolean isLocked() {
        return locked;
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

}
