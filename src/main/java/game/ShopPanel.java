/*
 * Shows the shop list, where each visible entry gets an icon, a number from
 * GameMain.stageDurations and a button whose id is 300 plus its index. Visibility comes from
 * GameScreen's bonus and ads flags through refreshVisible, and draw splits a fixed height among
 * the visible rows only. The close button (id 0) and the slot buttons report to onFinished, which
 * slides the panel away or starts a purchase or dialog; ShopExitAction then frees the shared shop
 * asset.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrinix.cache.BinAsset;
import com.game.pub.AlignedImage;
import com.game.pub.GCanvas;
import com.game.pub.ImageTexture;
import com.game.pub.SkillUpDialog;
import com.game.pub.ImageFactory;
import com.belrinix.widget.AnimatedSprite;
import com.belrinix.widget.SpriteListener;

public final class ShopPanel extends AlignedImage
		implements SpriteListener {

	private static final int slotCount;
	private GameMain owner;
	boolean hidden;
	private boolean closing;
	private AnimatedSprite closeButton;
	private int visibleCount;
	private AnimatedSprite slots[];
	private boolean visible[];
	private int scrollX;
	ParticleStateEffect hintImage;

	static {
		// The lite build shows 4 entries, otherwise 8.
		slotCount = BuildConfig.lite ? 4 : 8;
	}

	public ShopPanel(GameMain main) {
		closing = false;
		visibleCount = 0;
		// Shared through Assets so it loads once; ShopExitAction clears it.
		if (Assets.shopAsset == null)
			Assets.shopAsset = BinAsset.load("shop");
		hidden = false;
		owner = main;
		slots = new AnimatedSprite[slotCount];
		visible = new boolean[slotCount];
		refreshVisible();
		ImageTexture f = Assets.shopAsset.getFrame(1);
		int width = f.getWidth();
		int height = f.getHeight() / 6;
		for (int i = 0; i < slotCount; i++) {
			// Frame 1 is cut into six strips of height/6; slots past 4 reuse strip 4.
			int imgIndex = i == 8 ? 5 : Math.min(i, 4);
			slots[i] = new AnimatedSprite(300 + i, f, imgIndex * height, width,
					height, 0, 0, 0, 0, 0, 0, this);
			slots[i].setSizeScale(0.8F);
		}

		closeButton = new AnimatedSprite(0, Res.ui.getFrame(28), 0, 0, 0, 0, 0, 0, this);
		scrollX = 0;
		// The floating hint is only loaded and started while ads are still shown.
		if (!GameScreen.adsRemoved) {
			if (hintImage == null)
				hintImage = ImageFactory.load("shopfloat");
			hintImage.start();
		}
	}

	// One-time purchases that were already bought are hidden
	public final void refreshVisible() {
		// Must run again after a purchase changes these flags, since draw lays out rows from
		// visibleCount. In the lite build only indices 0..3 exist, so all four always show.
		visibleCount = 0;
		for (int i = 0; i < visible.length; i++) {
			if (i == 5) {
				visible[i] = !GameScreen.bonusTaken2;
			} else if (i == 4) {
				visible[i] = !GameScreen.bonusTaken1;
			} else if (i == 8) {
				visible[i] = !GameScreen.adsRemoved;
			} else if (i == 6) {
				visible[i] = !GameScreen.bonusTaken5;
			} else if (i == 7) {
				visible[i] = !GameScreen.bonusTaken6;
			} else {
				visible[i] = true;
			}
			if (visible[i])
				visibleCount++;
		}

	}

	public final void close() {
		closing = true;
	}

	@Override
	public final void draw(Batch spritebatch, float deltaTime) {
		// Set by ShopExitAction after the slide, so the panel stops drawing once gone.
		if (hidden)
			return;
		GCanvas.batch.endBatch();
		float x = getX();
		float y = getY();
		ImageTexture f = Res.bg.getFrame(3);
		int w = f.getWidth();
		int h = f.getHeight();
		GCanvas.batch.drawFrameRotated(f, x, y + 0.0F, getScaleX() * w, h * getScaleY(), 33, 0);
		f = Res.bg.getFrame(1);
		GCanvas.batch.drawFrame(f, x, y - 30F + 0.0F, 33);
		float top = y - 664F;
		GCanvas.batch.drawFrame(Assets.shopAsset.getFrame(7), x, (top - 5F), 17);
		if (!GameScreen.adsRemoved) {
			GCanvas.batch.setColorAlpha(0, (int) top - 55, 480, 40, 0, 50);
			f = Res.ui.getFrame(15);
			int fWidth = f.getWidth();
			f.getHeight();
			if (fWidth <= 480) {
				GCanvas.batch.drawFrame(f, 240F, (top - 55F) + 20, 3);
			} else {
				// Banner wider than the screen scrolls from right to left
				GCanvas.batch.drawFrame(f, 480 - scrollX, (top - 55F)
						+ 20, 6);
				// Moves 3 pixels per frame and wraps after the banner has travelled 480 + width +
				// 5.
				scrollX += 3;
				if (scrollX >= 480 + fWidth + 5)
					scrollX = 0;
			}
			if (hintImage != null)
				GCanvas.batch.drawParticles(hintImage, 240F, (top - 55F) + 20);
		}
		int buttonY = (int) (8F + top);
		int buttonX = (int) (200F + x);
		closeButton.setPosition(buttonX, buttonY);
		closeButton.setBounds(buttonX - 40, buttonY - 40, 80, 80);
		closeButton.draw(GCanvas.batch);
		// 539 pixels are split among the visible rows: 8 rows give 67 each at scale 0.6, 5 give
		// 107 at 0.75, and 3 give 179 at 0.8.
		int areaHeight = 539 / visibleCount;
		float dy;
		if (visibleCount >= 6)
			dy = 0.6F;
		else
			dy = visibleCount >= 4 ? 0.75F : 0.8F;
		// Rows start half a row below top + 85 so icons are centred in their rows; hidden entries
		// take no row, which closes the gap.
		float itemY = 85F + top + areaHeight / 2;
		for (int i = 0; i < slotCount; i++) {
			if (!visible[i])
				continue;
			ImageTexture itemImg = null;
			switch (i) {
			default:
				break;

			case 1:
			case 2:
				itemImg = Assets.shopAsset.getFrame(5);
				break;

			case 3:
				itemImg = Assets.shopAsset.getFrame(6);
				break;

			case 4:
				itemImg = Res.ui.getFrame(15);
				break;

			case 5:
				itemImg = Assets.shopAsset.getFrame(2);
				break;

			case 6:
				itemImg = Assets.shopAsset.getFrame(3);
				break;

			case 7:
				itemImg = Assets.shopAsset.getFrame(8);
				break;

			case 8:
				itemImg = Res.ui.getFrame(19);
				break;

			case 0:
				itemImg = Res.ui.getFrame(80);
				break;
			}
			GCanvas.batch.drawFrameRotated(itemImg, x - 150F, itemY, itemImg.getWidth()
					* dy, itemImg.getHeight() * dy, 3, 0);
			// Every entry except index 8 shows its stageDurations value beside the icon.
			if (i != 8)
				GCanvas.batch.drawSignedNumber(null, 0.9F,
						Res.ui.getFrame(60),
						GameMain.stageDurations[i], x - 93F, itemY,
						6, false, 10, -4);
			slots[i].setPosition(140F + x, itemY);
			slots[i].updateBounds();
			slots[i].draw(GCanvas.batch);
			itemY += areaHeight;
		}

		GCanvas.batch.setDisabled(true);
		GCanvas.batch.batch.begin();
		// Draws one separator under each row except the last.
		for (int i = 0; i < visibleCount - 1; i++)
			GCanvas.batch.drawFrame(Res.ui.getFrame(69), x, 85F + top
					+ areaHeight + i * areaHeight, 3);

		GCanvas.batch.batch.end();
		GCanvas.batch.setDisabled(false);
		GCanvas.batch.beginBatch();
	}

	@Override
	public final void onFrame(int frameIndex, float elapsedTime, float speed,
			float pitch) {
	}

	public final void exitScreen() {
		// Slides to y -50 over 0.5 s, then ShopExitAction hides the panel and frees its assets.
		ShopExitAction action = new ShopExitAction(this);
		clearActions();
		addAction(Actions.sequence(
				Actions.moveTo(getX(), -50F, 0.5F, Interpolation.linear),
				action));
		closing = false;
	}

	@Override
	public final void onFinished(int newState) {
		switch (newState) {
		default:
			break;

		// Id 0 is the close button.
		case 0:
			exitScreen();
			break;
		}
		// Slot buttons use ids 300 + slot index
		if (newState >= 300 && newState < 300 + slotCount) {
			Gdx.app.error("ShopActor", "clicked : id=" + newState);
			// Slots 300..303 buy the item with the same index; 304..308 open a dialog instead.
			switch (newState) {
			case 300:
				GCanvas.iap.buy(0);
				break;

			case 301:
				GCanvas.iap.buy(1);
				break;

			case 302:
				GCanvas.iap.buy(2);
				break;

			case 303:
				GCanvas.iap.buy(3);
				break;

			case 304:
				SkillUpDialog.openImageDialog(10, null);
				break;

			case 305:
				SkillUpDialog.openImageDialog(15, null);
				break;

			case 306:
				SkillUpDialog.openImageDialog(18, null);
				break;

			case 307:
				SkillUpDialog.openImageDialog(17, null);
				break;

			case 308:
				SkillUpDialog.openImageDialog(13, GameScreen.translate("No_Ads"));
				break;
			}
		}
	}
}
