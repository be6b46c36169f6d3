/*
 * Runnable that disables the given GameHelper by calling setEnabled(false) when it runs.
 */
package com.game.pub;

final class DisableTask implements Runnable {
	
	DisableTask(GameHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public final void run() {
		this.helper.setEnabled(false);
	}
	
	final GameHelper helper;
}
