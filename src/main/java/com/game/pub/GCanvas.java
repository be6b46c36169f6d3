/*
 * Runs the game under libGDX and owns static state shared by the whole program: the NumberDrawer,
 * a 480×854 camera and stage, an InputMultiplexer and a single GameScreen. It forwards lifecycle,
 * key, touch and purchase callbacks to that screen. create builds each piece only if it is still
 * null. render does nothing while paused; otherwise it runs screen.tick about every 50 ms, clears,
 * updates and draws the screen between the TouchState frame calls, then sleeps if the frame came
 * faster than 1/60 s.
 */
package com.game.pub;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.belrinix.callback.Callback;
import com.belrinix.camera.DeviceCamera;
import com.belrinix.iap.YQIAP;
import com.belrinix.iap.YQIAPListener;

import game.GameScreen;
import game.NumberDrawer;

public class GCanvas implements ApplicationListener, InputProcessor, YQIAPListener {
	
	
	public static OrthographicCamera camera;		//2d Camera
	
	
	private static float zoom = 1;					
	public static NumberDrawer batch = null;		//custom 2dSpriteBatch
	public static int screenWidth = 480;
	public static int screenHeight = 800;
	public static float scaleX = 1;
	public static float scaleY = 1;
	private static LifecycleListener screen;
	public static Stage stage = null;
	public static Callback handlerHolder;
	private static float frameTimer;
	private static int frameCount = 0;
	private static int activePointers = 0;
	
  
	private static InputMultiplexer inputMux = null;
	public static YQIAP iap;
	private static boolean paused = false;
	/**
	 * 1,000,000,000 / 60 = 16,666,666 ns, the target time between render calls.
	 */
	private static long frameNanos = 1000000000/60;	//nanoseconds / desired FPS
	private long lastFrameNanos = 0;				//stores the last time frame was painted
	public static DeviceCamera deviceCamera;
	
    /**
     * All three arguments go into static fields, so the most recently constructed GCanvas sets
     * them for every user.
     */
    public GCanvas(Callback handlerHolder, YQIAP iap, DeviceCamera deviceCamera) {
        // setup data
        GCanvas.handlerHolder = handlerHolder;
        this.iap = iap;
        this.deviceCamera = deviceCamera;
    }
    
    /**
     * screen is only assigned in create, so purchase callbacks must not arrive before create has
     * run.
     */
    @Override
    public final void onPurchaseSuccess(int sku) {
    	((GameScreen)screen).onIapSuccess(sku);
    }

    @Override
    public final void onPurchaseFailure(int error) {
    	iap.showToast(GameScreen.translate("Pay_Fail"));
    }
    
    public static void grantReward(int id) {
    	GameScreen.grantReward(id);
    }
    
	public static void resetFrameTimer() {
		frameTimer = 0;
	}
    
	   /**
	    * inputMux exists only after create; processors added here run after this object and the
	    * stage.
	    */
	   public static void addInputProcessor(InputProcessor l) {
	    inputMux.addProcessor(l);
	}

	public static void removeInputProcessor(InputProcessor l) {
	    inputMux.removeProcessor(l);
	}
    
  
	/**
	 * Called once. Prepares the drawer, the camera, the input and the screen.
	 */
	@Override
	public final void create() {
		screenWidth = Gdx.graphics.getWidth();
    	screenHeight = Gdx.graphics.getHeight();

		
        if (batch == null)
			batch = new NumberDrawer();

		if (camera == null) {
			camera = new OrthographicCamera(480, 854);
			// Centring the camera at (240, 427) makes the visible world span 0..480 by 0..854
			// whatever the window size.
			camera.position.set(480/2, 854/2, 0);
		}

        					
    	//listen to input events
        if (inputMux == null) {
        	// This object is added before the stage, and InputMultiplexer stops at the first
        	// processor that returns true, so input the screen handles never reaches the stage.
        	inputMux = new InputMultiplexer();        	
	        Gdx.input.setInputProcessor(inputMux);
	        inputMux.addProcessor(this);
        }
		
		//add scene2d root stage
		if (stage == null) {
			stage = new Stage(new StretchViewport(480, 854), batch.batch);
			inputMux.addProcessor(stage);
		}
		
		//add custom class listener
		if (screen == null) {
			screen = new GameScreen();
			screen.onCreate();
			
			TouchState.init();		
		}	    
	}

	
	@Override
    public final void dispose() {
		screen.onHide();
	}
    
    @Override
    public final void pause() {
    	paused = true;
		screen.onHide();
	}

    /**
     * This is being called regularly, as fast as possible
     */
	@Override
    public final void render() {
		if (paused == true)
			return;
		
		
		long current = System.nanoTime();
		// delta measures from the start of one render to the start of the next. On the first call
		// lastFrameNanos is 0, so delta is huge and no sleep happens.
		long delta = current - lastFrameNanos;		

		camera.update();
		
        //and update our spritebatch
		batch.batch.setProjectionMatrix(camera.combined);

		
		// Any time over 50 ms is dropped, not carried over. For example, 20 ms frames reach 60 on
		// the third frame, tick, and lose 10 ms, so ticks come every 60 ms.
		frameTimer += Gdx.graphics.getDeltaTime() * 1000;	
		if (frameTimer >= 50f) {		//20 fps
			frameTimer = 0f;
			screen.tick();
		}
		

		Gdx.gl.glClearColor(0.2f, 0.2f, 0.2f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		//update
		screen.update();
		
		// AnimatedSprite.draw registers touch regions and reads TouchState.lastTouch, so
		// screen.draw stays between endFrame and nextFrame.
		TouchState.endFrame();	
		screen.draw(batch);
		TouchState.nextFrame();


		//honour ms per frame
		
		if (delta < frameNanos) {		//determine how long we have to seep 
			try {
				// This sleeps twice the time left. With delta at 10 ms, (16,666,666 − 10,000,000)
				// × 2 / 1,000,000 gives 13 ms.
				Thread.sleep(((frameNanos - delta) * 2) / 1000000l); 
			} catch (Exception e) {
			}
		}

		
		
		lastFrameNanos = current;

	}



	@Override
	public final void resize(int width, int height) {
		Gdx.app.log("GCanvas", "##########  resize : width = " + width + " , height = " + height );
  
		screenWidth = width;
		screenHeight = height;
		
		
		Gdx.gl.glViewport(0, 0, width, height);
		screenWidth = width;
		screenHeight = height;
		// These are the scale factors from the 480×854 design size to the window; for example,
		// 1080×1920 gives 2.25 and about 2.248.
		scaleX = screenWidth / 480f;
		scaleY = (screenHeight / 854f);
		batch.setBaseSize(width, height);
	}


	@Override
	public final void resume() {
		screen.onShow();
		// onShow runs before rendering restarts.
		paused = false;
	}
	
	

	@Override
	public final boolean keyDown(int keycode) {
		// Returning true consumes these keys, so neither the screen nor the stage sees them.
		switch (keycode) {
		//catch & ignore keys that may break our app
			case Keys.DPAD_UP:
				return true;
			case Keys.DPAD_DOWN:
				return true;
			case Keys.VOLUME_DOWN:
				return true;
			case Keys.VOLUME_UP:
				return true;
			default:
				break;
		}
		return screen.onKeyDown(keycode);
	}

	@Override
	public final boolean keyUp(int keycode) {
		return screen.onKeyUp(keycode);
	}

	@Override
	public final boolean keyTyped(char character) {
		return false;
	}

	/**
	 * on touch-down.
	 * @returns true when the event got handled and shouldnt be dispatched any further
	 */
	@Override
	public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return screen.touchDown(screenX, screenY);
    }
	
	@Override
	public final boolean touchDragged(int screenX, int screenY, int pointer) {
		return screen.touchDragged(screenX, screenY);
	}
	
	/**
	 * on touch-up.
	 * @returns true when the event got handled and shouldnt be dispatched any further
	 */
	@Override
	public final boolean touchUp(int screenX, int screenY, int pointer, int button) {		
		return screen.touchUp(screenX, screenY);
    }

	@Override
	public final boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public final boolean scrolled(float amountX, float amountY) {
		return false;
	}


	
	
}
