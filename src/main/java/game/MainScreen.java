/*
 * Runs the game's main menu screens, keyed on the static GameMain.gameState. enterMode builds
 * whatever the current state needs: the start screen buttons, the level carousel, or a panel that
 * drops onto GCanvas.stage. render then draws that state every frame and handles its touches, and
 * update handles the back action. For the carousel, a PagedScrollPane on its own scrollStage
 * reports back through drawTrack. drawTrack draws the thirty enemies, snaps the scroll to a page
 * and keeps selectedLevel and selectedDiff in step with the scroll position. selectLevel moves the
 * carousel either at once or through a tweened scrollActor that drawTrack reads. enterMode must
 * run for a state before render or update touch the objects that state creates.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.belrinix.cache.BinAsset;
import com.belrinix.frame.FrameRenderer;
import com.game.pub.GCanvas;
import com.game.pub.ImageTexture;
import com.game.pub.SkillUpDialog;
import com.game.pub.TouchState;
import com.belrinix.ui.PagedScrollPane;
import com.belrinix.ui.Renderer;
import com.belrinix.widget.AnimatedSprite;

/**
 * Main menu screen that draws and handles touch for the start screen (state 11), the level
 * carousel (state 20) and the panels opened in states 2, 4, 6, 7 and 8. It listens to the level
 * pager through com.belrinix.ui.Renderer. Carousel pages are 230 px wide and hold 30 levels.
 */
public final class MainScreen implements Renderer {
  /**
   * Static. A new panel is built on each entry to state 8, and update calls exitScreen on it for
   * back.
   */
  public static ShopPanel challengeScreen;
  /**
   * Actor that is never put on a stage. selectLevel tweens its x, and drawTrack copies that x into
   * the pager scroll while autoScrolling is set.
   */
  private Actor scrollActor;
  /**
   * Created in render when the carousel comes to rest on a ready level. Its y places the reward
   * banner and its scale sizes the play button.
   */
  private Actor bannerActor;
  /**
   * Moves by (5,5) and back forever in 0.4 s cycles. Its x offsets the side arrows and its y bobs
   * the new-mark badge.
   */
  private Actor bobActor;
  /**
   * Pixels the long skill description has scrolled. It resets to 0 when a skill is picked and
   * wraps after textWidth + 480.
   */
  private int marqueeOffset;
  /**
   * leftActor, rightActor, centerActor and incomingActor are set up by resetActors and animated by
   * slideLeft and slideRight.
   */
  private Actor leftActor;
  private Actor rightActor;
  private Actor centerActor;
  private Actor incomingActor;
  public LevelPanel levelPanel;
  public RouletteScreen rouletteScreen;
  public AnimatedSprite playButton;
  public AnimatedSprite typeButton1;
  public AnimatedSprite typeButton2;
  public AnimatedSprite typeButton5;
  public AnimatedSprite typeButton6;
  public AnimatedSprite typeButton3;
  public AnimatedSprite typeButton4;
  EndScreen endScreen;
  ListScreen listScreen;
  /**
   * Created once, on the first initLevelSelect. It holds the pager and has its own
   * StretchViewport.
   */
  private Stage scrollStage;
  /**
   * Six sprites, one per skill slot, rebuilt on each initLevelSelect.
   */
  public AnimatedSprite[] skillButtons;
  /**
   * Top y of the start screen panels: 147 when the hard panel shows, else 277.
   */
  private int startTop;
  /**
   * Index 0 to 2 into slotUnlocked, changed only by touching an unlocked slot in state 11.
   */
  public int selectedSlot;
  /**
   * slotUnlocked, optionTypes and optionEnabled run in parallel with three entries each. Their
   * indexes match the three columns drawn in state 11.
   */
  public boolean[] slotUnlocked;
  /**
   * Each value 0 to 6 picks the button and icon that render draws for that option column.
   */
  public int[] optionTypes;
  public boolean[] optionEnabled;
  private Oscillator oscillator;
  public PagedScrollPane pager;
  private Renderer scrollListener;
  private final int PAGE_WIDTH;
  private int contentWidth;
  private final int pagerTop;
  private final int pagerWidth;
  private final int pagerHeight;
  private int detailY;
  /**
   * Baseline y of the skill row. The skill buttons sit 40 px below it.
   */
  private int skillY;
  public int selectedSkill;
  /**
   * Index 0 to 29 into game.enemies. levelData is read at diff * 30 + level, so level 4 at
   * difficulty 2 reads entry 64.
   */
  public int selectedLevel;
  public int selectedDiff;
  /**
   * True while scrollActor drives the pager. It is cleared when the tween ends or when the user
   * drags or flings.
   */
  boolean autoScrolling;
  /**
   * Keeps the banner from being rebuilt on every frame while the carousel rests. It is reset as
   * soon as the rest ends.
   */
  private boolean bannerShown;
  /**
   * slidingLeft and slidingRight let one slide run at a time. Only resetActors clears them.
   */
  private boolean slidingLeft;
  private boolean slidingRight;
  GameMain game;

  /**
   * pager stays null until the first entry to state 20 runs initLevelSelect. render and drawTrack
   * in state 20 depend on that entry.
   */
  public MainScreen(GameMain gameMain) {
    this.skillButtons = new AnimatedSprite[6];
    this.startTop = 277;
    this.selectedSlot = 0;
    this.slotUnlocked = new boolean[] {true, false, false};
    this.optionTypes = new int[] {0, 3, 4};
    this.optionEnabled = new boolean[] {true, false, false};
    this.oscillator = new Oscillator(1.0f, 1.0f);
    this.pager = null;
    this.scrollListener = null;
    this.PAGE_WIDTH = 230;
    this.contentWidth = 7150;
    this.pagerTop = 85;
    this.pagerWidth = 480;
    this.pagerHeight = 654;
    this.detailY = 247;
    this.skillY = 180;
    this.selectedSkill = 0;
    this.selectedLevel = 0;
    this.selectedDiff = 0;
    this.autoScrolling = false;
    this.bannerShown = false;
    this.slidingLeft = false;
    this.slidingRight = false;
    this.game = gameMain;
  }

  /**
   * Back handling for the current state. States 11 and 20 both go to ScreenFade.start(1, 1),
   * and unknown states do nothing.
   */
  public final void update() {
    Gdx.app.log("U", "GameMain.mode = " + GameMain.gameState);
    switch (GameMain.gameState) {
      case 2:
        this.endScreen.onBack();
        break;
      // No break: the pager is made untouchable and then falls into case 11's fade.
      case 20:
        this.pager.setTouchable(Touchable.disabled);
      case 11:
        ScreenFade.start(1, 1);
        break;
      case 7:
        this.listScreen.dismiss();
        break;
      case 8:
        challengeScreen.exitScreen();
        break;
      case 4:
        this.levelPanel.exitScreen();
        Gdx.app.log("U", "MODE_RANK ------------- back");
        break;
      case 6:
        this.rouletteScreen.slideOutAndExit();
        break;
      default:
        break;
    }
  }

  public final void enterMode() {
    // The carousel's pager keeps its place in the input chain; it takes touches in state 20 only.
    if (this.pager != null) {
      this.pager.setTouchable(Touchable.disabled);
    }
    // Each case builds the objects that render and update read for that state. The cases for
    // states 2, 7 and 8 clear GCanvas.stage, and openLevels and openSkills do the same for states
    // 4 and 6.
    switch (GameMain.gameState) {
      default:
        break;

      case 20:
        GCanvas.iap.onLevelSelect();
        this.game.setMenuEnabled(true);
        this.game.clearQueues();
        // The start sheet is loaded only once and shared by states 11 and 20.
        if (Res.startSheet == null) {
          Res.startSheet = BinAsset.load("start");
        }
        // Must come before selectLevel, which reads the pager that initLevelSelect creates on the
        // first entry.
        this.initLevelSelect();
        // Tutorial step 18 starts once skill 0 is unlocked. render ends it when a skill is
        // toggled.
        if (!Tutorial.shown[18] && this.game.isSkillUnlocked(0)) {
          Tutorial.setStep(18);
        }
        // Restores the level and difficulty of the last ended game. The third argument decides
        // whether the carousel animates there or jumps.
        this.selectLevel(this.game.lastEndEnemy, this.game.lastEndDiff, this.game.lastEndWon);
        Gdx.app.error("U", "gm.uSelectLevel = " + this.game.lastEndEnemy);
        Gdx.app.error("U", "gm.uSelectDiff = " + this.game.lastEndDiff);
        try {
          // Preloads the frame bins for the chosen enemy and its neighbours, guarded at levels 0
          // and 29. Any exception is swallowed so a failed preload leaves the screen working.
          FrameRenderer.getBin(this.game.enemies[this.game.lastEndEnemy].getTileIndex() - 1);
          if (this.game.lastEndEnemy > 0) {
            FrameRenderer.getBin(this.game.enemies[this.game.lastEndEnemy - 1].getTileIndex() - 1);
          }
          if (this.game.lastEndEnemy < 29) {
            FrameRenderer.getBin(this.game.enemies[this.game.lastEndEnemy + 1].getTileIndex() - 1);
          }
        } catch (Exception localException) {
        }
        // Reopens the upgrade text for the last skill when coming back from state 8 with
        // returnToMenu set.
        if (GameMain.previousState == 8 && GameScreen.returnToMenu) {
          this.selectSkill(this.selectedSkill);
        }
        break;

      case 11: {
        this.game.setMenuEnabled(true);
        if (Res.startSheet == null) {
          Res.startSheet = BinAsset.load("start");
        }
        int buttonY;
        // With the hard panel shown, render draws an extra 280 px panel above, so the play button
        // moves to 147 + 580 = 727 instead of 277 + 300 = 577.
        if (isHardUnlocked()) {
          this.startTop = 147;
          buttonY = this.startTop + 580;
        } else {
          this.startTop = 277;
          buttonY = this.startTop + 300;
        }
        ImageTexture imagetexture = Res.startSheet.getFrame(28);
        // The play button is centred on (240, buttonY), and its touch box is the image rectangle
        // centred on that point.
        this.playButton = new AnimatedSprite(904, imagetexture, 240, buttonY, 240 - imagetexture.getWidth() / 2, buttonY - imagetexture.getHeight() / 2, imagetexture.getWidth(), imagetexture.getHeight(), this.game.screen);
        this.typeButton1 = new AnimatedSprite(905, this.game.screen);
        this.typeButton2 = new AnimatedSprite(906, this.game.screen);
        this.typeButton5 = new AnimatedSprite(907, this.game.screen);
        this.typeButton6 = new AnimatedSprite(908, this.game.screen);
        this.typeButton3 = new AnimatedSprite(909, this.game.screen);
        this.typeButton4 = new AnimatedSprite(910, this.game.screen);
        this.game.loadFaceImages();
        this.game.setButtonsEnabled(false);
        this.game.clearQueues();
        // The same teeth threshold that isHardUnlocked tests. Setting step 13 here marks the hard
        // panel as reached.
        if (GameMain.getTeeth() >= 100) {
          Tutorial.setStep(13);
        }
        break;
      }

      case 8:
        this.game.setMenuEnabled(false);
        GCanvas.stage.clear();
        challengeScreen = new ShopPanel(this.game);
        challengeScreen.clearActions();
        challengeScreen.setPosition(240F, 0.0F);
        challengeScreen.setOrigin(200F, 300F);
        // The panel starts at y 0 and bounces to y 784 over 1.5 s, then close() is called. The
        // Action returns true so it runs only once.
        challengeScreen.addAction(Actions.sequence(Actions.moveTo(240.0F, 784.0F, 1.5F, Interpolation.bounceOut), new Action() {
          @Override
          public final boolean act(float delta) {
            challengeScreen.close();
            return true;
          }
        }));
        GCanvas.stage.addActor(challengeScreen);
        AudioManager.playSound(10);
        break;

      case 6:
        this.openSkills(false);
        AudioManager.playSound(10);
        break;

      case 7:
        // Same drop-in pattern as state 8, landing at (250, 804) and then calling markClosing.
        GCanvas.stage.clear();
        this.listScreen = new ListScreen(this.game);
        this.listScreen.clearActions();
        this.listScreen.setPosition(240F, 0.0F);
        this.listScreen.setOrigin(200F, 300F);
        this.listScreen.addAction(Actions.sequence(Actions.moveTo(250.0F, 804.0F, 1.5F, Interpolation.bounceOut), new Action() {
          @Override
          public final boolean act(float delta) {
            listScreen.markClosing();
            return true;
          }
        }));
        GCanvas.stage.addActor(this.listScreen);
        // The list screen needs the enemy sheet, which is loaded lazily here.
        if (Res.enemySheet == null) {
          Res.enemySheet = BinAsset.load("enemy");
        }
        AudioManager.playSound(10);
        break;

      case 4:
        this.openLevels(false);
        AudioManager.playSound(10);
        break;

      case 2:
        this.game.clearQueues();
        this.game.setMenuEnabled(true);
        GCanvas.stage.clear();
        if (Res.endSheet == null) {
          Res.endSheet = BinAsset.load("end");
        }
        // The end screen is reused between entries. Only build and score reporting depend on
        // levelEnded.
        if (this.endScreen == null) {
          this.endScreen = new EndScreen(this.game);
        }
        if (GameMain.levelEnded) {
          this.endScreen.build();
          EndScreen.levelUpMode = false;
          this.game.saveGame();
          // Mode 0 submits stars. Other modes submit a score: the max score for the first two end
          // screens and the current score afterwards.
          if (GameMain.getGameMode() == 0) {
            GCanvas.iap.submitStars(this.game.countStars());
            this.game.reportLevelEnd();
          } else {
            this.game.reportRoundStats();
            int score;
            if (!GameScreen.firstEndDone) {
              GameScreen.firstEndDone = true;
              score = GameMain.getMaxScore();
            } else if (!GameScreen.secondEndDone) {
              GameScreen.secondEndDone = true;
              score = GameMain.getMaxScore();
            } else {
              score = GameMain.getScore();
            }
            Gdx.app.error("U", "changeMode to End : sub : " + score);
            // Scores of 10,000,000 and up are never sent. A score above 5,000,000 is sent only
            // when isOverTime() is true, so 6,000,000 with isOverTime() false is only logged.
            if (score < 10000000) {
              if (!GameMain.isOverTime() && score > 5000000) {
                Gdx.app.error("U", "oh no.");
              } else {
                GCanvas.iap.setScore(score);
              }
              Gdx.app.error("U", "sss");
            }
          }
        }
        this.endScreen.clearActions();
        this.endScreen.setPosition(240F, 0.0F);
        this.endScreen.setOrigin(200F, 300F);
        // The panel lands at y 774, or 40 px higher at 734 when a bar offset is present.
        this.endScreen.addAction(Actions.sequence(Actions.moveTo(240F, 774 - (GameMain.getBarOffset() > 0 ? 40 : 0), 1.5F, Interpolation.bounceOut), new Action() {
          @Override
          public final boolean act(float delta) {
            endScreen.onEnter();
            return true;
          }
        }));
        GCanvas.stage.addActor(this.endScreen);
        AudioManager.playSound(10);
        break;
    }
  }

  /**
   * Drawn every frame. Touch regions are registered again each frame and read from
   * TouchState.pendingTouch/lastTouch in the same pass, so a region only responds while it is being
   * drawn.
   */
  public final void render(NumberDrawer gl) {
    switch (GameMain.gameState) {
      default:
        break;

      // Up to two panels are drawn. The hard panel, if unlocked, holds option toggles on regions
      // 256 to 258. Below it, the slot panel has regions 272 to 274 and shifts 280 px down when
      // the hard panel is present.
      case 11: {
        this.game.drawBackground(gl);
        this.game.drawStatusBar(gl);
        int top = this.startTop;
        if (isHardUnlocked()) {
          // Each getFrame call stands right before a draw of that sheet's texture field, and its
          // return is not used. Keep each pair together and in order.
          Res.ui.getFrame(72);
          gl.drawFrame(Res.ui.texture, 240.0F, top, 17);
          Res.lang.getFrame(21);
          gl.drawFrame(Res.lang.texture, 240.0F, top - 30, 17);
          for (int i = 0; i < this.optionTypes.length; i++) {
            // The three columns are centred at x 120, 230 and 340, each 110 px apart.
            int x = i * 110 + 120;
            int y = top + 110;
            boolean showCheck = this.optionEnabled[i];
            Res.startSheet.getFrame(26);
            // Read while frame 26, the slot frame, is selected. The face image scale is derived
            // from it.
            int frameWidth = Res.startSheet.texture.getWidth();
            GCanvas.batch.drawFrame(Res.startSheet.texture, x, y, 3);
            ImageTexture icon = null;
            int type = this.optionTypes[i];
            // Types 1 to 4 draw their button 75 px below the slot inside a 96 x 46 box and hide
            // the check. Types 5 and 6 draw their button and use a face image. Type 0 shows icon
            // 34 and keeps the check.
            switch (type) {
              case 0:
                icon = Res.startSheet.getFrame(34);
                break;
              case 1:
                this.typeButton1.setPosition(x, y + 75);
                this.typeButton1.setBounds(x - 48, (y + 75) - 23, 96, 46);
                this.typeButton1.draw(GCanvas.batch);
                icon = Res.startSheet.getFrame(25);
                showCheck = false;
                break;
              case 2:
                this.typeButton2.setPosition(x, y + 75);
                this.typeButton2.setBounds(x - 48, (y + 75) - 23, 96, 46);
                this.typeButton2.draw(GCanvas.batch);
                icon = Res.startSheet.getFrame(24);
                showCheck = false;
                break;
              case 3:
                this.typeButton3.setPosition(x, y + 75);
                this.typeButton3.setBounds(x - 48, (y + 75) - 23, 96, 46);
                this.typeButton3.draw(GCanvas.batch);
                icon = Res.startSheet.getFrame(35);
                showCheck = false;
                break;
              case 4:
                this.typeButton4.setPosition(x, y + 75);
                this.typeButton4.setBounds(x - 48, (y + 75) - 23, 96, 46);
                this.typeButton4.draw(GCanvas.batch);
                icon = Res.startSheet.getFrame(35);
                showCheck = false;
                break;
              case 5:
                this.typeButton5.setPosition(x, y + 75);
                this.typeButton5.setBounds(x - 48, (y + 75) - 23, 96, 46);
                this.typeButton5.draw(GCanvas.batch);
                icon = this.game.faceImages[i - 1];
                break;
              case 6:
                this.typeButton6.setPosition(x, y + 75);
                this.typeButton6.setBounds(x - 48, (y + 75) - 23, 96, 46);
                this.typeButton6.draw(GCanvas.batch);
                icon = this.game.faceImages[i - 1];
                break;
              default:
                break;
            }
            if (type == 5 || type == 6) {
              if (icon == null) {
                if (type == 5) {
                  GCanvas.batch.drawFrame(Res.startSheet.getFrame(25), x, y, 3);
                } else {
                  GCanvas.batch.drawFrame(Res.startSheet.getFrame(24), x, y, 3);
                }
              } else {
                // face image is scaled to fit inside the slot frame
                float scale = (frameWidth - 4) / 338F;
                GCanvas.batch.enableBlend();
                GCanvas.batch.drawFrameRotated(icon, x, y, icon.getWidth() * scale, scale * icon.getHeight(), 3, 0);
                GCanvas.batch.endShape();
                if (type == 5) {
                  Res.startSheet.getFrame(25);
                  GCanvas.batch.drawFrameRotated(Res.startSheet.texture, x + 48 + 10, y + 50, 50F, 50F, 40, 0);
                } else {
                  Res.startSheet.getFrame(24);
                  GCanvas.batch.drawFrameRotated(Res.startSheet.texture, x + 48 + 10, y + 50, 50F, 50F, 40, 0);
                }
              }
            } else {
              GCanvas.batch.drawFrame(icon, x, y, 3);
            }
            // Only types 0, 5 and 6 get the frame 38 badge.
            if (type != 3 && type != 4 && type != 1 && type != 2) {
              Res.startSheet.getFrame(38);
              GCanvas.batch.drawFrame(Res.startSheet.texture, x + 42, y - 50, 3);
            }
            if (showCheck) {
              Res.startSheet.getFrame(23);
              GCanvas.batch.drawFrame(Res.startSheet.texture, x + 50, y - 55, 3);
            }
            // A 100 x 120 box centred on the column and starting 70 px above the slot centre.
            TouchState.registerRegion(i + 256, i * 110 + 120 - 50, y - 70, 100, 120);
          }

          // Turning an option on is always allowed. Turning one off is refused when it is the only
          // one on, so {true, false, false} stays unchanged when column 0 is touched.
          if (TouchState.pendingTouch >= 256 && TouchState.pendingTouch < 259) {
            int touched = TouchState.pendingTouch - 256;
            if (!this.optionEnabled[touched]) {
              this.optionEnabled[touched] = !this.optionEnabled[touched];
            } else {
              // the last enabled option cannot be switched off
              int enabledCount = 0;
              for (int k = 0; k < this.optionEnabled.length; k++) {
                if (this.optionEnabled[k]) {
                  enabledCount++;
                }
              }

              if (enabledCount != 1) {
                this.optionEnabled[touched] = !this.optionEnabled[touched];
              }
            }
          }
          // The slot panel sits 280 px lower whenever the hard panel is drawn.
          top += 280;
        }
        Res.ui.getFrame(72);
        gl.drawFrame(Res.ui.texture, 240.0F, top, 17);
        Res.lang.getFrame(20);
        gl.drawFrame(Res.lang.texture, 240.0F, top - 30, 17);
        for (int i = 0; i < this.optionTypes.length; i++) {
          int x = i * 110 + 120;
          int y = top + 110;
          boolean selected = this.selectedSlot == i;
          Res.startSheet.getFrame(26);
          GCanvas.batch.drawFrame(Res.startSheet.texture, x, y, 3);
          // A locked slot shows frame 35, and unlocked slot i shows frame 31 + i.
          Res.startSheet.getFrame(!this.slotUnlocked[i] ? 35 : i + 31);
          GCanvas.batch.drawFrame(Res.startSheet.texture, x, y, 3);
          if (this.slotUnlocked[i]) {
            Res.startSheet.getFrame(37);
            GCanvas.batch.drawFrame(Res.startSheet.texture, x + 42, y - 50, 3);
            if (selected) {
              Res.startSheet.getFrame(23);
              GCanvas.batch.drawFrame(Res.startSheet.texture, x + 50, y - 55, 3);
            }
          }
          // Slot touch regions exist only while no tutorial step is active, that is, while step is
          // negative.
          if (Tutorial.step < 0) {
            TouchState.registerRegion(i + 272, i * 110 + 120 - 50, top + 110 - 70, 100, 120);
          }
        }

        Res.lang.getFrame(19);
        GCanvas.batch.drawFrame(Res.lang.texture, 230.0F, top + 110 + 70, 3);
        // Ignored while a dialog is open. Touching a locked slot shows the unlock tip instead of
        // selecting it.
        if (!SkillUpDialog.isActive() && TouchState.pendingTouch >= 272 && TouchState.pendingTouch < 275) {
          int touched = TouchState.pendingTouch - 272;
          if (this.slotUnlocked[touched]) {
            this.selectedSlot = touched;
          } else {
            SkillUpDialog.showMessage(GameScreen.translateFormat("Unlock_Tip"), -1);
          }
        }
        this.playButton.draw(gl);
        break;
      }

      case 6:
        this.game.drawWorld(gl);
        GCanvas.stage.act();
        GCanvas.stage.draw();
        this.game.drawStatusBar(gl);
        break;

      case 7:
        this.game.drawWorld(gl);
        GameMain.drawFooter(gl);
        GCanvas.stage.act();
        GCanvas.stage.draw();
        this.game.drawStatusBar(gl);
        break;

      case 8:
        this.game.drawBackground(gl);
        GameMain.drawFooter(gl);
        GCanvas.stage.act();
        GCanvas.stage.draw();
        this.game.drawStatusBar(gl);
        break;

      // Unlike the other panel states, the stage is drawn before it acts, so what is shown trails
      // the actor positions by one frame.
      case 2:
        this.game.drawWorld(gl);
        GameMain.drawFooter(gl);
        GCanvas.stage.draw();
        GCanvas.stage.act();
        this.game.drawStatusBar(gl);
        break;

      case 4:
        this.game.drawWorld(gl);
        GameMain.drawFooter(gl);
        GCanvas.stage.act();
        GCanvas.stage.draw();
        this.game.drawStatusBar(gl);
        break;

      case 20: {
        this.game.drawBackground(gl);
        this.game.drawStatusBar(gl);

        // The pager was created with this screen as its Renderer and draws the carousel through
        // drawTrack. Acting after drawing moves the pager for the next frame.
        this.scrollStage.draw();
        this.scrollStage.act();

        // the pager rests exactly on a page
        boolean atCenter = !this.autoScrolling
            && !this.pager.isFlinging()
            && !this.pager.isDragging()
            && this.pager.getScrollX() % 230.0F == 0.0F;

        // bobActor is on no stage, so it is advanced by hand each frame.
        this.bobActor.act(Gdx.graphics.getDeltaTime());

        // The left arrow follows bobActor.getX(), and the right arrow mirrors it at 480 - x.
        if (this.game.hasUnlockedBefore(this.selectedLevel)) {
          Res.startSheet.getFrame(15);
          gl.drawFrame(Res.startSheet.texture, this.bobActor.getX(), 270.0F, 6);
        }

        if (this.game.hasNextUnlock(this.selectedLevel)) {
          Res.startSheet.getFrame(16);
          gl.drawFrame(Res.startSheet.texture, 480.0F - this.bobActor.getX(), 270.0F, 10);
        }

        // A result of 1 puts the arrow on the right. Any other non-zero result puts it on the left
        // with flag 2.
        if (this.game.compareProgress(this.selectedLevel) != 0) {
          boolean rightSide = this.game.compareProgress(this.selectedLevel) == 1;
          Res.startSheet.getFrame(3);
          float arrowX = rightSide ? 480.0F - this.bobActor.getX() : this.bobActor.getX();
          gl.drawFrameWithFlags(Res.startSheet.texture, arrowX, 320.0F, rightSide ? 10 : 6, rightSide ? 0 : 2);
        }

        // A level is ready unless it needs unlocking and is either closed or short of stars.
        boolean levelReady = !(this.game.enemies[this.selectedLevel].needsUnlock()
            && (!this.game.enemies[this.selectedLevel].isOpen() || !this.game.hasEnoughStars(this.selectedLevel)));

        // On each new rest on a ready level, the banner pops from y 690 at scale 0 to y 550 at
        // scale 1 in 0.2 s. Leaving the rest clears bannerShown so the pop replays.
        if (atCenter && levelReady) {
          if (!this.bannerShown) {
            this.bannerActor = new Actor();
            this.bannerActor.setScale(0.0F);
            this.bannerActor.setPosition(240.0F, 690.0F);
            this.bannerActor.addAction(Actions.parallel(
                Actions.moveTo(240.0F, 550.0F, 0.2F),
                Actions.scaleTo(1.0F, 1.0F, 0.2F)));
            this.bannerShown = true;
          }
        } else {
          this.bannerShown = false;
        }

        if (this.game.enemies[this.selectedLevel].isOpen() && atCenter && levelReady) {
          Res.startSheet.getFrame(20);
          gl.drawFrame(Res.startSheet.texture, 240.0F, this.bannerActor.getY(), 17);
          GameMain.drawReward(gl,
              this.game.levelData[this.selectedLevel + this.selectedDiff * 30],
              125,
              (int) this.bannerActor.getY() + 20,
              40);
          // The banner actor advances only while it is drawn, so its tween pauses otherwise.
          this.bannerActor.act(Gdx.graphics.getDeltaTime());
        }

        GameMain.drawFooter(gl);

        // The three difficulty buttons are centred at x 130, 240 and 350.
        if (this.game.enemies[this.selectedLevel].isOpen() && !SkillUpDialog.isActive()) {
          for (int i = 0; i < 3; i++) {
            int btnX = i * 110 + 130;

            if (this.canAfford(this.selectedLevel, i)) {
              Res.startSheet.getFrame(26);
              gl.drawFrame(Res.startSheet.texture, btnX, 769.0F, 3);
              Res.startSheet.getFrame(i + 31);
              gl.drawFrame(Res.startSheet.texture, btnX, 769.0F, 3);

              drawLevelNumber(gl, this.selectedLevel, i, btnX);

              Res.ui.getFrame(71);
              // Frame 71 is split into halves. Earned stars, up to getStar(i), take the left half
              // and the rest take the right half.
              for (int star = 0; star < 3; star++) {
                gl.drawFrameAt(Res.ui.texture,
                    btnX - 32 + star * 32,
                    809.0F,
                    star < this.game.enemies[this.selectedLevel].getStar(i)
                        ? 0
                        : Res.ui.texture.width / 2,
                    0,
                    Res.ui.texture.width / 2,
                    Res.ui.texture.height,
                    3);
              }

              // checkbox
              Res.startSheet.getFrame(39);
              gl.drawFrame(Res.startSheet.texture, btnX + 40, 719.0F, 3);

              if (i == this.selectedDiff) {
                Res.startSheet.getFrame(23);
                gl.drawFrame(Res.startSheet.texture, btnX + 40 + 7, 714.0F, 3);
              }

              // The badge rides bobActor's y, so it bobs with the arrows.
              if (this.game.enemies[this.selectedLevel].hasNewMark(i)) {
                Res.startSheet.getFrame(14);
                gl.drawFrameRotated(Res.startSheet.texture,
                    btnX,
                    this.bobActor.getY() + 739.0F,
                    0.85F * Res.startSheet.texture.width,
                    0.85F * Res.startSheet.texture.height,
                    33,
                    0);
              }

            } else {
              // An unaffordable difficulty shows frame 10 and the required level read from
              // levelData, drawn in frame 17 digits.
              Res.startSheet.getFrame(10);
              gl.drawFrame(Res.startSheet.texture, btnX, 769.0F, 3);
              drawLevelNumber(gl, this.selectedLevel, i, btnX);

              gl.drawSignedNumber(null,
                  1.0F,
                  Res.startSheet.getFrame(17),
                  this.game.levelData[i * 30 + this.selectedLevel].getLevel(),
                  i * 110 + 130,
                  800.0F,
                  3,
                  false,
                  10,
                  0);
            }

            if (!SkillUpDialog.isActive()) {
              // Regions 200 to 202 are 110 x 140 boxes starting at y 699.
              TouchState.registerRegion(i + 200, btnX - 50, 699, 110, 140);
            }
          }

          // Reads lastTouch, while the state 11 handlers read pendingTouch.
          if (!SkillUpDialog.isActive()
              && TouchState.lastTouch >= 200
              && TouchState.lastTouch < 203) {

            int touchedIndex = TouchState.lastTouch - 200;

            // For example, 12 stars against a requirement of 15 shows the Diff_Unlock text and
            // leaves selectedDiff unchanged.
            if (this.canAfford(this.selectedLevel, touchedIndex)) {
              this.selectedDiff = touchedIndex;
              // Stored on the enemy, so paging back to this level later restores this difficulty
              // through getCompletedStage.
              this.game.enemies[this.selectedLevel].setCompletedStage(this.selectedDiff);
              AudioManager.playSound(5);
            } else {
              SkillUpDialog.openWithText(-1, GameScreen.translateFormat("Diff_Unlock"));
            }
          }

          if (atCenter && levelReady) {
            // Ties the play button's size to the banner pop so both grow together.
            this.playButton.setSizeScale(this.bannerActor.getScaleX());
            this.playButton.draw(gl);
          }
        }

        if (atCenter && !SkillUpDialog.isActive()) {
          // navigation touch areas
          TouchState.registerRegion(-3, 0, 427, 100, 300);
          TouchState.registerRegion(-4, 380, 427, 100, 300);

          if (TouchState.lastTouch == -3 && this.selectedLevel > 0) {
            AudioManager.playSound(5);
            this.selectLevel(this.selectedLevel - 1,
                this.game.enemies[this.selectedLevel - 1].getCompletedStage(),
                true);
          } else if (TouchState.lastTouch == -4 && this.selectedLevel < 29) {
            AudioManager.playSound(5);
            this.selectLevel(this.selectedLevel + 1,
                this.game.enemies[this.selectedLevel + 1].getCompletedStage(),
                true);
          }
        }

        if (atCenter) {
          Res.startSheet.getFrame(21);
          gl.drawFrame(Res.startSheet.texture, 324.0F, 510.0F, 36);

          // Without a record, two item frames are drawn at sprite indexes (tileIndex - 1) * 2 and
          // the one after it.
          if (this.game.hasLevelRecord(this.selectedLevel, this.selectedDiff)) {
            this.game.drawLevelFloat(gl, this.selectedLevel, this.selectedDiff);
          } else {
            for (int i = 0; i < 2; i++) {
              int spriteBase = (this.game.enemies[this.selectedLevel].getTileIndex() - 1) * 2;
              Res.items.getFrame(spriteBase + 0 + i);
              gl.drawFrame(Res.items.texture, i * 50 + 368, 452.0F, 3);
            }
          }
        }

        // The whole skill row appears once skill 0 is unlocked. Its slots are centred at x 40,
        // 120, 200 up to 440.
        if (this.game.isSkillUnlocked(0)) {
          for (int i = 0; i < 6; i++) {
            int slotX = i * 80 + 40;
            Res.startSheet.getFrame(this.game.isSkillUnlocked(i) ? 0 : 1);
            gl.drawFrame(Res.startSheet.texture, slotX, this.skillY, 3);

            if (this.game.isSkillUnlocked(i)) {
              Res.startSheet.getFrame(i + 41);
              gl.drawFrame(Res.startSheet.texture, slotX, this.skillY - 5, 3);

              if (this.game.isSkillMaxed(i)) {
                Res.startSheet.getFrame(12);
                gl.drawFrame(Res.startSheet.texture, slotX - 34, this.skillY - 40, 36);
              } else {
                Res.startSheet.getFrame(11);
                gl.drawFrame(Res.startSheet.texture, slotX - 34, this.skillY - 40, 36);
                // Width of the bar frame 11. The next draw starts just past it.
                int barWidth = Res.startSheet.texture.getWidth();
                Res.startSheet.getFrame(18);
                // Cuts cell level + 1 out of the ten equal cells of frame 18, the strip
                // drawLevelNumber takes digits from. Level 2 reads cell 3, so getSkillLevel must
                // stay at 8 or below here.
                gl.drawFrameAt(Res.startSheet.texture,
                    barWidth + (slotX - 34) - 1,
                    this.skillY - 40,
                    Res.startSheet.texture.getWidth() * (this.game.getSkillLevel(i) + 1) / 10,
                    0,
                    Res.startSheet.texture.getWidth() / 10,
                    Res.startSheet.texture.getHeight(),
                    36);
                // Only skills that are not maxed show their upgrade button.
                this.skillButtons[i].draw(gl);
              }

              Res.startSheet.getFrame(36);
              gl.drawFrame(Res.startSheet.texture, slotX + 22, this.skillY - 55, 3);

              if (this.game.isSkillEnabled(i)) {
                Res.startSheet.getFrame(23);
                gl.drawFrame(Res.startSheet.texture, slotX + 22 + 8, this.skillY - 55 - 5, 3);
              }

              // The 40 x 40 checkbox maps to 300 + i, and the 80 x 100 slot body maps to 400 + i.
              TouchState.registerRegion(i + 300, slotX + 22 - 20, this.skillY - 55 - 20, 40, 40);
              TouchState.registerRegion(i + 400, slotX - 40, this.skillY - 50, 80, 100);
            }
          }

          if (!SkillUpDialog.isActive()) {
            // toggle enable / disable
            if (TouchState.lastTouch >= 300 && TouchState.lastTouch < 306) {
              AudioManager.playSound(5);
              int skillIndex = TouchState.lastTouch - 300;

              // At most three skills can be enabled. The break leaves the whole switch, so the
              // description is not drawn on that frame.
              if (this.game.countEnabledSkills() == 3
                  && !this.game.isSkillEnabled(skillIndex)) {
                SkillUpDialog.openWithText(-1, GameScreen.translateFormat("Skill_Use_Max"));
                break;
              }

              this.game.setSkillEnabled(skillIndex, !this.game.isSkillEnabled(skillIndex));

              if (Tutorial.step == 18) {
                Tutorial.setStep(-1);
              }
            }

            // open description
            if (TouchState.lastTouch >= 400 && TouchState.lastTouch < 406) {
              this.selectedSkill = TouchState.lastTouch - 400;
              this.marqueeOffset = 0;
              AudioManager.playSound(5);
            }
          }

          // A 40 px strip behind the description text, starting at y 40.
          gl.setColorAlpha(0, 64, 480, 40, 0, 40);
          gl.setFont(GameScreen.textMeasure);

          String skillDescription = this.game.getSkillName(this.selectedSkill);
          int textWidth = (int) com.belrinix.text.TextMeasure.stringWidth(skillDescription);

          // text wider than the screen scrolls as a marquee
          if (textWidth >= 480) {
            gl.drawText(skillDescription, 480 - this.marqueeOffset, 64.0F, 20);
            this.marqueeOffset += 2;
            if (this.marqueeOffset >= textWidth + 480) {
              this.marqueeOffset = 0;
            }
            break;
          }

          // For languageIndex 7 the text sits 6 px lower.
          int drawY = (GameScreen.languageIndex == 7 ? 6 : 0) + 64;
          gl.drawText(skillDescription, 240.0F, drawY, 17);
        }

        break;
      }
    }
  }

  /**
   * Sets the selection at once, but the carousel only catches up over later drawTrack calls when
   * animating.
   */
  public final void selectLevel(int level, int diff, boolean animate) {
    this.selectedLevel = level;
    this.selectedDiff = diff;
    if (animate) {
      this.autoScrolling = true;
      this.scrollActor = new Actor();
      this.scrollActor.setPosition(this.pager.getScrollX(), this.pager.getScrollY());
      // The tween lasts 0.4 s plus 0.2 s per page of distance. Going from scrollX 0 to level 3,
      // 690 px or 3 pages, takes 1.0 s.
      float duration = 0.4F + 0.2F * Math.abs(this.pager.getScrollX() - level * 230) / 230.0F;
      this.scrollActor.addAction(
      Actions.sequence(Actions.moveTo(level * 230, this.pager.getScrollY(), duration), new Action() {
        @Override
        public final boolean act(float delta) {
          // Once this runs, drawTrack stops copying scrollActor and the snap logic takes over
          // again.
          autoScrolling = false;
          return true;
        }
      }));
    } else {
      int targetX = level * 230;
      if (this.pager.getScrollX() != targetX) {
        this.scrollStage.draw();
        // Jumps straight to the page. If the scroll already matches, nothing is drawn or set.
        this.pager.setScrollX(targetX);
      }
    }
  }

  /**
   * Replaces everything on GCanvas.stage with a new level panel that drops to y 774 and then calls
   * startLoading. bTicket only goes to the panel's constructor.
   */
  public final void openLevels(boolean bTicket) {
    GCanvas.stage.clear();
    this.levelPanel = new LevelPanel(this.game, bTicket);
    this.levelPanel.clearActions();
    this.levelPanel.setPosition(240F, 0.0F);
    this.levelPanel.setOrigin(200F, 300F);
    this.levelPanel.addAction(Actions.sequence(Actions.moveTo(240.0F, 774F, 1.5F, Interpolation.bounceOut), new Action() {
      @Override
      public final boolean act(float delta) {
        levelPanel.startLoading();
        return true;
      }
    }));
    GCanvas.stage.addActor(this.levelPanel);
  }

  /**
   * Same drop-in as openLevels for the roulette screen, which calls requestExit when its drop
   * ends.
   */
  public final void openSkills(boolean bTicket) {
    GCanvas.stage.clear();
    this.rouletteScreen = new RouletteScreen(this.game, bTicket);
    this.rouletteScreen.clearActions();
    this.rouletteScreen.setPosition(240.0F, 0.0F);
    this.rouletteScreen.setOrigin(200F, 300F);
    this.rouletteScreen.addAction(Actions.sequence(Actions.moveTo(240.0F, 774F, 1.5F, Interpolation.bounceOut), new Action() {
      @Override
      public final boolean act(float delta) {
        rouletteScreen.requestExit();
        return true;
      }
    }));
    GCanvas.stage.addActor(this.rouletteScreen);
  }

  /**
   * True once teeth reach 100 or tutorial step 13 has been shown. The second condition keeps the
   * panel after teeth fall again.
   */
  private static boolean isHardUnlocked() {
    return GameMain.getTeeth() >= 100 || Tutorial.shown[13];
  }

  /**
   * Writes optionEnabled, optionTypes, slotUnlocked and selectedSlot through RecordStore.setBits.
   * Each array entry i goes to the same i under its own key.
   */
  public final void refreshSlots() {
    for (int i = 0; i < this.optionEnabled.length; i++) {
      RecordStore.setBits(this.optionEnabled[i] ? 1 : 0, 689, i);
    }
    for (int i = 0; i < this.optionTypes.length; i++) {
      RecordStore.setBits(this.optionTypes[i], 609, i);
    }
    for (int i = 0; i < this.slotUnlocked.length; i++) {
      RecordStore.setBits(this.slotUnlocked[i] ? 1 : 0, 785, i);
    }
    RecordStore.setBits(this.selectedSlot, 769, 0);
  }

  /**
   * Rebuilt on each entry to state 20: it resets enemy display flags, sets game mode 0, resets
   * skills and rebuilds the sprites. The scroll stage and pager are built only on the first call.
   */
  private void initLevelSelect() {
    Gdx.app.error("U", "iSelectLevel = " + this.selectedLevel);
    Gdx.app.error("U", "iSelectDiff = " + this.selectedDiff);
    if (GameScreen.textMeasure == null) {
      GameScreen.textMeasure = new TextMeasure(GameScreen.skillNames[GameScreen.languageIndex]);
    }
    for (int i = 0; i < this.game.enemies.length; i++) {
      this.game.enemies[i].setAnimFrame(0);
      this.game.enemies[i].setShielded(false);
      this.game.enemies[i].setHovered(false);
      this.game.enemies[i].setSelected(false);
    }

    GameMain.setGameMode(0);
    this.game.resetSkills();
    this.resetActors();
    ImageTexture playImage = Res.startSheet.getFrame(7);
    // This play button replaces the start screen's and pulses through the shared oscillator.
    this.playButton = new AnimatedSprite(904, playImage, 240, 290, 240 - playImage.getWidth() / 2, 290 - playImage.getHeight() / 2, playImage.getWidth(), playImage.getHeight(), this.game.screen);
    this.playButton.setAction(this.oscillator);
    int buttonX = 40;
    ImageTexture skillImage = Res.startSheet.getFrame(8);
    for (int i = 0; i < 6; i++) {
      // Ids 911 to 916 are placed at x 40 up to 440, 40 px below skillY.
      this.skillButtons[i] = new AnimatedSprite(i + 911, skillImage, buttonX, this.skillY + 40, buttonX - skillImage.getWidth() / 2, this.skillY + 40 - skillImage.getHeight() / 2, skillImage.getWidth(), skillImage.getHeight(), this.game.screen);
      buttonX += 80;
    }
    this.bobActor = new Actor();
    this.bobActor.addAction(Actions.forever(Actions.sequence(Actions.moveBy(5.0F, 5.0F, 0.2F), Actions.moveBy(-5.0F, -5.0F, 0.2F))));
    if (this.scrollStage == null) {
      this.scrollStage = new Stage(new StretchViewport(480F, 854F), GCanvas.batch.batch);
      this.scrollStage.dispose();
      this.scrollStage.clear();
      // The scroll stage joins GCanvas input, so the pager gets touches next to the main stage.
      GCanvas.addInputProcessor(this.scrollStage);
      this.scrollListener = this;
      this.pager = PagedScrollPane.create(0, this.pagerTop, this.pagerWidth, this.pagerHeight, this.scrollStage, this.scrollListener);
      this.pager.setContentSize(this.contentWidth, this.pagerHeight);
      // Scrolling is horizontal only, with y disabled.
      this.pager.setScrollingDisabled(false, true);
      this.pager.layout();
      this.pager.setupOverscroll(30, 30, 200);
      this.pager.setFlingTime(0.6F);
    }
    // Paired with enterMode, which disables the pager on every state change. Only this call turns
    // it back on.
    this.pager.setTouchable(Touchable.enabled);
  }

  /**
   * Puts the four slide actors back at their rest poses and clears both sliding flags, which lets
   * a new slide start.
   */
  public final void resetActors() {
    this.leftActor = new Actor();
    this.leftActor.setPosition(10F, 739F);
    this.leftActor.setScale(0.5F);
    this.rightActor = new Actor();
    this.rightActor.setPosition(470F, 739F);
    this.rightActor.setScale(0.5F);
    this.centerActor = new Actor();
    this.centerActor.setPosition(240F, 699F);
    this.centerActor.setScale(1.0F);
    this.incomingActor = new Actor();
    this.slidingLeft = false;
    this.slidingRight = false;
  }

  /**
   * Compares total stars with the level figure stored for this level and difficulty at diff * 30 +
   * level.
   */
  private boolean canAfford(int level, int diff) {
    return this.game.countStars() >= this.game.levelData[diff * 30 + level].getLevel();
  }

  public final void selectSkill(int skill) {
    // For example, skill 2 at level 4 reads upgrades[24].
    this.selectedSkill = skill;
    // Upgrades hold ten entries per skill, indexed skill * 10 + current level. The description is a
    // plain text (-1): a skill's index as its type would be read as the dialog of that number.
    SkillUpDialog.openWithText(-1, this.game.upgrades[skill * 10 + this.game.getSkillLevel(skill)].getDescription());
  }

  /**
   * Opens the skill upgrade dialog (type 20) for a skill slot button.
   */
  public final void selectSlot(int skill) {
    this.selectedSkill = skill;
    // The same skill * 10 + level index, so getSkillLevel must stay between 0 and 9 to remain
    // within this skill's entries.
    SkillUpDialog.showSkillUp(skill, this.game.upgrades[skill * 10 + this.game.getSkillLevel(skill)].isUnlocked());
  }

  /**
   * Draws "level+1", the separator frame 55 in a 24 px gap and "diff+1", centred on centerX at y
   * 739. For level 11 with 20 px digits, levelWidth is 40 and totalWidth 84, so drawing starts at
   * centerX - 42.
   */
  private static void drawLevelNumber(NumberDrawer gl, int level, int diff, int centerX) {
    Res.startSheet.getFrame(18);
    int digitWidth = Res.startSheet.texture.width / 10;
    int levelWidth = ("" + (level + 1)).length() * digitWidth;
    int totalWidth = levelWidth + 24 + digitWidth;
    gl.drawSignedNumber(null, 1.0F, Res.startSheet.texture, level + 1, centerX - totalWidth / 2, 739F, 6, false, 10, -2);
    Res.startSheet.getFrame(55);
    gl.drawFrame(Res.startSheet.texture, (centerX - totalWidth / 2) + levelWidth, 739F, 6);
    Res.startSheet.getFrame(18);
    gl.drawSignedNumber(null, 1.0F, Res.startSheet.texture, diff + 1, (centerX - totalWidth / 2) + levelWidth + 24, 739F, 6, false, 10, 0);
  }

  /**
   * The right actor rises 40 px and grows to the centre, the centre actor shrinks and drops, and a
   * new actor enters from x 700, all over 0.8 s. The selection then wraps forward, so 29 becomes 0
   * with 30 enemies.
   */
  public final void slideLeft() {
    if (!this.slidingLeft && !this.slidingRight) {
      this.slidingLeft = true;
      this.incomingActor.setPosition(700F, 739F);
      this.incomingActor.setScale(0.5F);
      this.leftActor.addAction(Actions.moveBy(-230F, 0.0F, 0.8F));
      this.rightActor.addAction(Actions.parallel(Actions.moveBy(-230F, -40F, 0.8F), Actions.scaleTo(1.0F, 1.0F, 0.8F)));
      this.incomingActor.addAction(Actions.moveBy(-230F, 0.0F, 0.8F));
      this.centerActor.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(-230F, 40F, 0.8F), Actions.scaleTo(0.5F, 0.5F, 0.8F)), new Action() {
        @Override
        public final boolean act(float delta) {
          resetActors();
          selectedLevel++;
          selectedLevel = (selectedLevel + game.enemies.length) % game.enemies.length;
          return true;
        }
      }));
    }
  }

  /**
   * Mirror of slideLeft, with the new actor entering from x -220. The selection wraps backwards,
   * so 0 becomes 29.
   */
  public final void slideRight() {
    if (!this.slidingLeft && !this.slidingRight) {
      this.slidingRight = true;
      this.incomingActor.setPosition(-220F, 739F);
      this.incomingActor.setScale(0.5F);
      this.leftActor.addAction(Actions.parallel(Actions.moveBy(230F, -40F, 0.8F), Actions.scaleTo(1.0F, 1.0F, 0.8F)));
      this.rightActor.addAction(Actions.moveBy(230F, 0.0F, 0.8F));
      this.incomingActor.addAction(Actions.moveBy(230F, 0.0F, 0.8F));
      this.centerActor.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(230F, 40F, 0.8F), Actions.scaleTo(0.5F, 0.5F, 0.8F)), new Action() {
        @Override
        public final boolean act(float delta) {
          resetActors();
          selectedLevel--;
          selectedLevel = (selectedLevel + game.enemies.length) % game.enemies.length;
          return true;
        }
      }));
    }
  }

  /**
   * Left empty: no vertical bar is drawn for the carousel.
   */
  @Override
  public final void drawBarV(int x, int y, int width, int contentHeight) {
  }

  /**
   * Item i sits at x 240 when scrollX is -230 * i. Items more than one page from centre are drawn
   * at scale 0.5 without lift.
   */
  @Override
  public final void drawTrack(int scrollX, int y, int x, int visibleHeight) {
    int centerY = y + visibleHeight;
    // first pass draws every visible item except the second one, which is drawn on top afterwards
    {
      int visibleIndex = 0;

      for (int i = 0; i < 30; i++) {
        int itemX = scrollX + 10 + (i + 1) * 230;

        // Items grow in x, so the first one past 680 ends the loop, while ones left of -200 are
        // skipped.
        if (itemX < -200) {
          continue;
        } else if (itemX > 680) {
          break;
        }

        float itemY;
        float scale;
        if (itemX > 10 && itemX < 470) {
          // Within 230 px of x 240, an item rises by up to 40 px and grows from 0.5 to 1. At x 355
          // (115 px off) that gives a 20 px lift and scale 0.75.
          itemY = (float) centerY - (230 - Math.abs(itemX - 240)) * 40 / 230;
          scale = 0.5F + (230 - Math.abs(itemX - 240)) * 0.5F / 230.0F;
        } else {
          itemY = centerY;
          scale = 0.5F;
        }

        // When resting on page k of 1 or more, the visible items are k - 1, k and k + 1, so index
        // 1 is the centred one. On page 0 it is the right neighbour.
        if (visibleIndex != 1) {
          this.game.enemies[i].draw(GCanvas.batch, itemX, itemY, scale, 0, false, true);
        }

        visibleIndex++;
      }
    }

    {
      int visibleIndex = 0;

      for (int i = 0; i < 30; i++) {
        int itemX = scrollX + 10 + (i + 1) * 230;

        if (itemX < -200) {
          continue;
        } else if (itemX > 680) {
          break;
        }

        float itemY;
        float scale;
        if (itemX > 10 && itemX < 470) {
          itemY = (float) centerY - (230 - Math.abs(itemX - 240)) * 40 / 230;
          scale = 0.5F + (230 - Math.abs(itemX - 240)) * 0.5F / 230.0F;
        } else {
          itemY = centerY;
          scale = 0.5F;
        }

        if (visibleIndex == 1) {
          this.game.enemies[i].draw(GCanvas.batch, itemX, itemY, scale, 0, false, true);
        }

        visibleIndex++;
      }
    }

    if (!this.pager.isDragging() && !this.pager.isFlinging()) {
      // While animating, the pager follows scrollActor's tweened x.
      if (this.autoScrolling) {
        this.scrollActor.act(Gdx.graphics.getDeltaTime());
        this.pager.setScrollX(this.scrollActor.getX());
      } else if (!this.pager.isFlinging() && !this.pager.isDragging() && this.pager.getScrollX() % 230.0F != 0.0F) {
        // snap to the nearest page once the pager has come to rest
        int page = (int) this.pager.getScrollX() / 230;
        if (this.pager.getScrollX() - page * 230 < 115.0F) {
          this.selectLevel(page, this.game.enemies[page].getCompletedStage(), true);
        } else {
          this.selectLevel(page + 1, this.game.enemies[page + 1].getCompletedStage(), true);
        }
      }
      int currentPage = (int) this.pager.getScrollX() / 230;
      // Keeps the selection on the page currently under the scroll, even mid-tween. Each change of
      // page reloads that enemy's stored difficulty.
      if (this.selectedLevel != currentPage) {
        this.selectedLevel = currentPage;
        this.selectedDiff = this.game.enemies[this.selectedLevel].getCompletedStage();
      }
    } else {
      // A drag or fling cancels any running tween, and the snap takes over once it ends.
      this.autoScrolling = false;
    }
  }

  /**
   * Left empty: no vertical knob is drawn.
   */
  @Override
  public final void drawKnobV(int x, int y, int width, int height) {
  }
}
