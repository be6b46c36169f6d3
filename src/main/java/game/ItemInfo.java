/*
 * Holds one shop entry read from the GameTables rows at a given index: up to three slot indices,
 * each with a score requirement, plus price, icon and a translatable text key. isUnlocked checks
 * each requirement against the matching entry of GameScreen.game.items.
 */
package game;

import app.data.GameTables;

public final class ItemInfo {

	private int iconId;
	private int slotA;
	private int slotB;
	private int slotC;
	private int reqA;
	private int reqB;
	private int reqC;
	private int price;
	private String description;

	public ItemInfo(int index) {
		iconId = GameTables.shopId[index];
		reqA = GameTables.shopCost[index];
		reqB = GameTables.shopBlend[index];
		reqC = GameTables.shopZoom[index];
		slotA = parseSlot(GameTables.shopImg[index]);
		slotB = parseSlot(GameTables.shopAnim[index]);
		slotC = parseSlot(GameTables.shopExpr[index]);
		price = GameTables.shopX[index];
		description = GameTables.shopName[index];
	}

	// Turns a code like "12a" / "12b" into a slot index; "-" or short codes give -1
	private static int parseSlot(String code) {
		int result = 0;
		String numPart;
		if (code != null && code.length() >= 2 && !code.equals("-")) {
			numPart = code.substring(0, code.length() - 1);
			String suffix = code.substring(code.length() - 1);
			// Example: "12b" gives numPart 12 and subIndex 1 (any suffix but "a" gives 1); if
			// Level.activeTable[11] is 6, the slot is (6-1)*2+1 = 11. A non-numeric prefix throws
			// NumberFormatException.
			int displayNum = Integer.parseInt(numPart);
			byte subIndex = (byte) (!suffix.equals("a") ? 1 : 0);
			int stageNum = Level.activeTable[displayNum - 1];
			result = (stageNum - 1) * 2 + subIndex;
		} else {
			result = -1;
		}
		return result;
	}

	public final int getIconId() {
		return iconId;
	}

	public final int getSlotA() {
		return slotA;
	}

	public final int getSlotB() {
		return slotB;
	}

	public final int getSlotC() {
		return slotC;
	}

	public final int getReqA() {
		return reqA;
	}

	public final int getReqB() {
		return reqB;
	}

	public final int getReqC() {
		return reqC;
	}

	/** The text of what this upgrade does, in the game's language. */
	public final String getDescription() {
		return GameScreen.translate(description);
	}

	public final int getPrice() {
		return price;
	}

	public final int countSlots() {
		int count = 0;
		// Only positive indices count, so both -1 and slot 0 are left out.
		if (slotA > 0)
			count++;
		if (slotB > 0)
			count++;
		if (slotC > 0)
			count++;
		return count;
	}

	public final boolean isUnlocked() {
		// A requirement of zero or less is skipped, so its slot index is not read.
		return (reqA <= 0 || GameScreen.game.items[slotA].getScore() >= reqA)
				&& (reqB <= 0 || GameScreen.game.items[slotB].getScore() >= reqB)
				&& (reqC <= 0 || GameScreen.game.items[slotC].getScore() >= reqC);
	}
}
