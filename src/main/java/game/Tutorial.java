/*
 * Drives a one-at-a-time tutorial overlay held in static state. setStep picks a step, counts how
 * often each step has been entered, and retires a step once its count reaches its requirement. It
 * also builds pointer animations whose flag actions switch highlight on and off. render is called
 * every frame while a step is active. It draws that step's dimming or mask, its hint art and the
 * pointers, and advances both their actions and the timer that setStep checks.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.pub.AlignedImage;
import com.game.pub.GCanvas;

public final class Tutorial
{
  /**
   * Current tutorial step, -1 when no tutorial is active.
   */
  public static int step = -1;
  /**
   * Steps retired for good; setStep ignores any step marked here.
   */
  public static boolean[] shown = new boolean[20];
  
  
  //How many times each step is shown before it is marked as shown.
  public static final int[] requiredCounts = {3, 3, 1, 1, 1, 1, 1, 1, 1, 3, 1, 1, 1,
											  1, 1, 1, 3, 3, 1, 1, 1};
  /**
   * Times each step has been entered through setStep, compared against requiredCounts.
   */
  public static int[] counts = new int[20];
  
  
  /**
   * Grows in render while a step is active and is reset only in setStep. Once a step has rendered
   * a frame, a switch to another step is refused until setStep(-1) clears it.
   */
  public static float timer = 0;
  
  public static void setStep(int s)
  {
	if(step == s)
	  return;
	if(s >= 0 && shown[s])//Shown already
	  return;
	// Clearing the tutorial always gets past the timer check below.
	if(s == -1)
	{
	  timer = 0;
	}
	if(timer > 0)
      return;//Can not change recently.
	step = s;
	if(s >= 0)
	{
	  counts[s] ++;
	  Gdx.app.error("Tutorial", "cntPerTuto[" + s + "] = " + counts[s]);
	}
	// Example: step 0 needs 3, so its third accepted entry marks it shown, and every later
	// setStep(0) returns early.
	if(step >= 0 && counts[s] >= requiredCounts[s])
	{
	  shown[step] = true;
	  Gdx.app.error("Tutorial", "Tutorial[" + step + "] = true");
	}
	timer = 0;
	highlight = false;
	switch(step)
	{
	  // Pointer steps. An actor starts at (480, 854) and eases to its target in 0.8 s. It presses
	  // in by 15 units, turns highlight on and then off, backs out, and repeats forever after a 1
	  // s pause. render relies on stageActor having been built here for these steps.
	  case 0: case 1: case 9: case 16: case 17:
		stageActor = new Actor();
		TutorialFlagOnAction flagOn = new TutorialFlagOnAction();
		TutorialFlagOffAction flagOff = new TutorialFlagOffAction();
		stageActor.setPosition(480, 480 + 374);
		// Step 16 adds a second pointer aimed at (375, 542) beside the first at (135, 542), both
		// running the same press cycle.
		if(step == 16)
		{
		  secondActor = new Actor();
		  secondActor.setPosition(480, 480 + 374);
		  
		  stageActor.addAction(Actions.sequence(Actions.moveTo(135, 542, 0.8f, Interpolation.sine),
								 Actions.delay(0.2f, Actions.moveBy(-15, -15, 0.4f)), flagOn,
								 Actions.delay(0.2f, flagOff), Actions.moveBy(15, 15, 0.4f),
								 Actions.forever(Actions.sequence(Actions.delay(1f, Actions.moveBy(-15, -15, 0.4f)),
												 	 flagOn, Actions.delay(0.2f, flagOff),
												 	 Actions.moveBy(15, 15, 0.4f)))));
          secondActor.addAction(Actions.sequence(Actions.moveTo(375, 542, 0.8f, Interpolation.sine),
			   	  			   Actions.delay(0.2f, Actions.moveBy(-15, -15, 0.4f)), flagOn,
							   Actions.delay(0.2f, flagOff), Actions.moveBy(15, 15, 0.4f),
							   Actions.forever(Actions.sequence(Actions.delay(1f, Actions.moveBy(-15, -15, 0.4f)),
								 	   	  		   flagOn, Actions.delay(0.2f, flagOff),
											 	   Actions.moveBy(15, 15, 0.4f)))));
        }
		else if(step == 9)
		{
		  // Step 9 mimics a drag: it presses near slot 0, slides to slot 1 over 1 s with highlight
		  // on, then hides, and repeats after 1 s.
		  stageActor.addAction(Actions.sequence(Actions.moveTo(SlotCoords.SLOT_X[0] + 15, SlotCoords.SLOT_Y[0] + 15 + 0, 0.8f, Interpolation.sine), 
		 		  			   Actions.delay(0.2f, Actions.moveBy(-15, -15, 0.4f)), flagOn,
						   	   Actions.moveTo(SlotCoords.SLOT_X[1], SlotCoords.SLOT_Y[0], 1), 
						   	   Actions.delay(0.2f, flagOff), Actions.visible(false),
						   	   Actions.forever(Actions.delay(1f, Actions.sequence(Actions.moveTo(SlotCoords.SLOT_X[0] + 15, SlotCoords.SLOT_Y[0] + 15  + 0),
							   	   	   		   					Actions.visible(true), Actions.delay(0.2f, Actions.moveBy(-15, -15, 0.4f)),
							   	   	   		   					flagOn, Actions.moveTo(SlotCoords.SLOT_X[1], SlotCoords.SLOT_Y[0], 1),
							   	   	   		   					Actions.delay(0.2f, flagOff), Actions.visible(false))))));
        }
		else if(step == 17)
		{
  		  // Step 17 keeps highlight on for 1.5 s per press instead of 0.2 s.
  		  stageActor.addAction(Actions.sequence(Actions.moveTo(177, 554, 0.8f, Interpolation.sine), 
	    	               		   Actions.delay(0.2f, Actions.moveBy(-15, -15, 0.4f)), flagOn,
	    	               		   Actions.delay(1.5f, flagOff), Actions.moveBy(15, 15, 0.4f),
	    	               		   Actions.forever(Actions.sequence(Actions.delay(1f, Actions.moveBy(-15, -15, 0.4f)),
                                 	           	       flagOn, Actions.delay(1.5f, flagOff),
                                 	           	       Actions.moveBy(15, 15, 0.4f)))));
		}
		else
		{
		  stageActor.addAction(Actions.sequence(Actions.moveTo(177, 554, 0.8f, Interpolation.sine), 
				   			   Actions.delay(0.2f, Actions.moveBy(-15, -15, 0.4f)), flagOn,
				   			   Actions.delay(0.2f, flagOff), Actions.moveBy(15, 15, 0.4f),
				   			   Actions.forever(Actions.sequence(Actions.delay(1f, Actions.moveBy(-15, -15, 0.4f)),
												 	 flagOn, Actions.delay(0.2f, flagOff),
												 	 Actions.moveBy(15, 15, 0.4f)))));
	    }
		break;
	}
	
	
	// Steps 11 and 12 slide frame 34's colorTarget in from x 680 to 370 over 0.5 s, then bob it 10
	// units diagonally forever. y is 320 or 400, and 20 lower when the bar offset is positive.
	if(step == 11)
	{
	  AlignedImage alignImg = Res.ui.getFrame(34).colorTarget;
	  int y = 480 - 160 - (GameMain.getBarOffset() > 0 ? 20 : 0);
	  alignImg.setPosition(480 + 200, y);
	  alignImg.addAction(Actions.sequence(Actions.moveTo(270 + 100, y, 0.5f),
			  					   Actions.forever(Actions.sequence(Actions.moveBy(10, 10, 0.4f), 
			  								 			   Actions.moveBy(-10, -10, 0.4f)))));
	  GCanvas.stage.addActor(alignImg);
	}
	else if(step == 12)
	{
	  AlignedImage alignImg = Res.ui.getFrame(34).colorTarget;
	  // Step 12 clears any actions already on the image before adding its own; step 11 does not.
	  alignImg.clearActions();
	  int y = 480 - 80 - (GameMain.getBarOffset() > 0 ? 20 : 0);
	  alignImg.setPosition(480 + 200, y);
      alignImg.addAction(Actions.sequence(Actions.moveTo(270 + 100, y, 0.5f),
        		 		   		   Actions.forever(Actions.sequence(Actions.moveBy(10, 10, 0.4f), 
        		 							 		   Actions.moveBy(-10, -10, 0.4f)))));
	  GCanvas.stage.addActor(alignImg);
	}
  }
  
  public static void render(NumberDrawer numberDrawer)
  {
	if(step < 0)
	  return;
	int halfWidth = 0, y = 0;
    frameCounter++;
    // Wrapping before Integer.MAX_VALUE keeps the modulo indexing into pingPongMid from ever
    // seeing a negative value.
    if(frameCounter >= 2147483646)
	  frameCounter = 0;
	timer += Gdx.graphics.getDeltaTime();

    // First pass draws the backdrop: nothing for steps 11, 12, 14 and 15, a top bar, box or mask
    // for some steps, and a 75-alpha dimming for the rest.
    switch(step)
	{
	  case 15:
	  case 14:
	  case 11:
	  case 12:
		break;
	  case 9:
		GameScreen.drawTopBar(SlotCoords.SLOT_Y[0] - 150);
		break;
	  case 1:case 0:case 17:
		// The box side is 150 for steps 0 and 17 and 120 for step 1, centred on (162, 539); for
		// step 0 this gives a box at (87, 464).
		halfWidth = 0;
		if(step == 0 || step == 17)
		  halfWidth = 30;
		halfWidth += 120;
		GameScreen.drawBox(162 - halfWidth / 2, 480 + 59 - halfWidth / 2, halfWidth, halfWidth);
	  	break;
	  case 2:
		numberDrawer.setColorAlpha(0, 0, 480, 843, 0, 75);
		break;
	  case 16:
		GameScreen.drawTopBar(480 - 103);
		break;
	  case 18:
		GameScreen.drawHighlightMask();
		break;
	  default:
		numberDrawer.setColorAlpha(0, 0, 480, 854, 0, 75);
		break;
	}
	

	
	GameScreen.loadHelpBin();

	switch(step)
	{
	  case 14: case 15:
	    Res.ui.getFrame(34);
	    // The pointer moves through the pingPongMid offsets one entry per frame, using the same
	    // offset on both axes.
	    GCanvas.batch.drawFrame(Res.ui.texture, GameScreen.pingPongMid[frameCounter % GameScreen.pingPongMid.length] + 260,
       			  	  		    GameScreen.pingPongMid[frameCounter % GameScreen.pingPongMid.length] + 327, 20);
		break;
      case 16:
	    Res.lang.getFrame(1);
		GCanvas.batch.drawFrame(Res.lang.texture, 240, 501 + 174, 17);
	    // Pointer actions advance only while render runs, so they pause whenever it is not called.
	    stageActor.act(Gdx.graphics.getDeltaTime());
        secondActor.act(Gdx.graphics.getDeltaTime());
        if(highlight)
        {
          GCanvas.batch.drawFrame(Res.ui.getFrame(81), stageActor.getX(), stageActor.getY(), 3);
          GCanvas.batch.drawFrame(Res.ui.getFrame(81), secondActor.getX(), secondActor.getY(), 3);
        }
        GCanvas.batch.drawFrame(Res.ui.getFrame(34), stageActor.getX(), stageActor.getY(), 20);
        GCanvas.batch.drawFrame(Res.ui.getFrame(34), secondActor.getX(), secondActor.getY(), 20);
		break;
	  case 0:case 17:case 1:
    	// Picks the 117-high band of the text sheet for this step: row 40 for step 0, 199 for step
    	// 1 and 357 for step 17.
    	y = step == 0 ? 40 : step == 1 ? 199 : 357;
		Res.lang.getFrame(2);

		GCanvas.batch.drawFrameAt(Res.lang.texture, 75 + 147, 599 - 60, 153, y, 247, 117, 6);
	    stageActor.act(Gdx.graphics.getDeltaTime());
    	if(highlight)
          GCanvas.batch.drawFrame(Res.ui.getFrame(81), stageActor.getX(), stageActor.getY(), 3);
        GCanvas.batch.drawFrame(Res.ui.getFrame(34), stageActor.getX(), stageActor.getY(), 20);
		break;
	  case 2:
	    Res.effects.getFrame(0);
		halfWidth = Res.effects.texture.getWidth();
	    Res.lang.getFrame(0);
        y = 240;
        GCanvas.batch.drawFrame(Res.lang.texture, y, 774 - GameMain.getBarOffset(), 3);
		break;
	  case 3:
		Res.effects.getFrame(1);
		// Steps 3 to 5 pair effects frame step-2 with text frame step. Both are drawn at (240,
		// 427) using the effects image's size.
		int fullW = Res.effects.texture.getWidth();
		int fullH = Res.effects.texture.getHeight();
		GCanvas.batch.drawFrameAt(Res.effects.texture, 240, 427,
					 0, 0, fullW, fullH, 3);
		Res.lang.getFrame(3);
		GCanvas.batch.drawFrameAt(Res.lang.texture, 240, 427,
					 0, 0, fullW, fullH, 3);
		break;
	  case 4:
		Res.effects.getFrame(2);
		fullW = Res.effects.texture.getWidth();
		fullH = Res.effects.texture.getHeight();
		GCanvas.batch.drawFrameAt(Res.effects.texture, 240, 427,
				 0, 0, fullW, fullH, 3);
		Res.lang.getFrame(4);
		GCanvas.batch.drawFrameAt(Res.lang.texture, 240, 427,
			 	 0, 0, fullW, fullH, 3);
		break;
	  case 5:
		Res.effects.getFrame(3);
		fullW = Res.effects.texture.getWidth();
		fullH = Res.effects.texture.getHeight();
		GCanvas.batch.drawFrameAt(Res.effects.texture, 240, 427,
					 0, 0, fullW, fullH, 3);
		Res.lang.getFrame(5);
		GCanvas.batch.drawFrameAt(Res.lang.texture, 240, 427,
			 	 0, 0, fullW, fullH, 3);
		break;
	  case 6:
		Res.effects.getFrame(4);
		fullW = Res.effects.texture.getWidth();
		// Steps 6, 7 and 8 show three consecutive bands of the same effects and text pair: rows 0
		// to 180, 179 to 339 and 339 to 544.
		fullH = 180;
		GCanvas.batch.drawFrameAt(Res.effects.texture, 240, 427,
					 0, 0, fullW, fullH, 3);
		Res.lang.getFrame(6);
		GCanvas.batch.drawFrameAt(Res.lang.texture, 240, 427,
					 0, 0, fullW, fullH, 3);
		break;
	  case 7:
		Res.effects.getFrame(4);
		fullW = Res.effects.texture.getWidth();
		GCanvas.batch.drawFrameAt(Res.effects.texture, 240, 427,
					 0, 179, fullW, 160, 3);
		Res.lang.getFrame(6);
		GCanvas.batch.drawFrameAt(Res.lang.texture, 240, 427,
					 0, 179, fullW, 160, 3);
		break;
	  case 8:
		Res.effects.getFrame(4);
		fullW = Res.effects.texture.getWidth();
		GCanvas.batch.drawFrameAt(Res.effects.texture, 240, 427,
					 0, 339, fullW, 205, 3);
		Res.lang.getFrame(6);
		GCanvas.batch.drawFrameAt(Res.lang.texture, 240, 427,
					 0, 339, fullW, 205, 3);
		break;
	  case 9:
		Res.lang.getFrame(7);
		GCanvas.batch.drawFrameAt(Res.lang.texture, 240, 627, 0, 307,
		 		 				  Res.lang.texture.getWidth(), 115, 17);
		stageActor.act(Gdx.graphics.getDeltaTime());
    	if(highlight)
          GCanvas.batch.drawFrame(Res.ui.getFrame(81), stageActor.getX(), stageActor.getY(), 3);
        // The pointer is hidden between drag loops by the visible(false) actions from setStep.
        if(stageActor.isVisible())
		  GCanvas.batch.drawFrame(Res.ui.getFrame(34), stageActor.getX(), stageActor.getY(), 20);
	    break;
	  case 10:
		Res.effects.getFrame(6);
        GCanvas.batch.drawFrame(Res.effects.texture, 240, 427, 3);
		Res.lang.getFrame(8);
	    GCanvas.batch.drawFrame(Res.lang.texture, 240, 427, 3);
		break;
	  case 13:
		Res.effects.getFrame(7);
        GCanvas.batch.drawFrame(Res.effects.texture, 230, 357, 3);
		Res.lang.getFrame(9);
	    GCanvas.batch.drawFrame(Res.lang.texture, 230, 357, 3);
		break;
	  case 18:
	    Res.ui.getFrame(34);
	    GCanvas.batch.drawFrame(Res.ui.texture, GameScreen.pingPongMid[frameCounter % GameScreen.pingPongMid.length] + 55,
       			  	  		    GameScreen.pingPongMid[frameCounter % GameScreen.pingPongMid.length] + 130, 20);
	    break;
	  default:
		break;
	}
  }
  /**
   * Pointer actors rebuilt by setStep; secondActor is used only in step 16.
   */
  private static Actor stageActor, secondActor;
  /**
   * Set and cleared by the flag actions inside the pointer sequences; when on, render draws a glow
   * under each pointer.
   */
  public static boolean highlight = false;
  /**
   * Per-frame counter for the pingPongMid bob, wrapped in render.
   */
  private static int frameCounter = 0;
}
