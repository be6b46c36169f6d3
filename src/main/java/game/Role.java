/*
 * Tracks a fighter's hp, combo, weak and shielded flags and a short timed state. damage keeps hp
 * between 0 and maxHp and raises the dying and weak flags; reset restores full hp, while
 * resetState leaves hp alone. init sets maxHp to 100 and hp to full.
 */
package game;

import com.badlogic.gdx.Gdx;

public class Role {

	private static final int STATE_IDLE = 0;
	private static final float WEAK_THRESHOLD = 0.3F;
	protected int phase;
	protected int maxLevel;
	protected int level;
	protected float displayHp;
	private int state;
	private float stateTimer;
	private boolean weak;
	private boolean shielded;
	protected float initHp;
	protected int stage;
	protected String name;

	public final void init(int initHp) {
		level = 0;
		maxHp = 100F;
		this.initHp = initHp;
		maxLevel = 10;
		phase = 1;
		hp = 100F;
		displayHp = initHp;
		combo = 0;
		stage = 1;
		dying = false;
	}

	public final void resetDisplayHp() {
		displayHp = initHp;
	}
	
	public final void setMaxHp(float p) {
		maxHp = p;
	}

	public final void setInitHp(float hp) {
		this.initHp = hp;
	}
	
	protected boolean dying;
	
	public final float getMaxHp() {
		return maxHp;
	}

	public final int getLevel() {
		return level;
	}

	public final String getName() {
		return name;
	}
	protected float maxHp;

	protected int combo = 0;

	public final int getCombo() {
		return combo;
	}

	// Combo is clamped to the range 0..5
	public final void addCombo(int combo2) {
		combo += combo2;
		if (combo < 0)
			combo = 0;
		if (combo > 5)
			combo = 5;
	}

	public final int getState() {
		return state;
	}

	public final void setState(int s) {
		state = s;
		stateTimer = 0F;
	}

	public final boolean isWeak() {
		return weak;
	}

	public final void setWeak(boolean f) {
		weak = f;
	}

	public final boolean isShielded() {
		return shielded;
	}

	public final void setShielded(boolean s) {
		shielded = s;
	}

	protected float hp;

	public final float getHp() {
		return hp;
	}

	public final void setLowHp() {
		// Puts hp exactly at the weak threshold for a maxHp of 100, without setting weak.
		hp = 30F;
	}

	public final void resetHp() {
		hp = maxHp;
	}

	public final float getHpRatio() {
		return hp / maxHp;
	}

	public final void damage(float h) {
		// h is added, so a negative value hurts and a positive one heals. Example with maxHp 100:
		// hp 40 and h -15 give 25, which is at or under 30, so weak is set; weak is never cleared
		// here.
		hp += h;
		if (hp <= 0F) {
			hp = 0F;
			dying = true;
		} else if (hp >= maxHp)
			hp = maxHp;
		else
		if (hp <= WEAK_THRESHOLD * maxHp)
			weak = true;
	}

	public final float getDisplayHp() {
		return displayHp;
	}

	public final int getStage() {
		return stage;
	}


	public final boolean isDying() {
		return dying;
	}

	public void reset() {
		setState(STATE_IDLE);
		weak = false;
		resetHp();
		resetDisplayHp();
		dying = false;
		combo = 0;
		Gdx.app.log("Role", "reset : hp = "+hp +" ,initHp = " +maxHp);
	}

	public final void resetState() {
		setState(STATE_IDLE);
		weak = false;
		resetDisplayHp();
		dying = false;
		combo = 0;
	}

	// State 1 returns to idle after half a second
	public final void update() {
		switch (state) {
		case 1:
			stateTimer += Gdx.graphics.getDeltaTime();
			if (stateTimer >= 0.5F) {
				setState(STATE_IDLE);
				// Called after the state is back to idle, so an override sees state 0 and may
				// start a new state.
				onTimerEnd();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Empty hook for subclasses, run by update when state 1 times out.
	 */
	public void onTimerEnd() {
	}
}
