/*
 * Runs once after the shop panel slides out: it switches state, sets hidden so ShopPanel.draw
 * stops, and releases the shared shop asset and hint effect, so a new ShopPanel reloads both.
 */
package game;

import com.badlogic.gdx.scenes.scene2d.Action;

final class ShopExitAction extends Action {
	final ShopPanel shop;

	ShopExitAction(ShopPanel shopPanel) {
		super();
		shop = shopPanel;
	}

	@Override
	public final boolean act(float deltaTime) {
		// The next state comes from GameMain.shopReturnState. State 2 clears levelEnded first, as
		// ExitAction does.
		int nextState = GameMain.shopReturnState;
		if (nextState == 2)
			GameMain.levelEnded = false;
		GameMain.requestState(nextState);
		shop.hidden = true;
		if (Assets.shopAsset != null) {
			Assets.shopAsset.clearCache(true);
			Assets.shopAsset = null;
		}
		if (shop.hintImage != null) {
			shop.hintImage.dispose();
			shop.hintImage = null;
		}
		return true;
	}
}
