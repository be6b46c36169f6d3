/*
 * Scrollable panel that lists 30 enemy slots in rows of three along a snaking path, even rows left
 * to right and odd rows right to left. The constructor builds its own Stage and PagedScrollPane
 * and hands itself in as the Renderer. The pane then calls back drawTrack, drawBarV and drawKnobV.
 * draw paints the background and the animated sprite, moves the list to follow the panel and runs
 * the stage. dismiss slides the panel out and cleans up once the slide ends.
 */
package game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.belrinix.common.PopupHooks;
import com.game.pub.AlignedImage;
import com.game.pub.GCanvas;
import com.game.pub.ImageTexture;
import com.belrinix.ui.PagedScrollPane;
import com.belrinix.ui.Renderer;
import com.belrinix.widget.AnimatedSprite;
import com.belrinix.widget.SpriteListener;

public final class ListScreen extends AlignedImage implements Renderer, SpriteListener {
	private boolean closing = false;
	boolean hidden = false;
	public PagedScrollPane list = null;
	private Renderer listener = null;
	
	public final int baseIndex = 0;
	private GameMain game;
	private AnimatedSprite background;

	private final int listX = 60;
	private final int listWidth = 380;
	private final int listHeight = 490;
	private final int itemSpacing = 180;
	private final int rowHeight = 170;

	private int itemCount;
	private int rowCount;
	private int contentHeight;

	private Stage stage;

	public ListScreen(GameMain gameRef) {
		game = gameRef;
		background = new AnimatedSprite(0, Res.ui.getFrame(27), 0, 0, 0, 0, 0, 0, this);
		itemCount = 30;
		// Rows round up, so 30 items give 10 rows, 31 would give 11; contentHeight is then 10
		// times 170, i.e. 1700.
		rowCount = itemCount / 3 + (itemCount % 3 == 0 ? 0 : 1);
		contentHeight = rowCount * rowHeight;

		if (stage == null) {
			stage = new Stage(new StretchViewport(480.0F, 854.0F), GCanvas.batch.batch);
		}

		stage.dispose();
		stage.clear();
		GCanvas.addInputProcessor(stage);

		if (listener == null) {
			listener = this;
		}

		if (list == null) {
			list = PagedScrollPane.create(listX, 0, listWidth, listHeight, stage, listener);
			// The content is 480 wide and only vertical scrolling is enabled.
			list.setContentSize(480, contentHeight);
			list.setScrollingDisabled(true, false);
			list.layout();
			list.setVerticalBarSize(30, 300);
			list.setVerticalKnobSize(30, 400);
		}

		hidden = false;

		// Each enemy gets its slot offset reset; only those below the current enemy index are
		// marked eligible.
		for (int i = 0; i < game.enemies.length; i++) {
			game.enemies[i].setSlotOffset(0);
			if(i < GameMain.getEnemyIndex() ) {
				game.enemies[i].setEligible(true);
			} else {
				game.enemies[i].setEligible(false);
			}
		}
	}
	public final void markClosing() {
		closing = true;
		hidden = false;
	}

	@Override
	public final void draw(Batch batch, float deltaTime) {
		// The shared batch is ended first and begun again last, since Stage.draw begins and ends
		// the same batch itself.
		GCanvas.batch.endBatch();
		float rl = getX();
		float rb = getY();
		ImageTexture bgTex = Res.bg.getFrame(4);
		int texW = bgTex.getWidth();
		int texH = bgTex.getHeight();

		float drawW = getScaleX() * texW;
		float drawH = texH * getScaleY();
		GCanvas.batch.drawFrameRotated(bgTex, rl, 0.0F + rb, drawW, drawH, 33, 0);

		// The sprite sits 170 right of the panel's x and 656 below its y, with an 80 by 80 box
		// centred on that point.
		int closeY = (int) (rb - 664 + 8);
		int closeX = (int) (rl + 200 - 30);
		background.setPosition(closeX, closeY);
		background.setBounds(closeX - 40, closeY - 40, 80, 80);
		background.draw(GCanvas.batch);

		// Tracks the vertical offset. When getY() is 590 the bottom is 854 - 490 = 364.
		list.setY(854.0F - (getY() - 590.0F + listHeight));
		stage.act();
		stage.draw();
		GCanvas.batch.beginBatch();
	}

	@Override
	public final void onFrame(int eventType, float x, float y, float params) { }

	public final void dismiss() {
		clearActions();
		Interpolation interpolation = Interpolation.linear;
		// The panel slides to y -50 over 0.5 s. Only then does the inner action set hidden, which
		// stops drawTrack and drawKnobV, drop stage input, request state 2 and release the enemy
		// sheet.
		Action dismissAction = Actions.sequence(Actions.moveTo(getX(), -50.0F, 0.5F, interpolation), new Action() {
			@Override
			public final boolean act(float delta) {
				hidden = true;
				GCanvas.removeInputProcessor(stage);
				GameMain.requestState(2);
				GameMain.levelEnded = false;
				if (Res.enemySheet != null) {
					Res.enemySheet.clearCache(true);
					Res.enemySheet = null;
				}
				PopupHooks.onPopupClosed();
				return true;
			}
		});
		addAction(dismissAction);
		closing = false;
	}

	@Override
	public final void onFinished(int caller) {
		// Only caller 0, sent by the animated sprite, dismisses the panel; other ids are ignored.
		switch (caller) {
			case 0:
				dismiss();
				break;
		}
	}

	@Override
	public final void drawTrack(int x, int y, int width, int height) {
		int colGap = 20;
		// Content shifts 20 down, and each of the three columns gets (width - 20) / 3, e.g. 120
		// for a width of 380.
		y = y + 20;
		int colWidth = (width - colGap) / 3;
		int startY = 130;
		if (!hidden) {
			// Path pieces are drawn through the inner SpriteBatch while the wrapper is disabled;
			// enemies are drawn after the wrapper is re-enabled.
			GCanvas.batch.setDisabled(true);
			GCanvas.batch.batch.begin();
			Res.ui.getFrame(64);
			for (int row = 0; row < rowCount; row++) {
				// A row counts as visible when its y is above 0 and below height + 510.
				int itemY = row * rowHeight + y + startY;
				// only rows near the visible area are drawn
				if (itemY - 510 < height && itemY > 0) {
					// Every row but the last draws a turn piece at its final column, rightmost on
					// even rows and leftmost on odd ones, plus two links between neighbouring
					// columns.
					if (row < rowCount - 1) {
						GCanvas.batch.drawFrameWithFlags(Res.ui.texture, colWidth / 2 + x + (row % 2 == 0 ? colWidth << 1 : 0),
								y + 100 + row * rowHeight, 17, 5);
						for (int col = 0; col < 2; col++) {
							GCanvas.batch.drawFrame(Res.ui.texture, colWidth / 2 + x + colGap / 2 + colWidth * col,
									y + 75 + row * rowHeight, 6);
						}
					} else if(row == rowCount -1 && itemCount % 3 != 1) {
						// The last row draws both links when full. With two leftover items it
						// draws one link joining the first two path positions: columns 0–1 on even
						// rows, 1–2 on odd rows. With one leftover it draws none.
						if (itemCount % 3 == 0) {
							for (int col = 0; col < 2; ++col) {
								GCanvas.batch.drawFrame(Res.ui.texture, colWidth / 2 + x + colGap / 2 + colWidth * col,
										y + 75 + row * rowHeight, 6);
							}
						} else if (itemCount % 3 == 2) {
							GCanvas.batch.drawFrame(Res.ui.texture, colWidth / 2 + x + colGap / 2 + colWidth * (row % 2 == 0 ? 0 : 1),
									y + 75 + row * rowHeight, 6);
						}
					}
				}
			}
			GCanvas.batch.batch.end();
			GCanvas.batch.setDisabled(false);
			// Slot index row * 3 + col follows the snake order. Slots below maxEnemyReached draw
			// their enemy at quarter scale. The rest draw the enemy sheet texture at the slot and
			// 40 below it, or nothing while the sheet is null.
			int enemyIndex = GameMain.maxEnemyReached;
			for (int row = 0; row < rowCount; row++) {
				int itemY = row * rowHeight + y + startY;
				if (itemY - 510 < height && itemY > 0) {
					for (int col = 0; col < 3; col++) {
						int drawX;
						if (row % 2 == 0) {
							drawX = colWidth / 2 + x + colWidth * col;
						} else {
							drawX = colWidth / 2 + x + (2 - col) * colWidth;
						}
						if (row * 3 + col < enemyIndex) {
							game.enemies[row * 3 + col].draw(GCanvas.batch, drawX, itemY, 0.25F, 0, true, false);
						} else {
							if (Res.enemySheet != null) {
								Res.enemySheet.getFrame(0).setColor(255, 255, 255, 255);
								GCanvas.batch.drawFrame(Res.enemySheet.texture, drawX, itemY, 33);
								Res.enemySheet.getFrame(2);
								GCanvas.batch.drawFrame(Res.enemySheet.texture, drawX, itemY - 40, 33);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public final void drawBarV(int x, int y, int width, int height) {
		// The bar is a 2-pixel line centred in its box and 10 shorter than its height.
		GCanvas.batch.setColor(15321496);
		GCanvas.batch.fillRect(width / 2 + x - 1, y, 2, height - 10);
	}

	@Override
	public final void drawKnobV(int x, int y, int width, int height) {
		// The knob is centred in its box and stretched to its height, and is drawn only while the
		// panel is shown and the enemy sheet is loaded.
		if (!hidden) {
			if (Res.enemySheet != null) {
				ImageTexture knob = Res.enemySheet.getFrame(1);
				GCanvas.batch.drawFrameRotated(knob, width / 2 + x, height / 2 + y, knob.getWidth(), height, 3, 0);
			}
		}
	}
}
