/*
 * Runnable that reads the helper's screen size and passes its target, height and width, in that
 * order, to GameHelper.applySize.
 */
package com.game.pub;

final class ApplySizeTask implements Runnable {
	
	ApplySizeTask(GameHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public final void run() {
		int screenWidth = this.helper.screenSize.width;
		int screenHeight = this.helper.screenSize.height;
		GameHelper.applySize(this.helper.target, screenHeight, screenWidth);
	}

	final GameHelper helper;
}
