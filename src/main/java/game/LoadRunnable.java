/*
 * Runs the game's ten loading steps in order and publishes progress as 10, 20 … 100 percent,
 * pausing 200 ms after each step, then asks for screen 1.
 */
package game;

final class LoadRunnable implements Runnable {
	private int index;
	final LoadingScreen owner;
	
	LoadRunnable(LoadingScreen loadingscreen) {
		index = 0;
		owner = loadingscreen;
	}

	@Override
	public final void run() {
		while(index < 10){
			owner.game.loadStep(index);
			int count = 10;
			owner.percent = (index + 1) * 100 / count;
			try {
				Thread.sleep(200L);
			} catch (InterruptedException exception) {
				exception.printStackTrace();
			}
			index++;
		}
		GameScreen.setScreenPending(1);
	}
}
