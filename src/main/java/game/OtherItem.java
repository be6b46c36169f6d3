/*
 * Holds one item's running score and power. Neither goes below zero and power is capped at 9999.
 * The item is mapped to a slot in Level's table for drawing, and its icon and price are looked up
 * by item id.
 */
package game;

import app.data.GameTables;

import com.badlogic.gdx.Gdx;
import com.game.pub.ImageTexture;

public final class OtherItem {
	private short power;
	private int score;
	private int itemId;
	private int slot = -1;
	
	static {
		Gdx.app.log("OtherItem", "MAX_NUM = 72");
	}
	
	public OtherItem(int id){
		itemId  = id;
		score = 0;
		power = 0;
		findSlot();
	}
	
	public void findSlot(){
		// Ids pair up: 6 and 7 both look for 4, so two items share a slot. With no match in the
		// first 30 entries the slot stays -1.
		final int id = itemId/2 + 1;
		for(int i = 0; i < 30; i++){
			if(id == Level.getTable()[i]){
				slot = i;
				break;
			}
		}
	}
	
	public void draw(NumberDrawer g, float x, float y) {
		g.drawFrame(Res.items.getFrame(itemId), x, y, 3);
	}
	
	public ImageTexture getIcon(){
		return Res.items.getFrame(itemId);
	}
	
	/** The teeth one of this material is worth. */
	public int getPrice(){
		return GameTables.itemCost[itemId];
	}

	public int getScore(){
		return score;
	}
	
	public void resetScore(){
		score = 0;
	}
	
	public void addScore(int inc){
		score += inc;
		if(score < 0){
			score = 0;
		}
	}
	
	public short getPower(){
		return power;
	}
	
	public void setPower(short p){
		if(p > 9999){
			p = 9999;
		}else if(p < 0){
			p = 0;
		}
		power = p;
	}
	
	public void addPower(int inc){
		// The compound assignment narrows the sum to short before the clamp runs.
		power += inc;
		if(power > 9999){
			power = 9999;
		}else if(power < 0){
			power = 0;
		}
	}

	public int getOffsetX(){
		// Example: item 7 in slot 3 gives 6 + 5 + 1 = 12. The even item of the pair lands one
		// place to the left.
		return slot*2 + 5 + (itemId%2);
	}
	
	public int getSlot(){
		return slot;
	}
}
