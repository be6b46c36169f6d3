/*
 * Draws a full-screen help panel with two tabs chosen by tapping touch regions 51 and 53: one
 * shows eight picture pages that slide sideways, the other shows rule images and text lines read
 * from a raw resource. The two arrow sprites and the close sprite report back through onFrame,
 * which animates the arrow hands, and onFinished, which starts a page slide or the exit. A slide
 * advances one step per draw through the shared fields spinning, spinReverse, reelOffset and
 * reelIndex. Exit moves the actor off over half a second, then switches screen or game state and
 * sets finished, after which draw does nothing.
 */
package game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrinix.cache.BinAsset;
import com.game.pub.AlignedImage;
import com.game.pub.GCanvas;
import com.game.pub.ImageTexture;
import com.game.pub.TouchState;
import com.belrinix.text.TextBlock;
import com.belrinix.widget.AnimatedSprite;
import com.belrinix.widget.SpriteListener;

public final class RouletteScreen extends AlignedImage implements SpriteListener {
   
	/**
	 * Set by the exit action; once true, draw returns at once.
	 */
	boolean finished;
   
    /**
     * Hand swing counter 0..31, advanced once per onFrame call from either arrow.
     */
    private int frame;

    private GameMain owner;
    private AnimatedSprite hud;
    /**
     * Sprite ids 801 and 802 are the values passed back to onFrame and onFinished.
     */
    private final AnimatedSprite[] arrows = { new AnimatedSprite(801, this), new AnimatedSprite(802, this) };
    private boolean spinning;
    private boolean spinReverse;
    /**
     * Horizontal slide offset in pixels, stepped by 25 per draw and reset to 0 once it passes 480
     * either way.
     */
    private int reelOffset;
    /**
     * Current page, kept in 0..7 by wrapping at both ends.
     */
    private int reelIndex;
    
	private boolean busy = false;
    
    private boolean selectedRight;


	private TextBlock reelItems;

	boolean fromMenu;

    /**
     * The text tab's lines come from raw resource 6 when languageIndex is 1 and from 7 otherwise,
     * laid out at width 400; a read failure is only printed, so construction still completes.
     */
    public RouletteScreen(GameMain owner,  boolean fromMenu) {
    	this.fromMenu = fromMenu;
        this.owner = owner;
        hud = new AnimatedSprite(0, Assets.ui.getFrame(28), 0, 0, 0,
                0, 0, 0, this);
      
        finished = false;
        spinning = false;
        spinReverse = false;
        reelOffset = 0;
        reelIndex = 0;
        if (Assets.helpBin==null) 
        	Assets.helpBin = BinAsset.load(GameScreen.coverImageName());
        
        GameScreen.loadHelpBin();
       
        if (reelItems == null) {
        	reelItems = new TextBlock();
        }
        try {
			reelItems.readFrom(Res.raw.openStream(
					GameScreen.languageIndex == 1? 6 : 7));
			reelItems.layoutLines(400, "/", "|", true, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    public final void requestExit() {
		busy = true;
	}

	@Override
	public final void draw(Batch batch, float parentAlpha) {
		if (finished) {
			return;
		}
		// Covers the whole 480x854 area with a fill using alpha argument 75 behind the panel, then
		// ends the current batch.
		GCanvas.batch.setColorAlpha(0, 0, 480, 854, 0, 75);
		GCanvas.batch.endBatch();
		
		float ax = getX();
		float ay = getY();
		float top = ay;
		//1 画背景
		{
			ImageTexture bg = Res.ui.getFrame(3);
			float bgx = ax;
			float bgy = ay;
			int rimW = bg.getWidth();
			int rimH = bg.getHeight();
			GCanvas.batch.drawFrameRotated(bg, bgx, 0.0f + bgy, rimW * getScaleX(), rimH * getScaleY(), 33, 0);
			
			ImageTexture closeFrame = Res.ui.getFrame(2);
			GCanvas.batch.drawFrame(closeFrame, bgx, bgy - 30 + 0, 33);
		
		}
		
		//2 画切换按钮
		ay = ay - 600;
		
		{

			
			ImageTexture pick1 = Res.ui.getFrame(18);
			ImageTexture pick2 = Res.ui.getFrame(17);

			// Both tab buttons draw half-height regions of the textures: the left one from the top
			// half, the right one from the bottom half, with the two frames swapped by
			// selectedRight.
			GCanvas.batch.drawFrameAt(selectedRight ? pick1 : pick2, 165, ay - 10, 0,	0, pick1.getWidth(),  pick1.getHeight() / 2, 3);
			GCanvas.batch.drawFrameAt(selectedRight ? pick2 : pick1, 315, ay - 10, 0, pick1.getHeight() / 2, pick1.getWidth(),  pick1.getHeight() / 2, 3);


			int buttonSizeW = pick1.getWidth();
			int buttonSizeH = 75;
			// Hit boxes are pick1's width by 75 pixels, centred on x 165 and 315 and starting 37
			// above the button line; a tap on either picks the tab and plays sound 5.
			TouchState.registerRegion(51, 165 - buttonSizeW /2, (int) (ay - 10) - 37, buttonSizeW, buttonSizeH);
			TouchState.registerRegion(53, 315 - buttonSizeW /2, (int) (ay - 10) - 37, buttonSizeW, buttonSizeH);
			switch (TouchState.lastTouch) {
			 case 51:  
				 selectedRight = false;
				 AudioManager.playSound(5); 
				 
				 break;
			 case 53: 
				 selectedRight = true; 
				 AudioManager.playSound(5); 
				 
				 break;

			 }
			
			
		
			// Moves ay by -76 then +8 and ax by +200; the close sprite gets an 80x80 hit box
			// centred on that point.
			ay = ay - 10 - 66;
			
			 ax += 200;
		     ay += 8;
			hud.setPosition((int)ax, (int)ay);
			hud.setBounds((int)ax  - 80 / 2, (int)ay  - 80 / 2, 80, 80);
			hud.draw(GCanvas.batch);
			
			
			int y = (int)top - 570;

	
			if (selectedRight) {
				
				if (Assets.helpBin!=null)   {
					ImageTexture ruleText1 = Assets.helpBin.getFrame(0);
					GCanvas.batch.drawFrameRotated(ruleText1, 240,y + 20, 
							ruleText1.getWidth() * 0.45f, ruleText1.getHeight() * 0.45f,
							17, 0);
					ImageTexture ruleText2 = Assets.helpBin.getFrame(1);
					GCanvas.batch.drawFrameRotated(ruleText2, 240,y + 20,
							ruleText2.getWidth() * 0.45f, ruleText2.getHeight() * 0.45f,
							17, 0);
				}
					
				GCanvas.batch.setFont(GameScreen.langSheet);	
				int item_count = reelItems.getLineCount()  ;
				y  += 160 ;
				int ty = y;
				// Centres the lines in a 370-pixel band at 32 pixels per line: 5 lines give (370 -
				// 160) / 2 = 105. Text for languageIndex other than 1 is shifted by another 50.
				ty = ty + (  (370- item_count * 32 )/ 2 );
				int fixY =   GameScreen.languageIndex == 1 ? 0 :  50 ;
				for (int i = 0; i < item_count  ; i++) {
					GCanvas.batch.drawText(reelItems.getLine(i), 240f,( ty + i * 32) - fixY, 17);
				}
					
							
			}
			else {
				
				ImageTexture reelFrame = Assets.ui.getFrame(63);
				ImageTexture currentReel = Assets.ui.getFrame(62);
				int reelWidth = reelFrame.getWidth();
				// Eight page indicators with seven 22-pixel gaps: indicator width 20 gives 160 +
				// 154 = 314 and baseX = 240 - 157 = 83.
				int totalW = reelWidth * 8 + 22 * 7;

				int baseX = 240 - totalW / 2;

				int baseY = (int)top - 50;   

				for (int i = 0; i < 8; i++) {
					// Centre x of indicator i; the one at reelIndex uses the highlighted frame.
					int frameX = baseX + (reelWidth + 22) * i + reelWidth / 2;

					GCanvas.batch.drawFrame(reelIndex == i ? currentReel : reelFrame,
							frameX, baseY - 10, 3);
				}
				
				int ry = baseY - 250;

				if (spinning) {									
									
					// Clips to the panel area so pages sliding past it are hidden; the clip is
					// reset to the full screen after the slide drawing.
					GCanvas.batch.setClipRect(40, 155, 400, 543);
				
					// 向左滑到下一项
					if (spinReverse) {
					
						// Each page draws help frame reelIndex with helpPub frame reelIndex + 2 on
						// top at the same position.
						GCanvas.batch.drawFrame(Res.help.getFrame(reelIndex + 0),
								reelOffset + 240,  ry, 3);
						
						GCanvas.batch.drawFrame(Res.helpPub.getFrame(reelIndex + 2),
								reelOffset + 240,  ry, 3);
						
						GCanvas.batch.drawFrame(Res.help.getFrame(((reelIndex + 1) % 8) + 0),
								reelOffset + 720,  ry, 3);
						
						GCanvas.batch.drawFrame(Res.helpPub.getFrame(((reelIndex + 1) % 8) + 2),
								reelOffset + 720,  ry, 3);
						
						// From 0 the offset needs 20 steps to reach -500, which is below -480;
						// then the page advances, wrapping 7 to 0.
						reelOffset -= 25;
						if (reelOffset < -480) {	
							
							
							reelOffset = 0;
							spinning = false;
							reelIndex++;
							if (reelIndex > 7) {
								reelIndex = 0;
							}
						

							
						}
						
						
						
					}
					// 向右滑到上一项
					else {
					
					
						GCanvas.batch.drawFrame(Res.help.getFrame(reelIndex + 0),
								reelOffset + 240,  ry, 3);
						
						GCanvas.batch.drawFrame(Res.helpPub.getFrame(reelIndex + 2),
								reelOffset + 240,  ry, 3);

						// Adding 8 before % 8 keeps the previous index nonnegative: page 0 gives
						// 7.
						GCanvas.batch.drawFrame(Res.help.getFrame((reelIndex - 1 + 8) % 8 + 0),
								reelOffset - 240,  ry, 3);
						
						GCanvas.batch.drawFrame(Res.helpPub.getFrame((reelIndex - 1 + 8) % 8 + 2),
								reelOffset - 240,  ry, 3);
						
						
						
						// Mirrors the left slide: after 20 steps the offset is 500, and the page
						// goes back, wrapping 0 to 7.
						reelOffset += 25;
						if (reelOffset > 480) {		
	
					
							reelOffset = 0;
							spinning = false;
							reelIndex--;
							if (reelIndex < 0) {
								reelIndex = 7;
							}
						
							
						}
					
					
					}
					
					
					GCanvas.batch.setClipRect(0,0, 480, 854);
				}
				else {
				
					GCanvas.batch.drawFrame(Res.help.getFrame(reelIndex + 0),
							240,  ry, 3);
					
				
					GCanvas.batch.drawFrame(Res.helpPub.getFrame(reelIndex + 2),
							240,  ry, 3);
				
					
				}
				// Arrows sit at x 60 and 420 on the page's row, each with an 80x80 hit box.
				for (int i = 0; i < 2; i++) {
					arrows[i].setPosition(60 + 360 * i, ry);
					arrows[i].setBounds(20 + 360 * i, ry - 40, 80, 80);
					arrows[i].draw(GCanvas.batch);
				}
				
				
			}
			
			
		


		}


		
		
		// Runs an empty begin/end on the underlying batch while the wrapper is disabled, then
		// starts the wrapper batch again for later drawing.
		GCanvas.batch.setDisabled(true);
		GCanvas.batch.batch.begin();
		GCanvas.batch.batch.end();
		GCanvas.batch.setDisabled(false);
		GCanvas.batch.beginBatch();
	}

    /**
     * Draws hand frame 8 at the sprite's point, offset by pingPongShort[frame / 8], an index of
     * 0..3; the offset is negated for 801 so the two hands move in opposite directions, and angle
     * is used as a size factor.
     */
    @Override
    public final void onFrame(int sprite, float x, float y, float angle) {
        switch (sprite) {
            case 801:
            case 802: {
                ImageTexture hand = Assets.ui.getFrame(8);
                int swingX = GameScreen.pingPongShort[frame / 8];
                if (sprite == 801) {
                    swingX = 0 - swingX;
                }
                GCanvas.batch.drawFrameRotated(hand, swingX + x, y, hand.getWidth()*angle, hand.getHeight()*angle, 
                		3, sprite == 802 ? 2
                        : 0);
                frame = (frame + 1) % 32;
            }
                break;

        }
    }

	/**
	 * Clears queued actions so only this exit runs, moves the actor to y -50 linearly over 0.5
	 * seconds, then runs the exit step once, since act returns true.
	 */
	public final void slideOutAndExit() {
		final float delay = 0.5f;

		Action exitAction = new Action() {

			@Override
			public boolean act(float delta) {
				// From the menu, only a pending screen change to 1 is set; otherwise helpBin is
				// released and game state 1 is requested.
				if (fromMenu) {
					GameScreen.setScreenPending(1);
				}
				else { 
					if (Assets.helpBin!=null)   {
						Assets.helpBin.clearCache(true);
						Assets.helpBin = null;
					}
					GameMain.requestState(1);
				}
				finished = true;
				GameScreen.disposeHelpBin();
				return true;
			}
		};
		this.clearActions();
		this.addAction(Actions.sequence(Actions.moveTo(getX(), -50f, delay,
				Interpolation.linear), exitAction));
		busy = false;

	}

    /**
     * Sprite 0 is the close sprite built in the constructor. 801 slides back to the previous page
     * and 802 forward to the next; a tap during a slide changes direction without resetting
     * reelOffset.
     */
    @Override
    public final void onFinished(int sprite) {
        switch (sprite) {
            case 0: //exit
            	this.slideOutAndExit();
            	break;
            case 801: {
                spinning = true;
                spinReverse = false;
            }
                break;
            case 802: {
                spinning = true;
                spinReverse = true;
            }
                break;
        }
    }

   
}
