/*
 * Models one timed ring target. act first grows the ring pressure to 256, then, after holdTime
 * seconds, shrinks it by the fall speed on each update until it drops to 10, and the target
 * expires as a miss. A tap, or for grouped targets a drag, scores 2 inside a window around 60 and
 * 1 elsewhere within range; release then reports the target to its GameMain owner through onBeat,
 * once. draw renders the ring and records which zone it is in for getFirstIndex, so that value
 * changes only on draw calls. The window and range widen in game mode 0 while the owner's skill
 * three is on.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.game.pub.ImageTexture;

public final class HitTarget implements Scene {
	private int posX, posY;
	private float fallSpeed;
	private boolean dead;
	private int state;
	private float pressure;
	
	private int phase;
	private float holdTime;
	
	private int lastZone;
	private float holdTimer;
	
	private GameMain owner;
	
	private int groupIndex = -1;
	
	/**
	 * This short form starts at y 527 with no hold, so shrinking begins as soon as growth ends.
	 */
	public HitTarget(int startX, float fallSpeed, GameMain owner){
		final int originY = 527;
		init(startX, originY, fallSpeed, 0);
		this.owner = owner;
	}
	
	public HitTarget(int startX, int startY, float fallSpeed, float holdTime, GameMain owner){	
		init(startX, startY, fallSpeed, holdTime);
		this.owner = owner;
	}
	
	private void init(int startX, int startY, float fallSpeed, float holdTime){
		posX = startX;
		posY = startY;
		this.fallSpeed = fallSpeed;
		state = 0;
		pressure = 0;
		dead = false;
		phase = 0;
		this.holdTime = holdTime;
		holdTimer = 0;
		groupIndex = -1;
		lastZone = 0;
	}
	
	@Override
	public int getStatus(){
		return groupIndex;
	}
	
	public void setGroupIndex(int groupIndex){
		System.out.println("groupIndex ============================ " + groupIndex);
		this.groupIndex = groupIndex;
	}
	
	@Override
	public int getStartX(){
		return posX;
	}

	@Override
	public int getStartY(){
		return posY;
	}
	
	@Override
	public int getResult() {
		return state;
	}

	/**
	 * Marks the target lost and sets the shrink step to 15. The target stays drawn until the ring
	 * drops to 10 or below and act releases it.
	 */
	public void miss() {
		state = -1;
		fallSpeed = 15;
	}

	@Override
	public boolean isFinished() {
		return dead;
	}

	@Override
	public void update() {
		act(fallSpeed);
	}

	/**
	 * Growth takes four calls: 85, 170, 255, then 340, which is clamped to 256 and moves the
	 * target to phase 1.
	 */
	@Override
	public void act(float dp) {
		
		switch(phase){
		case 0:
			pressure += 85;
			if(pressure > 256){
				pressure = 256;
				phase = 1;
			}
			
			break;
		case 2:
		case 1:
			holdTimer += Gdx.graphics.getDeltaTime();
			// Hold time counts real seconds from the frame delta, but the shrink on each call is
			// the dp argument.
			if(!(holdTimer < holdTime)){
				pressure -= dp;
				if(pressure <= 10){
					state = -1;
					release();
				}
			}
			break;
		default:break;
		}
	}
	
	@Override
	public int getFirstIndex(){
		return lastZone;
	}
	
	private boolean hasGroup(){
		return groupIndex != -1;
	}
	
	/**
	 * Example: a skill value of 25 gives 128 × 1.25 = 160.
	 */
	private int maxRange(){
		if((GameMain.getGameMode() == 0) && owner.isSkillThreeOn()){
			return (int)(128 * (1 + owner.getSkillThreeValue()/100f));
		}else{
			return 128;
		}
	}
	
	@Override
	public void draw(NumberDrawer g) {
		if(!dead){
			// Frame 4 marks a grouped ring within range, frame 2 any ring out of range, and frame
			// 1 an ungrouped ring within range.
			int frameIndex = 1;
			if(hasGroup()){
				if(isInRange()){
					frameIndex = 4;
				}else{
					frameIndex = 2;
				}
			}else{
				if(isInRange()){
					frameIndex = 1;
				}else{
					frameIndex = 2;
				}
			}
			ImageTexture gun = Res.effects.getFrame(frameIndex);
			gun.setAlpha(0.8f);
			
			g.drawFrameRotated(gun, posX, posY, 60, 60, 3, 0);
			
			// Grouped targets show their one-based order number.
			if(groupIndex >= 0){
				g.drawSignedNumber(null, 0.8f, Res.effects.getFrame(77), groupIndex+1, posX, posY, 3, false, 10, 0);
			}
			gun = Res.effects.getFrame(0);
			// ring color: red inside the hit window, green inside the range, otherwise default
			if(phase != 0){
				if(pressure >= 60 - hitWindow() && pressure <= bonusRange() + 60){
					gun.setColor(255, 0, 0, 255);
					lastZone = 2;
				}else if(pressure <= maxRange()){
					gun.setColor(0, 255, 0, 255);
					lastZone = 1;
				}else{
					gun.setColorArgb(65514);
					lastZone = 0;
				}
			}else{
				gun.setColorArgb(65514);
				lastZone = 0;
			}
			gun.setAlpha(0xa0);
			
			// The ring is drawn with pressure as its width and height, so its size tracks the
			// value that scoring tests.
			g.drawFrameRotated(gun, posX, posY, pressure, pressure, 3, 0);
		}
	}
	
	private boolean isInRange(){
		return phase != 0 && pressure <= maxRange();
	}
	
	/**
	 * A fixed 128-pixel square around the centre, independent of maxRange.
	 */
	public boolean contains(int x, int y){
		if(x >= posX - 64 && x <= posX + 64 && y >= posY - 64 && 
				y <= posY + 64){
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * With a skill value of 25, round(12 × 1.25) = 15, so the top of the hit window is 75.
	 */
	private int bonusRange(){
		if((GameMain.getGameMode() == 0) && owner.isSkillThreeOn()){
			return (int)Math.round(12 * (1 + owner.getSkillThreeValue()/100f));
		}else{
			return 12;
		}
	}
	
	/**
	 * With a skill value of 25, round(4 × 1.25) = 5, so the bottom of the hit window is 55.
	 */
	private int hitWindow(){
		if((GameMain.getGameMode() == 0) && owner.isSkillThreeOn()){
			return (int)Math.round(4 * (1 + owner.getSkillThreeValue()/100f));
		}else{
			return 4;
		}
	}
	
	@Override
	public void touchDown(int x, int y) {
		if(!dead){
			// Once state is -1, further taps are ignored, so a missed target cannot be rescored
			// while it shrinks.
			if(state!= -1){
				// A tap must land within maxRange of the centre. A ring still growing or larger than
				// maxRange is a miss; inside the hit window scores 2, otherwise 1.
				if(x >= posX - maxRange()&&
						x <= posX + maxRange() &&
						y >= posY - maxRange() &&
						y <= posY + maxRange()){
					if(isInRange()){
						if(pressure >= 60-hitWindow() && pressure <= 60+bonusRange()){
							state = 2;
							release();
						}else{
							state = 1;
							release();
						}
					}else{
						miss();
					}
				}
			}
		}
	}

	@Override
	public void touchUp(int x, int y) {
		if(!hasGroup()){
			
		}
	}
	
	@Override
	public void touchDragged(int x, int y){
		// Only grouped targets score by dragging, inside a fixed 60-pixel square. Unlike a tap, a
		// drag whose pressure is above the window leaves the target untouched.
		if(!(!hasGroup()) && !dead){
			if(state!= -1){
				if(x >= posX - 60&&
						x <= posX + 60 &&
						y >= posY - 60 &&
						y <= posY + 60){
					if(pressure <= 60+bonusRange()){
						if(pressure >= 60-hitWindow() && pressure <= 60+bonusRange()){
							state = 2;
							release();
						}else{
							state = 1;
							release();
						}
					}
				}
			}
		}
	}

	@Override
	public void dispose() {
		owner = null;
	}
	
	/**
	 * The dead flag makes this idempotent, so onBeat fires once per target even if both a touch
	 * and act try to release it.
	 */
	public void release(){
		if(!dead){
			dead = true;
			owner.onBeat(this);
		}
	}
}
