/*
 * Shows a ranking board drawn at the actor's position. While loading, it spins an indicator and
 * steps through the GCanvas.iap calls, then builds a scrolling Stage pane whose rows, bar and knob
 * are drawn through the Renderer methods. Its close button reports id 0 to onFinished, which
 * slides the panel off before ExitAction picks the next screen.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.belrinix.iap.YQIAP;
import com.game.pub.AlignedImage;
import com.game.pub.GCanvas;
import com.game.pub.ImageTexture;
import com.belrinix.ui.PagedScrollPane;
import com.belrinix.ui.Renderer;
import com.belrinix.widget.AnimatedSprite;
import com.belrinix.widget.SpriteListener;

public final class LevelPanel extends AlignedImage
		implements Renderer, SpriteListener {

	/**
	 * Number of rows; set from getCoins at the end of loading, and the name and score arrays from
	 * GCanvas.iap must have at least this many entries.
	 */
	public static int cardCount = 50;
	private int angle;
	private Stage stage;
	private final int phase = 0;
	private boolean loading;
	private int step;
	private float timer;
	private boolean started;
	private final float waitTime = 1.5F;

	public PagedScrollPane panel;
	private Renderer listener;
	private final int panelX = 484;
	private int panelY;
	private int panelPad;
	boolean fromMenu;
	private GameMain owner;
	private AnimatedSprite button;
	private float elapsed;

	public LevelPanel(GameMain main, boolean fromMenu) {
		loading = true;
		step = 0;
		timer = -1F;
		started = false;
		panel = null;
		listener = null;
		panelY = 545;
		panelPad = 40;
		this.fromMenu = fromMenu;
		owner = main;
		button = new AnimatedSprite(0, Res.ui.getFrame(28), 0, 0, 0, 0, 0, 0, this);
		step = 0;
		loading = true;
		elapsed = 0F;
	}

	public final void startLoading() {
		started = true;
		timer = getY();
	}

	@Override
	public final void draw(Batch spritebatch, float deltaTime) {
		// Ended here and restarted at the end of draw, bracketing the Stage and slice draws.
		GCanvas.batch.endBatch();
		float x = getX();
		float y = getY();
		ImageTexture f = Res.bg.getFrame(3);
		float w = f.getWidth();
		float h = f.getHeight();
		GCanvas.batch.drawFrameRotated(f, x, y + 0.0F, w * getScaleX(), h * getScaleY(), 33, 0);
		float top = y - 662F + 50F;
		GCanvas.batch.drawFrame(Res.ui.getFrame(2), x, top, 3);
		GCanvas.batch.drawFrame(Res.ui.getFrame(10), x, top, 3);
		int buttonY = (int) (top + 13F - 50F);
		int buttonX = (int) (200F + x);
		button.setPosition(buttonX, buttonY);
		button.setBounds(buttonX - 40, buttonY - 40, 80, 80);
		button.draw(GCanvas.batch);
		if (!loading) {
			// Keeps the pane in step with the sliding panel; e.g. at getY() 600 with panelY 545
			// the pane sits at 854 - 575 = 279.
			panel.setY(854F - (getY() - 570F + panelY));
			stage.draw();
			stage.act();
		} else {
			// Spinning loading indicator while the list is fetched
			f = Res.ui.getFrame(49);
			GCanvas.batch.drawFrameSlice(f, 240F, y - h / 2F, f.getWidth()
					* 1.4F, f.getHeight() * 1.4F, f.getWidth() * 1.4F / 2.0F,
					f.getHeight() * 1.4F / 2.0F, angle, 3, false, false);
			angle += 5;
			angle %= 360;
			// Loading runs one step per frame: 0 requests the ranking and a refresh, 1 waits 1.5 s
			// then asks for the score, 2 restores purchases, 3 waits another 1.5 s then asks for
			// lives, and 4 builds the pane.
			switch (step) {
			default:
				break;

			case 0: {
				YQIAP iap = GCanvas.iap;
				String userId = GameMain.userId;
				GameMain.loadRank();
				iap.refresh();
				step = 1;
				break;
			}

			case 1:
				elapsed += Gdx.graphics.getDeltaTime();
				if (elapsed >= 1.5F) {
					GCanvas.iap.getScore();
					step = 2;
				}
				break;

			case 2:
				// Reset here so the step 3 wait counts from zero; the step 1 wait relies on the
				// constructor's zero.
				elapsed = 0F;
				GCanvas.iap.restorePurchases();
				step = 3;
				break;

			case 3:
				elapsed += Gdx.graphics.getDeltaTime();
				if (elapsed >= 1.5F) {
					GCanvas.iap.getLives();
					step = 4;
				}
				break;

			case 4:
				cardCount = GCanvas.iap.getCoins();
				// The Stage is made once and reused, cleared on each load so old actors do not
				// pile up.
				if (stage == null)
					stage = new Stage(new StretchViewport(480F, 854F), GCanvas.batch.batch);
				stage.clear();
				GCanvas.addInputProcessor(stage);
				listener = this;
				panel = PagedScrollPane.create(panelPad, panelX, 420, panelY,
						stage, listener);
				// 112 pixels per row, so 50 rows give a 5600-pixel content height.
				int len = cardCount * 112;
				panel.setContentSize(480, len);
				panel.setScrollingDisabled(true, false);
				panel.layout();
				panel.setVerticalBarSize(30, 200);
				panel.setVerticalKnobSize(30, 50);
				loading = false;
				step = 0;
				break;
			}
		}
		GCanvas.batch.beginBatch();
	}

	@Override
	public final void drawTrack(int x, int baseY, int w, int h) {
		GCanvas.batch.setColor(0xffffff);
		GCanvas.batch.setDisabled(true);
		GCanvas.batch.batch.begin();
		for (int i = 0; i < cardCount; i++) {
			GCanvas.batch.drawFrame(Res.ui.getFrame(1), x, baseY + 50 + i * 112, 6);
		}

		GCanvas.batch.batch.end();
		GCanvas.batch.setDisabled(false);
		GCanvas.batch.setDisabled(true);
		GCanvas.batch.batch.begin();
		ImageTexture f = Res.ui.getFrame(3);
		for (int i = 0; i < cardCount; i++) {
			// Math.min(i, 3) picks a quarter of frame 3, so rows 0..2 each get their own badge and
			// every later row shares the fourth.
			GCanvas.batch.drawFrameAt(f, x + 75, baseY + 50 + i * 112, Math.min(i, 3)
					* f.getWidth() / 4, 0, f.getWidth() / 4, f.getHeight(), 3);
		}

		GCanvas.batch.batch.end();
		GCanvas.batch.setDisabled(false);
		GCanvas.batch.setDisabled(true);
		GCanvas.batch.batch.begin();
		// Rows past the first three show their rank as a number
		for (int i = 0; i < cardCount; i++) {
			int rowY = baseY + 50 + i * 112;
			if (i > 2) {
				rowY += 2;
				GCanvas.batch.drawSignedNumber(null, 1.0F, Res.ui.getFrame(8), i + 1, x + 75, rowY,
						3, false, 10, -4);
			}
		}

		GCanvas.batch.batch.end();
		GCanvas.batch.setDisabled(false);
		GCanvas.batch.setDisabled(true);
		GCanvas.batch.batch.begin();
		for (int i = 0; i < cardCount; i++) {
			GCanvas.batch.drawText(GCanvas.iap.getEventNames()[i],
					(float) (x + 145), (float) (baseY + 50 + i * 112 - 5), 36);
		}

		GCanvas.batch.batch.end();
		GCanvas.batch.setDisabled(false);
		GCanvas.batch.setDisabled(true);
		GCanvas.batch.batch.begin();
		// The first three scores use frame 5, and the rest, drawn by the loop below, use frame 6.
		for (int i = 0; i < Math.min(3, cardCount); i++) {
			ImageTexture f1 = Res.ui.getFrame(5);
			GCanvas.batch.drawSignedNumber(null, 1.0F, f1, GCanvas.iap.getLevelScores()[i], x + 145,
					baseY + 50 + i * 112 + 2, 20, false, 10, -3);
		}

		GCanvas.batch.batch.end();
		GCanvas.batch.setDisabled(false);
		GCanvas.batch.setDisabled(true);
		GCanvas.batch.batch.begin();
		for (int i = 3; i < cardCount; i++) {
			ImageTexture f2 = Res.ui.getFrame(i > 2 ? 6 : 5);
			GCanvas.batch.drawSignedNumber(null, 1.0F, f2, GCanvas.iap.getLevelScores()[i], x + 145,
					baseY + 50 + i * 112 + 2, 20, false, 10, -3);
		}

		GCanvas.batch.batch.end();
		GCanvas.batch.setDisabled(false);
	}

	@Override
	public final void drawBarV(int x, int baseY, int w, int h) {
		GCanvas.batch.setColor(16773844);
		GCanvas.batch.fillRect((int) x + w / 2 - 1, (int) baseY,
				2, (h - 10));
	}

	@Override
	public final void drawKnobV(int x, int baseY, int w, int h) {
		ImageTexture f = Res.ui.getFrame(0);
		GCanvas.batch.drawFrameRotated(f, (int) x + w / 2, (int) baseY + h / 2,
				f.getWidth(), h, 3, 0);
	}

	@Override
	public final void onFrame(int frameIndex, float elapsedTime, float speed,
			float pitch) {
	}

	public final void exitScreen() {
		ExitAction action = new ExitAction(this);
		// Input is removed before the slide so the pane stops taking touches while it moves off;
		// the 0.5 s move to y -50 then runs ExitAction.
		GCanvas.removeInputProcessor(stage);
		clearActions();
		addAction(Actions.sequence(
				Actions.moveTo(getX(), -50F, 0.5F, Interpolation.linear),
				action));
		started = false;
	}

	@Override
	public final void onFinished(int newState) {
		// Id 0 is the close button, built with id 0 in the constructor.
		switch (newState) {
		default:
			break;

		case 0:
			exitScreen();
			break;
		}
	}
}
