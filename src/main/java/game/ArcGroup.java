/*
 * Builds and runs a touch-tracing challenge. It holds a sequence of HitTarget pieces, placed
 * either at given coordinates or on distinct random cells of a 3x3 grid, and joins them with rows
 * of dot actors that fade in one segment at a time. update, act and draw reach a piece only after
 * its reveal time has passed. A trace must begin with a touch on piece 0; drags then go to the
 * piece at currentIndex, fade that segment's dots, and move on when the piece finishes, while a -1
 * result misses all later pieces. dispose nulls both lists, so it must be the last call.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.pub.ImageTexture;
import com.game.pub.MathUtil;

import java.util.ArrayList;

public final class ArcGroup implements Scene {

	/**
	 * Index of the piece that receives drags. It becomes 1 once piece 0 accepts the opening touch
	 * and grows by one each time a piece finishes without a -1 result.
	 */
	private int currentIndex;
	private ArrayList<HitTarget> pieces;
	/**
	 * Dots are kept in segment order, and each is named with the index of the piece its segment
	 * leads into; touchDragged matches that name against currentIndex.
	 */
	private ArrayList<Actor> dots;
	/**
	 * Both update and act add the frame delta to this one field, so a frame that calls both
	 * advances the reveal by two deltas.
	 */
	private float elapsed;
	private float interval;
	private boolean touching;
	private int touchX;
	private int touchY;
	private int nextDotIndex = 0;

	public ArcGroup(GameMain gameMain, float initSpeed,
			int[] sumScore, int[] level) {
		pieces = new ArrayList<HitTarget>();
		dots = new ArrayList<Actor>();
		int length = sumScore.length;
		for (int i = 0; i < length; i++) {
			HitTarget piece = new HitTarget(sumScore[i], level[i], initSpeed,
					(i) * 0.5f + 0.2f, gameMain);
			piece.setGroupIndex(i);
			pieces.add(piece);
		}
		interval = 0.1f;
		for (int i = 1; i < length; i++) {
			float angle = MathUtil.angleBetween(sumScore[i - 1], level[i - 1],
					sumScore[i], level[i]);
			float dist = (int) MathUtil.distance(sumScore[i - 1], level[i - 1],
					sumScore[i], level[i]);
			// One dot per whole 20 units of length. A 120-unit segment gets 6 dots, a 120x120
			// diagonal (169 after truncation) gets 8, and a segment shorter than 20 gets none.
			int dotNum = (int) dist / 20;
			for (int n = 0; n < dotNum; n++) {
				Actor actor = new Actor();
				actor.setName("" + i);
				int[] point = MathUtil
						.interpolatePoint(sumScore[i - 1], level[i - 1],
								sumScore[i], level[i], dotNum + 1, n + 1);
				actor.setPosition(point[0], point[1]);
				actor.setColor(1, 1, 1, 0);
				actor.setRotation(angle);
				// Segment i starts fading in at interval*i and spreads its dots over half an
				// interval. With i 1 and dotNum 6, dot 0 waits 0.1 s and dot 5 about 0.142 s, and
				// each reaches 0.7 alpha in about 0.017 s.
				actor.addAction(Actions.delay(n * interval / dotNum / 2 + interval * i,
						Actions.alpha(0.7f, interval / dotNum)));
				dots.add(actor);
			}
		}
	}

	public ArcGroup(GameMain gameMain, int randomPieceCount, float initSpeed) {
		pieces = new ArrayList<HitTarget>();
		dots = new ArrayList<Actor>();
		randomPieceHit(gameMain, randomPieceCount, initSpeed);
	}

	private void randomPieceHit(GameMain gameMain, int randomPieceCount,
			float initSpeed) {
		nextDotIndex = 0;
		int[] selected = new int[randomPieceCount];
		// A pool of cells for a 3x3 grid. Entry 0 keeps its default 0, so each entry equals its
		// own index until it is marked -1 as used or blocked.
		int[] targets = new int[9];
		targets[1] = 1;
		targets[2] = 2;
		targets[3] = 3;
		targets[4] = 4;
		targets[5] = 5;
		targets[6] = 6;
		targets[7] = 7;
		targets[8] = 8;
		for (int col = 0; col < randomPieceCount; col++) {
			int n;
			do {
				// The loop retries until it hits an unmarked cell, so randomPieceCount must not
				// exceed the cells left pickable after midpoint blocking, or it never ends.
				n = MathUtil.randomInRange(0, 8);
			} while (targets[n] == -1);
			selected[col] = targets[n];
			targets[n] = -1;
			if (col > 0) {
				// 求出当前横纵坐标与上一点的横纵坐标的差绝对值
				// Not adjacent to the previous point: its midpoint can no longer be picked
				int sumSelectedScoreRow = selected[col] / 3;
				int levelSelectedRow = selected[col - 1] / 3;
				int sumSelectedColumn = selected[col] % 3;
				int levelSelectedColumn = selected[col - 1] % 3;
				// A cell's row is index/3 and its column index%3. Cells 0 and 8 differ by 2 in
				// both, and their sum 8 is even, so cell 4 between them is blocked. Cells 0 and 5
				// sum to 5, no cell sits at their midpoint, and nothing is blocked.
				if (Math.abs(sumSelectedScoreRow - levelSelectedRow) > 1
						|| Math.abs(sumSelectedColumn - levelSelectedColumn) > 1) {
					int pairSum = selected[col] + selected[col - 1];
					if (pairSum % 2 == 0) {
						targets[pairSum / 2] = -1;
					}
				}
			}
		}
		int[] sumScore = new int[randomPieceCount];
		int[] level = new int[randomPieceCount];
		for (int col = 0; col < randomPieceCount; col++) {
			// The column gives 120, 240 or 360 and the row gives 307, 427 or 547, so cell 5 maps
			// to (360, 427).
			sumScore[col] = (selected[col] % 3) * 120 + 120;
			level[col] = ((selected[col] / 3) * 120 + 307);
		}

		for (int i = 0; i < randomPieceCount; i++) {
			HitTarget piece = new HitTarget(sumScore[i], level[i], initSpeed,
					i * 0.5f + 0.2f, gameMain);
			piece.setGroupIndex(i);
			pieces.add(piece);
		}
		interval = 0.1f;
		for (int i = 1; i < randomPieceCount; i++) {
			float angle = MathUtil.angleBetween(sumScore[i - 1], level[i - 1],
					sumScore[i], level[i]);
			float dist = (int) MathUtil.distance(sumScore[i - 1], level[i - 1],
					sumScore[i], level[i]);
			int dotNum = (int) dist / 20;
			for (int n = 0; n < dotNum; n++) {
				Actor actor = new Actor();
				actor.setName("" + i);
				int[] point = MathUtil.interpolatePoint(sumScore[i - 1],
						level[i - 1], sumScore[i], level[i], dotNum + 1,
						n + 1);
				actor.setPosition(point[0], point[1]);
				actor.setColor(1, 1, 1, 0);
				actor.setRotation(angle);
				actor.addAction(Actions.delay(n * interval / dotNum / 2 + interval * i,
						Actions.alpha(0.7f, interval / dotNum)));
				dots.add(actor);
			}
		}
	}

	@Override
	public int getFirstIndex() {
		return pieces.get(0).getFirstIndex();
	}

	@Override
	public int getStatus() {
		return 0;
	}

	@Override
	public void update() {
		elapsed += Gdx.graphics.getDeltaTime();
		// Piece i joins once elapsed reaches i*interval: piece 0 at once, piece 3 after 0.3 s.
		int tmp = (int) (elapsed / interval);
		for (int i = 0; i < pieces.size(); i++) {
			if (i <= tmp)
				pieces.get(i).update();
		}
	}

	@Override
	public void act(float delta) {
		elapsed += Gdx.graphics.getDeltaTime();
		int tmp = (int) (elapsed / interval);
		for (int i = 0; i < pieces.size(); i++) {
			if (i <= tmp)
				pieces.get(i).act(delta);
		}
	}

	@Override
	public void draw(NumberDrawer nd) {
		ImageTexture dot = Res.ui.getFrame(6);

		nd.setDisabled(true);
		nd.batch.begin();
		for (int i = 0; i < dots.size(); i++) {
			Actor actor = dots.get(i);
			// Dot fade actions advance only here, so they pause whenever draw is not called.
			actor.act(Gdx.graphics.getDeltaTime());
			dot.setColor(actor.getColor());
			nd.drawFrameSlice(dot, actor.getX(), actor.getY(), dot.getWidth(), dot.getHeight(), dot
					.getWidth() / 2, dot.getHeight() / 2, actor.getRotation(), 3,
					false, false);
		}
		nd.batch.end();
		nd.setDisabled(false);

		int tmp = (int) (elapsed / interval);
		for (int i = 0; i < pieces.size(); i++) {
			if (i <= tmp)
				pieces.get(i).draw(nd);
		}
		if (touching) {
			nd.drawFrameRotated(Res.ui.getFrame(4), touchX, touchY, 60.0f, 60.0f, 3,
					0);
		}
	}

	@Override
	public void dispose() {
		if (pieces != null) {
			pieces.clear();
			pieces = null;
		}
		if (dots != null) {
			for (int i = 0; i < dots.size(); i++) {
				dots.get(i).clearListeners();
			}
			dots.clear();
			dots = null;
		}
	}

	@Override
	public void touchDown(int touchX, int touchY) {
		int index = -1;
		for (int col = 0; col < pieces.size(); col++) {
			if (pieces.get(col).contains(touchX, touchY)) {
				index = col;
				break;
			}
		}
		if (index == 0) {
			touching = true;
			this.touchX = touchX;
			this.touchY = touchY;
			currentIndex = 0;
			HitTarget piece = pieces.get(currentIndex);
			piece.touchDown(touchX, touchY);
			// A -1 result from the opening touch ends the trace at once: every later piece is
			// missed and released.
			if (piece.getResult() == -1) {
				for (int n = 1; n < pieces.size(); n++) {
					pieces.get(n).miss();
					pieces.get(n).release();
				}
				return;
			}
			currentIndex = 1;
		} else if (index == -1) {
			return;
		} else {
			// A first touch on a piece other than piece 0 misses and releases pieces 1 onward
			// without starting a trace.
			for (int i = 1; i < pieces.size(); i++) {
				pieces.get(i).miss();
				pieces.get(i).release();
			}
		}
	}

	@Override
	public void touchUp(int touchX, int touchY) {
		touching = false;
	}

	@Override
	public void touchDragged(int x, int y) {
		if (!touching)
			return;
		this.touchX = x;
		this.touchY = y;
		// After the last piece finishes, currentIndex equals the piece count, and later drags only
		// move the touch marker.
		if (currentIndex > pieces.size() - 1)
			return;
		// Scanning continues after a hit, so one drag can fade several dots of the current
		// segment.
		for (int i = nextDotIndex; i < dots.size(); i++) {
			Actor actor = dots.get(i);
			if (actor.getName().equals("" + currentIndex)) {
				if (MathUtil.isWithinRadius(x, y, actor.getX(), actor.getY()) == true) {
					actor.addAction(Actions.alpha(0, 0.4f));
					nextDotIndex = (i + 1);
				}
			}
		}
		pieces.get(currentIndex).touchDragged(x, y);
		if (pieces.get(currentIndex).isFinished()) {
			if (pieces.get(currentIndex).getResult() == -1) {
				for (int i = currentIndex + 1; i < pieces.size(); i++) {
					pieces.get(i).miss();
					pieces.get(i).release();
				}
			} else {
				currentIndex++;
			}
			Gdx.app.log("ArcGroup", "curIndex = " + currentIndex);
		}
	}

	@Override
	public boolean isFinished() {
		return pieces.get(pieces.size() - 1).isFinished();
	}

	@Override
	public int getStartX() {
		return pieces.get(currentIndex).getStartX();
	}

	@Override
	public int getStartY() {
		return pieces.get(currentIndex).getStartY();
	}

	@Override
	public int getResult() {
		return pieces.get(currentIndex).getResult();
	}

}
