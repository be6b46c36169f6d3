/*
 * Draws the end-of-round result panel and handles its buttons. build prepares the buttons, star
 * and badge actors, particle effects and a Scene2D stage for the current play mode. draw then
 * renders either the win/lose layout (playMode 0) or, for other modes, a level-up panel or a score
 * summary chosen by levelUpMode, and finishes by drawing and acting the stage. Star and badge
 * pop-ins run as Scene2D actions whose actor scales size the drawn frames; they start only after
 * onEnter sets resultShown, and stars two and three also wait for flags set through enableStar2
 * and enableStar3. Button presses return through onFinished by numeric id, and tutorial steps can
 * limit which ids take effect.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.game.pub.AlignedImage;
import com.game.pub.GCanvas;
import com.game.pub.ImageTexture;
import com.game.pub.MathUtil;
import com.game.pub.SkillUpDialog;
import com.game.pub.TouchState;
import com.game.pub.ImageFactory;
import com.belrinix.ui.PagedScrollPane;
import com.belrinix.widget.AnimatedSprite;
import com.belrinix.widget.SpriteListener;

/**
 * Acts as the SpriteListener for its own buttons, so their ids reach onFinished. As the Renderer
 * passed to the PagedScrollPane, it draws the list rows and scrollbar in drawTrack, drawBarV and
 * drawKnobV.
 */
public final class EndScreen extends AlignedImage implements com.belrinix.ui.Renderer, SpriteListener
{
	/**
	 * Static, so the choice between the level-up panel and the score summary outlives any one
	 * EndScreen. Button 900 sets it and button 1 clears it.
	 */
	public static boolean levelUpMode = false;

	/**
	 * Created only once, with a 480x854 StretchViewport over GCanvas's batch. It holds the reward
	 * list, the badge actor and the tutorial finger.
	 */
	private Stage stage;
	
	/**
	 * Ids passed to the sprites: retry 900, menu 901, share 902, next 903, rank 0, back 1 and
	 * bonus 832. Retry, share, rank and back are created only when playMode is 1, and the bonus
	 * button only in other modes on non-lite builds.
	 */
	private AnimatedSprite retryButton;
	private AnimatedSprite menuButton;
	private AnimatedSprite shareButton;
	private AnimatedSprite nextButton;
	private AnimatedSprite rankButton;
	private AnimatedSprite backButton;
	private AnimatedSprite bonusButton;
	
	/**
	 * The badge is drawn at this actor's scale. badgeShown keeps the shrink action from being
	 * added again on later frames.
	 */
	private Actor badgeActor;
	private boolean badgeShown;
	/**
	 * In each star pair, the first actor's scale sizes the star and the effect actor's scale sizes
	 * the glow behind it. Each shown flag starts that pair's actions once per build.
	 */
	private Actor starActor1;
	private Actor star1Effect;
	private boolean star1Shown;
	private Actor starActor2;
	private Actor star2Effect;
	private boolean star2Shown;
	private Actor starActor3;
	private Actor star3Effect;
	private boolean star3Shown;
	
	/**
	 * lvFloat, winStar and loseStar are loaded only while null, so later builds reuse them.
	 * skillStar is reloaded on every build that takes the non-lite branch.
	 */
	private ParticleStateEffect skillStar;
	private ParticleStateEffect lvFloat;
	private ParticleStateEffect winStar;
	private ParticleStateEffect loseStar;
	/**
	 * Set while the level-up panel is drawn. onFinished uses the last values as the origin of the
	 * starFly burst, 100 above labelY.
	 */
	private float labelX;
	private float labelY;
	
	/**
	 * True from onEnter until an exit button starts the slide-out. While false, no new star or
	 * badge animation begins.
	 */
	private boolean resultShown = false;
	
	private final String tag = "EndActor";

	/**
	 * Grows by one on each frame drawn while a level-up is available, and rotates the light rays
	 * behind the retry button.
	 */
	private int spinAngle = 0;

	/**
	 * Both arrays are indexed by GameMain.getStageIndex, so that index must stay within 0..3.
	 */
	private final int[] levelOffsets = new int[]{20, 5, 25, 20};
	private final float[] levelScales = new float[]{1.0f, 0.85f, 0.85f, 0.8f};
	
	/**
	 * Only stores the game. build must run before draw, because draw uses the buttons, actors,
	 * stage and list view that build creates.
	 */
	public EndScreen(GameMain game)
	{
		this.game = game;
	}
	
	/**
	 * Resets all star and badge state each time it runs, so calling it again replays the pop-in
	 * animations.
	 */
	public final void build()
	{
		menuButton = new AnimatedSprite(901, Res.endSheet.getFrame(5), 0, 0,
				0, 0, 0, 0, this);
		nextButton = new AnimatedSprite(903, Res.ui.getFrame(18), 0, 0,
				0, 0, 0, 0, this);
		nextButton.setSizeScale(0.9f);
		
		badgeShown = false;
		badgeActor = new Actor();
		
		star1Shown = false;
		useStar2 = false;
		starActor1 = new Actor();
		star1Effect = new Actor();
		star2Shown = false;
		useStar3 = false;
		starActor2 = new Actor();
		star2Effect = new Actor();
		star3Shown = false;
		starActor3 = new Actor();
		star3Effect = new Actor();

		// The stage survives rebuilds. Each build clears its actors and removes, then re-adds, it
		// as an input processor.
		if (stage == null)
			stage = new Stage(new StretchViewport(480.0f, 854.0f), GCanvas.batch.batch);
		stage.dispose();
		stage.clear();
		GCanvas.removeInputProcessor(stage);
		GCanvas.addInputProcessor(stage);
		
		// draw's non-zero playMode path uses shareButton, retryButton, rankButton, backButton and
		// listView. That path therefore relies on build having run with playMode 1.
		if (GameMain.playMode == 1)
		{
			retryButton = new AnimatedSprite(900, Res.endSheet.getFrame(4), 0, 0,
					0, 0, 0, 0, this);
			shareButton = new AnimatedSprite(902, Res.endSheet.getFrame(7), 0, 0,
					0, 0, 0, 0, this);
			rankButton = new AnimatedSprite(0, Res.endSheet.getFrame(6), 0, 0,
					0, 0, 0, 0, this);
			backButton = new AnimatedSprite(1, Res.ui.getFrame(8), 0, 0,
					0, 0, 0, 0, this);
			rankButton.setVariant(1);
			shareButton.setVariant(2);
			
			// A counting pass, then a filling pass, sizes rewardIndices exactly. For example, item
			// scores [0,3,0,1] give count 2 and rewardIndices [1,3]. If no item scored, the array
			// is empty and the list content height is 0.
			int count = 0;
			for (int j = 0; j < game.items.length; ++j)
			{
				if (game.items[j].getScore() > 0)
				{
					++count;
				}
			}
			rewardIndices = new int[count];
			int counter = 0;
			for (int k = 0; k < game.items.length; ++k)
			{
				if (game.items[k].getScore() > 0)
				{
					rewardIndices[counter] = k;
					++counter;
				}
			}
			
			listListener = this;
			// Prepare the list view for rewards
			listView = PagedScrollPane.create(listY, listWidth, 370, listHeight, this.stage, listListener);
			// The 60-pixel row height matches the 60 * i row step in drawTrack. For example, three
			// rewards give a content height of 180.
			listContentHeight = 60 * rewardIndices.length;
			listView.setContentSize(listWidth - 4, listContentHeight);
			listView.setScrollingDisabled(true, false);
			listView.layout();
			listView.setVerticalBarSize(30, listHeight);
			listView.setVerticalKnobSize(30, 50);
		}
		else
		{
			if (!BuildConfig.lite)
			{
				// This sprite's listener is game.screen, not this object, so its clicks do not
				// reach onFinished.
				bonusButton = new AnimatedSprite(832, Res.ui.getFrame(14), 0, 0, 0, 0, 0, 0, game.screen, new Oscillator(1.0f, 1.0f));
				skillStar = ImageFactory.load("skillstar");
				skillStar.start();
			}
		}
		
		if (GameMain.canLevelUp())
		{
			if (lvFloat == null)
			{
				lvFloat = ImageFactory.load("lvfloat");
				lvFloat.start();
			}
			
			// The tutorial finger appears only in game mode 1 once Tutorial.shown[12] is set. It
			// sits at y 320, or at 300 when at least one badge exists.
			if (GameMain.getGameMode() == 1 && Tutorial.shown[12])
			{
				final ImageTexture finger = Res.ui.getFrame(34);
				// Clears earlier actions so a rebuild does not stack a second endless bobbing loop
				// on the same finger.
				finger.colorTarget.clearActions();
				int dy = 0;
				dy = GameMain.getBadgeCount() > 0 ? 20 : dy;
				final int cy = 320 - dy;
				finger.colorTarget.setVisible(true);
				finger.colorTarget.setPosition(680.0f, cy);
				
				// Slide in after a delay, then keep bobbing
				finger.colorTarget.addAction(Actions.delay(1.5f,
						Actions.sequence(
						Actions.moveTo(370f, cy, 0.5f),
						Actions.forever(Actions.sequence(
						Actions.moveBy(10f, 10f, 0.4f),
						Actions.moveBy(-10f, -10f, 0.4f))))
								));
				// Adding the finger to the stage lets stage.act in draw run its actions: a 1.5 s
				// wait, a 0.5 s slide from x 680 to 370, then a repeating 0.8 s bob of 10 pixels
				// down-right and back.
				stage.addActor(finger.colorTarget);
			}
		}

		if (game.lastWon)
		{
			if (winStar == null)
			{
				winStar = ImageFactory.load("winstar");
				winStar.start();
			}
		}
		else
		{
			if (loseStar == null)
			{
				loseStar = ImageFactory.load("losestar");
				loseStar.start();
			}
		}
	}
	
	/**
	 * Must run for any star or badge animation to start, because draw checks resultShown. When the
	 * level has ended in game mode 1 with at least 20 teeth, it also moves the tutorial to step
	 * 10.
	 */
	public final void onEnter()
	{
		resultShown = true;
		if (GameMain.levelEnded)
		{
			final boolean newRecord = GameMain.newBest;
			
			if (GameMain.getGameMode() == 1
					&& GameMain.getTeeth() >= 20)
			{
				Tutorial.setStep(10);
			}
		}
	}
	
	GameMain game;
	
	/**
	 * Ends GCanvas's batch on entry and begins it again before each of its two returns, so the
	 * stage can draw with the shared batch in between.
	 */
	@Override
	public final void draw(Batch spriteBatch, float delta)
	{
		GCanvas.batch.endBatch();
		
		final float cx = getX();
		final float cy = getY();
		
		final ImageTexture panel = Res.bg.getFrame(3);
		final float frameWidth = panel.getWidth();
		final float frameHeight = panel.getHeight();
		float tx = cx;
		tx += 0;
		float ty = cy;
		ty += 0;
		// The background panel is stretched by this actor's own scale, so scaling the EndScreen
		// scales the panel.
		float dyn = frameHeight * getScaleY();
		float dxn = frameWidth * getScaleX();
		GCanvas.batch.drawFrameRotated(panel, tx, ty, dxn, dyn, 33,
				0);
		
		//Background Image
		GCanvas.batch.drawFrame(Res.bg.getFrame(1), tx, ty - 30, 33);

		// Mode: Win / Lose result
		if (GameMain.playMode == 0)
		{
			// Every playMode 0 position below is an offset from panelY, which is 664 above the
			// actor's y.
			final float panelY = cy - 664;
			if (game.lastWon)
			{
				// Reward amount, centered
				final int titleY = (int)panelY + 415;
				final int labelWidth = Res.endSheet.getFrame(14).width;
				final int prefixWidth = Res.endSheet.getFrame(16).width;
				final int digitSpacing = Res.endSheet.getFrame(15).width / 10 - 4;
				// Centers the reward row on x 240. For example, a 100-wide label, a 20-wide prefix
				// and a 240-wide digit strip give a spacing of 240/10-4 = 20. A reward of 150 then
				// gives 100+20+3*20 = 180, so drawing starts at 240-90 = 150.
				final int totalWidth = labelWidth + prefixWidth + ("" + game.getRewardAmount()).length() * digitSpacing;
				// The return value is ignored: the next line draws Res.endSheet.texture, which
				// follows this get.
				Res.endSheet.getFrame(14);
				GCanvas.batch.drawFrame(Res.endSheet.texture, 240 - totalWidth/2, titleY, 6);
				Res.endSheet.getFrame(16);
				GCanvas.batch.drawFrame(Res.endSheet.texture, 240 - totalWidth/2 + labelWidth, titleY, 6);
				Res.endSheet.getFrame(15);
				MathUtil.drawNumber(Res.endSheet.texture, game.getRewardAmount(), 10,
						labelWidth + (240 - totalWidth/2) + prefixWidth, titleY, 6, digitSpacing);
				
				// Empty star slots
				for (int slot = 0; slot < 3; slot++)
				{
					Res.endSheet.getFrame(13);
					// Empty slots sit at x 110, 240 and 370, with the middle slot raised 30. The
					// filled stars below use the same positions.
					GCanvas.batch.drawFrame(Res.endSheet.texture, slot * 130 + 110,
							(slot == 1 ? -30 : 0) + (panelY + 140f), 3);
				}
				
				if (resultShown)
				{
					if (game.getStarCount() > 0)
					{
						// The star starts at scale 4 and shrinks to 1 over 0.3 s while fading in,
						// then runs EnableStar2Action. Its glow waits 0.2 s, runs
						// Star1SoundAction, and grows from 0 to 1 over 0.1 s.
						if (!star1Shown)
						{
							starActor1.setScale(4);
							EnableStar2Action starCallback = new EnableStar2Action(this);
							starActor1.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1f, 1f, 0.3f), Actions.fadeIn(0.3f)), starCallback));
							Star1SoundAction effectCallback = new Star1SoundAction(this);
							star1Effect.setScale(0);
							star1Effect.addAction(Actions.delay(0.2f, Actions.sequence(effectCallback, Actions.scaleTo(1f, 1f, 0.1f))));
							star1Shown = true;
						}
						// The star actors are never added to the stage, so they are acted here
						// with the frame delta. Without these calls their actions would not
						// advance.
						starActor1.act(Gdx.graphics.getDeltaTime());
						star1Effect.act(Gdx.graphics.getDeltaTime());
						ImageTexture glow = Res.endSheet.getFrame(2);
						GCanvas.batch.drawFrameRotated(glow, 110f, (int)panelY + 140,
								star1Effect.getScaleX() * glow.getWidth(), star1Effect.getScaleY() * glow.getHeight(), 3, 0);
						ImageTexture starImage = Res.endSheet.getFrame(12);
						GCanvas.batch.drawFrameSlice(starImage, 110f, (int)panelY + 140,
								starActor1.getScaleX() * starImage.getWidth(), starActor1.getScaleY() * starImage.getHeight(),
								starActor1.getScaleX() * starImage.getWidth() / 2, starActor1.getScaleY() * starImage.getHeight() / 2,
								starActor1.getRotation(), 3, false, false);
					}
					
					// Besides needing two stars, this waits for useStar2, which is set only
					// through enableStar2. That delays the second star until it is turned on.
					if (game.getStarCount() >= 2 && useStar2)
					{
						if (!star2Shown)
						{
							starActor2.setScale(4);
							EnableStar3Action starCallback = new EnableStar3Action(this);
							starActor2.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1f, 1f, 0.3f), Actions.fadeIn(0.3f)), starCallback));
							Star2SoundAction effectCallback = new Star2SoundAction(this);
							star2Effect.setScale(0);
							star2Effect.addAction(Actions.delay(0.2f, Actions.sequence(effectCallback, Actions.scaleTo(1f, 1f, 0.1f))));
							star2Shown = true;
						}
						starActor2.act(Gdx.graphics.getDeltaTime());
						star2Effect.act(Gdx.graphics.getDeltaTime());
						ImageTexture glow = Res.endSheet.getFrame(2);
						GCanvas.batch.drawFrameRotated(glow, 240f, (int)panelY + 140 - 30,
								star2Effect.getScaleX() * glow.getWidth(), star2Effect.getScaleY() * glow.getHeight(), 3, 0);
						ImageTexture starImage = Res.endSheet.getFrame(12);
						GCanvas.batch.drawFrameSlice(starImage, 240f, (int)panelY + 140 - 30,
								starActor2.getScaleX() * starImage.getWidth(), starActor2.getScaleY() * starImage.getHeight(),
								starActor2.getScaleX() * starImage.getWidth() / 2, starActor2.getScaleY() * starImage.getHeight() / 2,
								starActor2.getRotation(), 3, false, false);
					}
					
					// Likewise waits for useStar3, set only through enableStar3. Its sequence ends
					// with Star3DoneAction instead of enabling a further star.
					if (game.getStarCount() >= 3 && useStar3)
					{
						if (!star3Shown)
						{
							starActor3.setScale(4);
							Star3DoneAction starCallback = new Star3DoneAction(this);
							starActor3.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1f, 1f, 0.3f), Actions.fadeIn(0.3f)), starCallback));
							Star3SoundAction effectCallback = new Star3SoundAction(this);
							star3Effect.setScale(0);
							star3Effect.addAction(Actions.delay(0.2f, Actions.sequence(effectCallback, Actions.scaleTo(1f, 1f, 0.1f))));
							star3Shown = true;
						}
						starActor3.act(Gdx.graphics.getDeltaTime());
						star3Effect.act(Gdx.graphics.getDeltaTime());
						ImageTexture glow = Res.endSheet.getFrame(2);
						GCanvas.batch.drawFrameRotated(glow, 370f, (int)panelY + 140,
								star3Effect.getScaleX() * glow.getWidth(), star3Effect.getScaleY() * glow.getHeight(), 3, 0);
						ImageTexture starImage = Res.endSheet.getFrame(12);
						GCanvas.batch.drawFrameSlice(starImage, 370f, (int)panelY + 140,
								starActor3.getScaleX() * starImage.getWidth(), starActor3.getScaleY() * starImage.getHeight(),
								starActor3.getScaleX() * starImage.getWidth() / 2, starActor3.getScaleY() * starImage.getHeight() / 2,
								starActor3.getRotation(), 3, false, false);
					}
				}
				
				// New Badge
				if (GameMain.newStageBest && resultShown)
				{
					if (!badgeShown)
					{
						badgeActor.setScale(4);
						StageBadgeSoundAction callback = new StageBadgeSoundAction(this);
						// The badge shrinks from scale 4 to 1 over 0.3 s with a pow5In ease, then
						// runs StageBadgeSoundAction.
						badgeActor.addAction(Actions.sequence(Actions.scaleTo(1f,1f,0.3f,Interpolation.pow5In), callback));
						stage.addActor(badgeActor);
						badgeShown = true;
					}
					badgeActor.act(Gdx.graphics.getDeltaTime());
					ImageTexture badge = Res.endSheet.getFrame(1);
					GCanvas.batch.drawFrameRotated(badge, cx + 152f, cy - 590f - 23f, badgeActor.getScaleX() * badge.getWidth(), 
							badgeActor.getScaleY() * badge.getHeight(), 3, 0);
				}
				
				// Unlock notices
				int hintY = (int)panelY + 500;
				boolean hasHint = false;
				if (game.newSkillId != -1)
				{
					Res.endSheet.getFrame(7);
					GCanvas.batch.drawFrame(Res.endSheet.texture, 55f, hintY, 20);
					hintY += 35;
					hasHint = true;
				}
				if (game.newItemId != -1)
				{
					Res.endSheet.getFrame(8);
					GCanvas.batch.drawFrame(Res.endSheet.texture, 55f, hintY, 20);
					hasHint = true;
				}
				if (hasHint && winStar != null)
				{
					GCanvas.batch.drawParticles(winStar, 240f, (int)panelY + 500 + 50);
				}
			}
			else
			{
				Res.endSheet.getFrame(9);
				GCanvas.batch.drawFrame(Res.endSheet.texture, 240f, panelY, 3);
				Res.endSheet.getFrame(17);
				GCanvas.batch.drawFrame(Res.endSheet.texture, 240f, 60f + panelY, 17);
				GameMain.drawEnemy(GCanvas.batch, game.currentEnemy(), 140, (int)panelY + 60 + 20, 40);
				
				// Medals still to be won from this enemy
				boolean hasMedal = false;
				int medalY = (int)panelY + 400;
				// A medal is listed only when it is defined (above 0) and not yet held. Medals
				// stack 69 apart, and iconFor picks each icon frame.
				if (game.currentEnemy().getFirstMedal() > 0 && !game.currentEnemy().hasFirstMedal())
				{
					Res.endSheet.getFrame(iconFor(game.currentEnemy().getFirstMedal()));
					GCanvas.batch.drawFrame(Res.endSheet.texture, 45f, medalY, 20);
					medalY += 69;
					hasMedal = true;
				}
				if (game.currentEnemy().getSecondMedal() > 0 && !game.currentEnemy().hasSecondMedal())
				{
					Res.endSheet.getFrame(iconFor(game.currentEnemy().getSecondMedal()));
					GCanvas.batch.drawFrame(Res.endSheet.texture, 45f, medalY, 20);
					medalY += 69;
					hasMedal = true;
				}
				if (game.currentEnemy().getThirdMedal() > 0 && !game.currentEnemy().hasThirdMedal())
				{
					Res.endSheet.getFrame(iconFor(game.currentEnemy().getThirdMedal()));
					GCanvas.batch.drawFrame(Res.endSheet.texture, 45f, medalY, 20);
					hasMedal = true;
				}
				if (hasMedal && loseStar != null)
				{
					GCanvas.batch.drawParticles(loseStar, 240f, (int)panelY + 400 + 80);
				}
			}
			
			// Hit statistics
			final int statsY = (int)panelY + 250;
			// The frame's texture holds three bands stacked vertically, and column col draws band
			// col. For example, a 90-high texture gives 30-high bands taken from source y 0, 30
			// and 60.
			Res.endSheet.getFrame(5);
			for (int col = 0; col < 3; col++)
			{
				GCanvas.batch.drawFrameAt(Res.endSheet.texture, col * 125 + 115, statsY,
						0, Res.endSheet.texture.height * col / 3, Res.endSheet.texture.width, Res.endSheet.texture.height / 3, 33);
			}
			Res.ui.getFrame(51);
			MathUtil.drawNumber(Res.ui.texture, GameMain.perfectHits, 10, 115, statsY + 35, 33,
					Res.ui.texture.width / 10 - 2);
			Res.ui.getFrame(52);
			// The middle count is the hits that were neither perfect nor missed. For example, 50
			// total, 30 perfect and 5 missed show 15.
			MathUtil.drawNumber(Res.ui.texture, GameMain.totalHits - GameMain.perfectHits - GameMain.missedHits, 10, 240, statsY + 35, 33,
					Res.ui.texture.width / 10 - 2);
			Res.ui.getFrame(53);
			MathUtil.drawNumber(Res.ui.texture, GameMain.missedHits, 10, 365, statsY + 35, 33,
					Res.ui.texture.width / 10 - 2);
			
			// Item counts
			for (int slot = 0; slot < 2; slot++)
			{
				// Each character owns two consecutive item frames. Tile 1 uses frames 0 and 1, and
				// tile 3 uses frames 4 and 5.
				final int base = (game.getCharacter().getTileIndex() - 1) * 2;
				Assets.items.getFrame(base + 0 + slot);
				GCanvas.batch.drawFrame(Assets.items.texture, slot * 160 + 125, (int)panelY + 330, 3);
				GCanvas.batch.setColor(0xffffff);
				int itemCount;
				if (slot == 0)
				{
					itemCount = GameMain.getFirstItemCount();
				}
				else
				{
					itemCount = GameMain.getSecondItemCount();
				}
				GCanvas.batch.drawText("X" + itemCount, slot * 160 + 125 + 25, (int)panelY + 330, 6);
			}
			
			// Separator
			GCanvas.batch.drawFrame(Res.ui.getFrame(69), (int)cx, (game.lastWon ? 480 : 375) + (int)panelY, 3);
			
			final int menuX = (int)(cx - 145f);
			final int menuY = (int)panelY + 636;
			final int bw = Res.endSheet.getFrame(5).getWidth();
			final int bh = Res.endSheet.getFrame(5).getHeight();
			menuButton.setPosition(menuX, menuY);
			// setPosition takes the center. The bounds start half a frame up and left, so the
			// touch area is centered on the drawn button.
			menuButton.setBounds(menuX-bw/2, menuY-bh/2, bw, bh);
			menuButton.draw(GCanvas.batch);
			
			int nextY = (int)panelY + 655;
			final int nextX = (int)(160f + cx);
			final int cw = Res.ui.getFrame(18).getWidth();
			final int ch = Res.ui.getFrame(18).getHeight();
			nextButton.setPosition(nextX, nextY);
			nextButton.setBounds(nextX-cw/2, nextY-ch/2, cw, ch);
			nextButton.draw(GCanvas.batch);
			
			if (!BuildConfig.lite && bonusButton != null)
			{
				bonusButton.setPosition(240f, nextY - 10);
				bonusButton.updateBounds();
				bonusButton.draw(GCanvas.batch);
				if (skillStar != null)
				{
					nextY -= 10;
					GCanvas.batch.drawParticles(skillStar, 240f, nextY);
				}
			}

			// Returns after flushing the stage so the arcade drawing below is skipped for playMode
			// 0.
			stage.draw();
			stage.act();
			GCanvas.batch.beginBatch();
			
			return;
		}
		
		// Mode: Arcade (Level Up)
		if (levelUpMode)
		{
			float ty0 = cy;
			ty0 += -664;
			TouchState.clearTouchIds();
			backButton.setPosition((int)(cx - frameWidth/2f + 45f + 35), (int)(210f + ty0 - 140f));
			backButton.updateBounds();
			backButton.draw(GCanvas.batch);
			
			labelY = ty0 + 305;
			ImageTexture flower = GameMain.getStageIcon(GameMain.getLevelIndex());
			// Each stage index has its own horizontal offset and scale for the stage icon, taken
			// from levelOffsets and levelScales.
			labelX = cx - 70f + levelOffsets[GameMain.getStageIndex(GameMain.getLevelIndex())];
			float scale = levelScales[GameMain.getStageIndex(GameMain.getLevelIndex())];
			GCanvas.batch.drawFrameRotated(flower, labelX, labelY,
					flower.getWidth() * scale, flower.getHeight() * scale,
					33, 0);
			GCanvas.batch.drawFrame(Res.endSheet.getFrame(3), cx - 70f, labelY, 3);
			
			GCanvas.batch.setFont(GameScreen.levelSheet);
			GCanvas.batch.drawText("LV." + (GameMain.getLevelIndex()+1),
					cx - 70f, labelY,
					3);
			
			// Experience bar
			GCanvas.batch.drawFrame(Res.endSheet.getFrame(18), cx + 115f, labelY - 35f, 33);
			ImageTexture texture = Res.endSheet.getFrame(19);
			// The bar texture holds 8 vertical bands. count % 9 of them, 0 to 8, are stacked
			// upward, each overlapping the previous by 9 pixels. For example, level index 12 draws
			// 3 bands.
			final int height = texture.getHeight()/8;
			final int count = GameMain.getLevelIndex();
			GCanvas.batch.setDisabled(true);
			GCanvas.batch.batch.begin();
			for (int l=0; l<(count % 9);l++)
			{
				GCanvas.batch.drawFrameAt(texture, cx + 115f, labelY - 35f - 4f - (height-9) * l,
						0, texture.getHeight() - (l+1)*height, texture.getWidth(), height, 33);
			}
			GCanvas.batch.batch.end();
			GCanvas.batch.setDisabled(false);
			
			int y = (int)(labelY - 10f);
			int x = (int)(cx + 115f);
			rankButton.setPosition(x, y);
			rankButton.updateBounds();
			rankButton.draw(GCanvas.batch);
			// Shows the level-up cost 40 pixels below the rank button's center.
			GCanvas.batch.drawSignedNumber(Res.ui.getFrame(79), 1f, Res.ui.getFrame(61), GameMain.getLevelCost(), x, y+40, 3, false, 10, -6);

			// fx
			Assets.starFly.update(GCanvas.batch.batch, Gdx.graphics.getDeltaTime()/2f);
		}
		// Mode: Arcade Mode (Result)
		else
		{
			float ty0 = cy;
			ty0 += -590;
			
			// Clear Touch
			TouchState.clearTouchIds();
			
			// Draw the score
			final int score = GameMain.getScore();
			float scaleX_score = 1.0f;
			if ((""+score).length() > 6)
			{
				// Shrinks the score horizontally once its text exceeds 6 characters, for example
				// 1234567. A minus sign counts toward that length.
				scaleX_score = 0.8f;
			}
			GCanvas.batch.drawSignedNumber(null, scaleX_score, Res.ui.getFrame(55), score,
					cx, ty0, 17, 
					false, 10, -8);

			GCanvas.batch.setDisabled(true);
			GCanvas.batch.batch.begin();

			GCanvas.batch.setFont(GameScreen.showSheet);
			// The four stat rows start 110 below the score and sit 50 apart.
			ty0 += 110;
			Res.endSheet.getFrame(8);
			GCanvas.batch.drawFrame(Res.endSheet.texture, (int)(cx-170f), (int)ty0, 6);
			GCanvas.batch.drawText(""+GameMain.getMaxScore(), (int)(cx-100f), (int)(ty0), 6);
			ty0 += 50;
			Res.endSheet.getFrame(9);
			GCanvas.batch.drawFrame(Res.endSheet.texture, (int)(cx-170f), (int)ty0, 6);
			GCanvas.batch.drawText(""+GameMain.getEnemyIndex(), (int)(cx-100f), (int)(ty0), 6);
			ty0 += 50;
			Res.endSheet.getFrame(10);
			GCanvas.batch.drawFrame(Res.endSheet.texture, (int)(cx-170f), (int)ty0, 6);
			GCanvas.batch.drawText(""+GameMain.getMaxCombo(), (int)(cx-100f), (int)(ty0), 6);
			ty0 += 50;
			Res.endSheet.getFrame(11);
			GCanvas.batch.drawFrame(Res.endSheet.texture, (int)(cx-170f), (int)ty0, 6);
			GCanvas.batch.drawText(GameMain.getHpPercent() + "%", (int)(cx-100f), (int)(ty0), 6);

			GCanvas.batch.batch.end();
			GCanvas.batch.setDisabled(false);

			final int bx = (int)(cx + 120);
			// By this point ty0 is cy-590+260 = cy-330, so the retry button's center lands at
			// cy-440.
			final int by = (int)(ty0 - 110);
			final int bw = Res.endSheet.getFrame(4).getWidth();
			final int bh = Res.endSheet.getFrame(4).getHeight();

			if (GameMain.canLevelUp())
			{
				GCanvas.batch.setDisabled(true);
				GCanvas.batch.batch.begin();

				// Rotating light rays behind the retry button
				spinAngle++;
				int num = 12;
				Res.ui.getFrame(48);
				ImageTexture texLight = Res.ui.texture;
				// Twelve ray copies are drawn 360/12 = 30 degrees apart, all offset by spinAngle
				// so the fan turns.
				for (int r=0; r<num; r++)
				{
					GCanvas.batch.drawFrameArc(texLight, bx - texLight.getWidth()/2, by - texLight.getHeight(), 
							texLight.getWidth(), texLight.getHeight(), 
							texLight.getWidth()/2, texLight.getHeight(), spinAngle + r*360/num, false);
				}

				GCanvas.batch.batch.end();
				GCanvas.batch.setDisabled(false);
			}
			retryButton.setPosition(bx, by);
			retryButton.setBounds(bx-bw/2, by-bh/2, bw, bh);
			retryButton.draw(GCanvas.batch);

			if (GameMain.canLevelUp() && lvFloat != null)
			{
				GCanvas.batch.drawParticles(lvFloat, bx, by);
			}

			final int menuY = by + 100;
			final int cw = Res.endSheet.getFrame(5).getWidth();
			final int ch = Res.endSheet.getFrame(5).getHeight();
			menuButton.setPosition(bx, menuY);
			menuButton.setBounds(bx-cw/2, menuY-ch/2, cw, ch);
			menuButton.draw(GCanvas.batch);
			
			// New Badge
			if (GameMain.newBest && resultShown)
			{
				if (!badgeShown)
				{
					badgeActor.setScale(4);
					ScoreBadgeSoundAction callback = new ScoreBadgeSoundAction(this);
					badgeActor.addAction(Actions.sequence(Actions.scaleTo(1f,1f,0.3f,Interpolation.pow5In), callback));
					// Unlike the win path, this badge is not acted here. Its shrink advances only
					// through stage.act at the end of draw.
					stage.addActor(badgeActor);
					badgeShown = true;
				}
				ImageTexture badge = Res.endSheet.getFrame(1);
				
				GCanvas.batch.drawFrameRotated(badge, cx + 152f, cy - 590f - 23f, badgeActor.getScaleX() * badge.getWidth(), 
						badgeActor.getScaleY() * badge.getHeight(), 3, 0);
			}
		}
		
		{
			// Runs for both arcade views. The share and next buttons sit 150 to either side of cx,
			// above the panel's anchor.
			final int shareY = (int)cy - 20;
			final int shareX = (int)(cx-150);
			final int bw = Res.endSheet.getFrame(7).getWidth();
			final int bh = Res.endSheet.getFrame(7).getHeight();
			shareButton.setPosition(shareX, shareY);
			shareButton.setBounds(shareX-bw/2, shareY-bh/2, bw, bh);
			shareButton.draw(GCanvas.batch);
			
			final int nextY = shareY + 20;
			final int nextX = (int)(cx + 150);
			final int cw = Res.ui.getFrame(18).getWidth();
			final int ch = Res.ui.getFrame(18).getHeight();
			nextButton.setPosition(nextX, nextY);
			nextButton.setBounds(nextX-cw/2, nextY-ch/2, cw, ch);
			nextButton.draw(GCanvas.batch);
			
			// Separator
			GCanvas.batch.drawFrame(Res.ui.getFrame(69), (int)cx, (int)cy - 290, 3);
		}
		
		// Converts against the 854-high stage. With getY() at 700 and listHeight at 200, this
		// gives 854 - 630 = 224.
		listView.setY(854.0f - (getY() - 270f + listHeight));
		stage.draw();
		stage.act();
		GCanvas.batch.beginBatch();
	}
	
	/**
	 * Maps each list row to its item in game.items. Only items with a positive score are included,
	 * and build fills the array.
	 */
	private int[] rewardIndices;
	
	@Override
	public final void onFrame(int i, float x, float y, float touched)
	{
	}
	
	public PagedScrollPane listView = null;
	private com.belrinix.ui.Renderer listListener = null;
	/**
	 * Row drawing in drawTrack compares row centers against listHeight.
	 */
	private final int listWidth = 484;
	private int listHeight = 200;
	private int listContentHeight = 0;
	private int listY = 60;

	@Override
	public final void drawTrack(int x, int y, int width, int height)
	{
		String text;
		GCanvas.batch.setColor(0xffffff);
		for (int i = 0; i < rewardIndices.length; ++i)
		{
			if ((y + 30 + 60 * i) < -20)
			{
				continue;
			}
			
			if ((y + 30 + 60 * i) > listHeight + 26)
			{
				break;
			}
			
			game.items[rewardIndices[i]].draw(GCanvas.batch, x + 15 + 25, y + 30 + 60 * i);
			
			text = " x " + game.items[rewardIndices[i]].getScore();
			GCanvas.batch.drawText(text, 
					x + 15 + 30 + 25, y + 30 + 60 * i, 6);
		}

		// Prices are drawn in a second pass inside the same setDisabled and begin()/end() bracket used
		// for the other numbers.
		GCanvas.batch.setDisabled(true);
		GCanvas.batch.batch.begin();

		for (int i=0; i<rewardIndices.length; ++i)
		{
			if ((y + 30 + 60 * i) < -20)
			{
				continue;
			}

			if ((y + 30 + 60 * i) > listHeight + 26)
			{
				break;
			}
			
			// Shows each row's total value, unit price times score. For example, a price of 15 and
			// a score of 3 show 45.
			int price = game.items[rewardIndices[i]].getPrice() * game.items[rewardIndices[i]].getScore();
			GCanvas.batch.drawSignedNumber(null, 0.8f, Res.ui.getFrame(56), price, 
					x + 200, y + 30 + 60 * i, 6, true, 12, -6);
		}
		GCanvas.batch.batch.end();
		GCanvas.batch.setDisabled(false);
	}
	
	@Override
	public final void drawBarV(int x, int y, int width, int height)
	{
		GCanvas.batch.setColor(0xe9c998);
		// Draws the track as a 2-pixel line centered in the bar area, 10 pixels shorter than the
		// bar.
		GCanvas.batch.fillRect(x+width/2-1, y, 2, height-10);
	}
	
	@Override
	public final void drawKnobV(int x, int y, int width, int height)
	{
		ImageTexture texKnob = Res.ui.getFrame(66);

		final int bw = width;
		final int bh = height;
		int bcx = x + bw/2;
		int bcy = y + bh/2;
		// The knob is centered in its slot. It keeps the texture's width but takes the slot's
		// height.
		GCanvas.batch.drawFrameRotated(texKnob, bcx, bcy, texKnob.getWidth(), bh, 
				3, 0);
	}

	public final void onBack()
	{
		// The back action behaves like exit button 800 and passes through the same dialog and
		// tutorial checks.
		onFinished(800);
	}
	
	boolean useStar2;
	boolean useStar3;
	
	/**
	 * The only place useStar2 is set. draw shows the second star only after this call.
	 */
	static void enableStar2(EndScreen endScreen)
	{
		endScreen.useStar2 = true;
	}
	
	static void enableStar3(EndScreen endScreen)
	{
		endScreen.useStar3 = true;
	}
	
	/**
	 * Maps a medal type to an endSheet frame. Types 3 and 5 share frame 13, and any unlisted type
	 * gives frame 0.
	 */
	private static int iconFor(int type)
	{
		int index = 0;
		switch(type)
		{
		case 1:
			index = 9;
			break;
		case 2:
			index = 10;
			break;
		case 3:
		case 5:
			index = 13;
			break;
		case 4:
			index = 14;
			break;
		case 6:
			index = 11;
			break;
		case 7:
			index = 12;
			break;
		}
		
		return index;
	}

	@Override
	public final void onFinished(int buttonId)
	{
		// All buttons are ignored while the skill-up dialog is active.
		if (SkillUpDialog.isActive())
		{
			return;
		}
		
		// During the tutorial, only step 11 (retry, 900) and step 12 (rank, 0) respond. Every
		// other id, and every other step of 0 or more, does nothing.
		if (Tutorial.step >= 0)
		{
			if (Tutorial.step == 11)
			{
				switch (buttonId)
				{
				case 900:
					levelUpMode = true;
					TouchState.reset();
					
					final AlignedImage badgeImage = Res.endSheet.getFrame(1).colorTarget;
					badgeImage.setPosition(340f, 110f);
					badgeImage.setVisible(false);
					
					// Moves the tutorial from step 11 to step 12, passing through -1 first.
					Tutorial.setStep(-1);
					Tutorial.setStep(12);
					break;
				}
			}
			else if (Tutorial.step == 12)
			{
				switch (buttonId)
				{
				case 0:
					if (game.tryLevelUp())
					{
						Assets.starFly.trigger(labelX, labelY - 100f);
					}
					
					// hide finger
					Res.ui.getFrame(34).colorTarget.setVisible(false);
					Tutorial.setStep(-1);
					break;
				}
			}
		}
		else
		{
			// hide finger
			switch (buttonId)
			{
			case 900:
			case 903:
			case 800:
			case 901:
			case 902:
				Res.ui.getFrame(34).colorTarget.clearActions();
				Gdx.app.error(tag, "click : remove finger..");
				break;
			}

			// Handle the click event
			switch (buttonId)
			{
			case 900:
				levelUpMode = true;
				TouchState.reset();
				break;
			case 0:
				if (game.tryLevelUp())
				{
					Assets.starFly.trigger(labelX, labelY - 100f);
				}
				break;
			case 1:
				levelUpMode = false;
				TouchState.reset();
				break;
			case 903:
			case 800:
			case 902:
			{
				// EndScreenExitAction receives the button id. The panel keeps its x and heads to y -50
				// over 0.5 s.
				EndScreenExitAction backCallback = new EndScreenExitAction(this, buttonId);
				clearActions();
				addAction(Actions.sequence(
						Actions.moveTo(getX(), -50f, 0.5f,
								Interpolation.linear), 
								backCallback));
				// Prevent redraw the fade in stars
				resultShown = false;
				break;
			}
			case 901:
				// Opens the dialog with argument 0 in any nonzero game mode and 1 in mode 0, then
				// requests state 4.
				GCanvas.iap.showDialog(GameMain.getGameMode() != 0 ? 0 : 1);
				GameMain.requestState(4);
				break;
			}
		}
	}
}
