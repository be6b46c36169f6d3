/*
 * Top-level screen controller. On creation it picks a language from the device locale, loads
 * shared assets and data tables, and registers sub-screens in a five-slot array; every lifecycle,
 * draw, tick, touch and key call is forwarded to those screens in slot order. A screen change is
 * requested through setScreenPending and applied on the next update. That update runs onPause,
 * loads what the new screen needs, and builds the animated cover scene when screen 1 is entered.
 * The cover's buttons and intro use scene2d actors whose finishing actions are the small Action
 * classes beside this one, each holding a reference back here. Dialog, button and fade callbacks
 * arrive as numeric ids and are dispatched by switch statements to GameMain, SkillUpDialog,
 * ScreenFade and the platform layer in GCanvas.iap.
 */
package game;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.belrinix.cache.BinAsset;
import com.belrinix.frame.FrameRenderer;
import com.belrinix.widget.SpriteListener;
import com.game.pub.AlignedImage;
import com.game.pub.DialogCallback;
import com.game.pub.GCanvas;
import com.game.pub.ImageTexture;
import com.game.pub.InputDispatcher;
import com.game.pub.LifecycleListener;
import com.game.pub.Localization;
import com.game.pub.MathUtil;
import com.game.pub.SkillUpDialog;
import com.game.pub.TouchState;
import com.game.pub.ImageFactory;
import app.data.GameTables;

import java.util.Calendar;
import java.util.Locale;

public final class GameScreen
  implements DialogCallback, LifecycleListener, SpriteListener, Callback
{
  /**
   * Screen id that draw, touchUp, onKeyDown and tick switch on; update copies pendingScreen into
   * it and keeps the old value in previousScreen.
   */
  public static int currentScreen = 0;
  /**
   * The GameMain built in onCreate; it also takes the first slot of screens, so it receives every
   * forwarded call.
   */
  public static GameMain game;
  /**
   * Set by ShowCoverAction partway through the intro; from then on drawCoverScene draws title
   * frame 0 at 240,162.
   */
  boolean coverFinished;
  /**
   * Created once with a 480x854 stretch viewport on the shared GCanvas batch, then cleared and
   * refilled on each cover entry.
   */
  Stage coverStage;
  /**
   * Its position is where the random cover enemy is drawn; the two labels and the enemy touch
   * region are placed relative to it.
   */
  private Actor coverActor;
  private SlideBanner coverEffects;
  /**
   * initCoverScene resets this to false; while it is false the install button, its star particles
   * and touch region 61 are shown.
   */
  private boolean hasInstalled;
  private Actor installActor;
  /**
   * One actor per cover button; the actors draw nothing themselves, and drawCoverScene only reads
   * their position and scale to draw the matching frames.
   */
  private Actor[] toothActors;
  /**
   * Stays false until CoverReadyAction runs; the cover touch regions and the star particles wait
   * on it.
   */
  boolean coverReady;
  /**
   * The scale of this actor and coverRightActor sizes the two cover labels; taps queue their start
   * actions on them so each action runs after the bounce.
   */
  private Actor coverLeftActor;
  private Actor coverRightActor;
  /**
   * Particle effect over the install button; loaded in initCoverScene and disposed in run when the
   * cover is left for play.
   */
  private ParticleStateEffect starFloat;
  
  /**
   * Built in loadStep step 0 from the rdata bundle, with game as its context.
   */
  public static FrameRenderer tileRenderer;
  
  /**
   * SwingOut with overshoot 1.0, used for the enemy's drop into place on the cover.
   */
  private Interpolation swingInterpolation = new Interpolation.SwingOut(1.0F);
  
  /**
   * Indexed by languageIndex. The same index order is used by tipNames, skillNames and the
   * switches that pick the help_, lan_, mod_ and cov_ bundles, so all of these must stay aligned.
   */
  public static final String[] languageCodes = new String[] { "en_UK", "zh_CN", "zh_TW", "ES", "DE", "FR", "JA", "KO", "IT" };
  /**
   * 0 to 8, set in onCreate from the default locale; 0 is also the fallback for any other
   * language.
   */
  public static int languageIndex = 0;
  
  /**
   * Font sheet per language, used for langSheet; languages without their own sheet reuse the
   * English one.
   */
  private static final String[] tipNames = new String[] { "Tip_en", "Tip_cn", "Tip_tw", "Tip_en", "Tip_en", "Tip_en", "Tip_ja", "Tip_ko", "Tip_en" };
  public static final String[] skillNames = new String[] { "Skill_en", "Skill_cn", "Skill_tw", "Skill_en", "Skill_en", "Skill_en", "Skill_ja", "Skill_ko", "Skill_en" };
  public static boolean adsRemoved = false;
  
  /**
   * Each bonusTaken flag lets its grantReward case pay only while the flag is false. The unset
   * flags among 0, 1, 3, 5 and 6 form the pool the daily tip is drawn from.
   */
  public static boolean bonusTaken0 = false;
  public static boolean bonusTaken1 = false;
  public static boolean bonusTaken3 = false;
  
  public static boolean bonusTaken2 = false;
  public static boolean bonusTaken5 = false;
  public static boolean bonusTaken6 = false;
  
  /**
   * Text sheets; onCreate fills showSheet, itemSheet, langSheet and levelSheet.
   */
  public static TextMeasure showSheet;
  public static TextMeasure itemSheet;
  public static TextMeasure spareSheet;
  public static TextMeasure langSheet;
  public static TextMeasure levelSheet;
  public static TextMeasure extraSheet;
  public static TextMeasure textMeasure;
  public static boolean firstEndDone, secondEndDone;
  
  /**
   * Frame index sequences that rise and fall back, so stepping through one with a wrapping counter
   * loops without a jump: pingPongShort read with a counter mod 4 gives 0,1,2,1,0,1,2,1.
   */
  public static final int[] pingPongShort = { 0, 1, 2, 1 };
  public static final int[] pingPongMid = { 0, 1, 2, 3, 2, 1 };
  public static int[] pingPongLong = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 8, 7, 6, 5, 4, 3, 2, 1 };
  
  public static String translate(String key)
  {
    // Looks the key up in the current Localization instance.
    return Localization.getInstance().text(key);
  }
  
  public static String translateFormat(String key, Object... args)
  {
    // The localized text is the format pattern, so its placeholders must match args; Get_Tooth
    // with 200, for example, puts 200 into the reward message.
    return String.format(Localization.getInstance().text(key), args);
  }
  
  /**
   * <h3>加载帮助信息</h3>
   */
  public static void loadHelpBin()
  {
    // Loads the help bundles only when they are unset, so repeated calls reuse them until
    // disposeHelpBin. The language bundle follows languageIndex, with help_en for index 0, while
    // help_pub is shared by all languages.
    if (Res.help == null)
    {
      String modName = "help_en";
      switch (languageIndex)
      {
      case 1: 
        modName = "help_cn";
        break;
      case 2: 
        modName = "help_tw";
        break;
      case 3: 
        modName = "help_es";
        break;
      case 4: 
        modName = "help_de";
        break;
      case 5: 
        modName = "help_fr";
        break;
      case 6: 
        modName = "help_ja";
        break;
      case 7: 
        modName = "help_ko";
        break;
      case 8: 
        modName = "help_it";
        break;
      }
      Res.help = BinAsset.load(modName);
      Gdx.app.log("GSPlay", "loadHelpBin...");
    }
    if (Res.helpPub == null) {
      Res.helpPub = BinAsset.load("help_pub");
    }
  }
  
  public static void disposeHelpBin()
  {
    // Clears the cached frames and nulls both bundles so that the next loadHelpBin loads them
    // again; with nothing loaded it only logs.
    if (Res.help != null)
    {
      Res.help.clearCache(true);
      Res.help = null;
    }
    if (Res.helpPub != null)
    {
      Res.helpPub.clearCache(true);
      Res.helpPub = null;
    }
    Gdx.app.log("GSPlay", "disposeHelpBin---");
  }
  
  /**
   * Five slots filled front to back by addScreen; every forwarding loop skips null slots. onCreate
   * registers GameMain, SplashScreen and LoadingScreen, which leaves two slots free.
   */
  public static LifecycleListener[] screens = new LifecycleListener[5];
  /**
   * Set by the purchase handlers; while it is true, closing dialog 16 by confirm or cancel opens
   * the Remove_Ads message.
   */
  private boolean removeAdsOffer;
  
  private static void addScreen(LifecycleListener screen)
  {
    // Takes the first empty slot; when all five are taken the screen is dropped without notice.
    for (int i = 0; i < screens.length; i++) {
      if (screens[i] == null)
      {
        screens[i] = screen;
        break;
      }
    }
  }
  
  @Override
  public final void onCreate()
  {
    Locale locale = Locale.getDefault();
    // Locale parts are lowercased and matched by substring: language zh with country tw or hk
    // gives 2, any other zh gives 1, es gives 3 and so on, and anything else gives 0.
    String lan = locale.getLanguage().toLowerCase();
    String country = locale.getCountry().toLowerCase();
    Gdx.app.error("GSPlay", "lan = " + lan + " ,country : " + country);
    // Debug logging spans only creation; the last line of this method drops back to errors only.
    Gdx.app.setLogLevel(Application.LOG_DEBUG);
    if (lan.contains("zh")) {
      if ((country.contains("tw")) || (country.contains("hk"))) {
        languageIndex = 2;
      } else {
        languageIndex = 1;
      }
    } else if (lan.contains("es")) {
      languageIndex = 3;
    } else if (lan.contains("de")) {
      languageIndex = 4;
    } else if (lan.contains("fr")) {
      languageIndex = 5;
    } else if (lan.contains("ja")) {
      languageIndex = 6;
    } else if (lan.contains("ko")) {
      languageIndex = 7;
    } else if (lan.contains("it")) {
      languageIndex = 8;
    } else {
      languageIndex = 0;
    }
    String lanXmlStr = languageCodes[languageIndex];
    Gdx.app.error("GSPlay", "lanXmlStr = " + lanXmlStr);
    Localization.setLanguage(lanXmlStr);
    
    Res.loadAtlases();
    if (Res.ui == null) {
      Res.ui = BinAsset.load("ui");
    }
    // SkillUpDialog reports back to this object through the DialogCallback methods below.
    SkillUpDialog.init(this);
    
    Res.raw = BinAsset.load("raw");
    // The tables are read from numbered streams of the raw bundle in the order records, maps,
    // shops, items, skills, units. One try covers all six, so a failure skips the remaining
    // loaders and is only printed.
    try
    {
      GameTables.loadRecords(Res.raw.openStream(1));
      GameTables.loadMaps(Res.raw.openStream(2));
      GameTables.loadShops(Res.raw.openStream(4));
      GameTables.loadItems(Res.raw.openStream(0));
      GameTables.loadSkills(Res.raw.openStream(3));
      GameTables.loadUnits(Res.raw.openStream(5));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // game must exist before the mode request below and before loadStep, which both use it.
    addScreen(game = new GameMain(this));
    // The setScreenPending(2) at the end of this method replaces this target, since only the last
    // pending screen is kept.
    setScreenPending(3);
    GameMain.requestState(GameMain.getGameMode());
    
    addScreen(new SplashScreen());
    // Kept in a field so update can dispose it when the cover is first entered.
    addScreen(loadingScreen = new LoadingScreen(this));
    
    showSheet = new TextMeasure("SHOWG");
    itemSheet = new TextMeasure("item");
    
    langSheet = new TextMeasure(tipNames[languageIndex]);
    levelSheet = new TextMeasure("LV");
    // The per-language font sheet also becomes SkillUpDialog's font.
    SkillUpDialog.setFont(langSheet);
    
    Res.loadParticles();
    setScreenPending(2);
    Gdx.app.setLogLevel(Application.LOG_ERROR);
  }
  
  @Override
  public final void onStart()
  {
    // Forwards to every registered screen in slot order.
    for (int i = 0; i < screens.length; i++) {
      if (screens[i] != null) {
        screens[i].onStart();
      }
    }
  }
  
  /**
   * Disposed and cleared the first time update enters the cover.
   */
  private LoadingScreen loadingScreen;
  
  /**
   * Runs one slice of start-up loading per call; only steps 0, 2, 4, 6 and 8 do work, and any
   * other value just logs. Step 2 gives the registered screens their onCreate, after which input
   * and fade callbacks come here.
   */
  public final void loadStep(int step)
  {
    switch (step)
    {
    case 0: 
      Gdx.app.log("GSPlay", "" + Gdx.files.getExternalStoragePath());
      
      // The batch text font is the language sheet chosen in onCreate.
      GCanvas.batch.setFont(langSheet);
      
      Localization.getInstance();
      String local = Localization.getLocale();
      Gdx.app.log("GSPlay", "local : " + local);
      
      BinAsset rdata = BinAsset.load("rdata");
      tileRenderer = new FrameRenderer(rdata);
      rdata.clear();
      tileRenderer.setContext(game);
      break;
    case 2: 
      for (int i = 0; i < screens.length; i++) {
        if (screens[i] != null) {
          screens[i].onCreate();
        }
      }
      InputDispatcher.setListener(this);
      ScreenFade.setScreen(this);
      AudioManager.loadSounds();
      break;
    case 4: 
      // Each bundle loads only if not already present, so repeating the step does not reload it.
      if (Res.bg == null) {
        Res.bg = BinAsset.load("bg");
      }
      if (Res.effects == null) {
        Res.effects = BinAsset.load("effect");
      }
      if (Res.items == null) {
        Res.items = BinAsset.load("item");
      }
      break;
    case 6: 
      // scoreChecked makes this check run once per process: a maximum score above 8000000 resets
      // the combo and refreshes the teeth display.
      if (!scoreChecked)
      {
        scoreChecked = true;
        if (GameMain.getMaxScore() > 8000000)
        {
          GameMain.resetCombo();
          game.updateTeethDisplay();
        }
      }
      // Same language mapping as loadHelpBin, here for the lan_ bundle; index 0 keeps lan_en.
      String modName = "lan_en";
      switch (languageIndex)
      {
      case 1: 
        modName = "lan_cn";
        break;
      case 2: 
        modName = "lan_tw";
        break;
      case 3: 
        modName = "lan_es";
        break;
      case 4: 
        modName = "lan_de";
        break;
      case 5: 
        modName = "lan_fr";
        break;
      case 6: 
        modName = "lan_ja";
        break;
      case 7: 
        modName = "lan_ko";
        break;
      case 8: 
        modName = "lan_it";
      }
      Res.lang = BinAsset.load(modName);
      break;
    case 8: 
      // Once per process, a maximum score below 100000 clears the shown flags of tutorial cards 0,
      // 1, 9, 16 and 17 so that they appear again.
      if (!maxScoreReset)
      {
        maxScoreReset = true;
        if (GameMain.getMaxScore() < 100000)
        {
          Tutorial.shown[0] = false;
          Tutorial.shown[1] = false;
          Tutorial.shown[9] = false;
          Tutorial.shown[16] = false;
          Tutorial.shown[17] = false;
          Gdx.app.error("GSPlay", "max score < 100000,reset the tutorial.");
        }
      }
      // Exceptions are printed and swallowed. If setScore throws, loading still finishes.
      try
      {
        if (!scoreSent) {
          GCanvas.iap.setScore(GameMain.getMaxScore());
        }
      }
      catch (Exception e1)
      {
        e1.printStackTrace();
      }
      // Step 8 ends with game.finishLoading whether or not sending the score succeeded.
      game.finishLoading();
      break;
    }
    Gdx.app.log("GSPlay", "GSPlay._loading()... step = " + step);
  }
  
  public static void setScreenPending(int screen)
  {
    // Records the target screen, which update applies on its next call; two calls before that keep
    // only the last target. Setting screenSwitchReady means the switch also runs onPause and the
    // arrival setup.
    screenSwitchReady = true;
    pendingScreen = screen;
  }
  
  @Override
  public final void onPause()
  {
    // Pauses screens in reverse slot order, last registered first, the opposite order of onCreate
    // and onStart.
    for (int i = screens.length - 1; i >= 0; i--) {
      if (screens[i] != null) {
        screens[i].onPause();
      }
    }
    int lastScreen = previousScreen;
  }
  
  @Override
  public final void onShow()
  {
    // Assets are reloaded before the screens' onShow runs, so the screens find their textures
    // ready.
    BinAsset.reloadAll();
    ImageTexture.reloadAll();
    for (int i = 0; i < screens.length; i++) {
      if (screens[i] != null) {
        screens[i].onShow();
      }
    }
    Gdx.app.log("GSPlay", "_resume...");
  }
  
  @Override
  public final void onHide()
  {
    // Assets are released before the screens' onHide runs.
    BinAsset.releaseAll();
    ImageTexture.disposeAll();
    for (int i = 0; i < screens.length; i++) {
      if (screens[i] != null) {
        screens[i].onHide();
      }
    }
    Gdx.app.log("GSPlay", "_pause...");
  }
  
  public static void grantReward(int id)
  {
    // Pays out reward id: 0 and 4 close the dialog, 1, 2, 5 and 6 add toothPacks[4], [5], [6] and
    // [7] teeth, and 3 adds a fixed 200. Flagged cases pay once, so grantReward(3) called twice
    // adds 200 the first time and nothing the second. Unknown ids are ignored.
    switch (id)
    {
    case 0: 
      if (!bonusTaken0)
      {
        bonusTaken0 = true;
        SkillUpDialog.close();
      }
      break;
    case 1: 
      if (!bonusTaken1)
      {
        bonusTaken1 = true;
        int toothCount = GameMain.toothPacks[4];
        GameMain.addTeeth(toothCount);
        SkillUpDialog.openWithText(14, translateFormat("Get_Tooth", new Object[] { Integer.valueOf(toothCount) }));
        // After the teeth change, the challenge screen's visibility is refreshed if that screen
        // exists.
        if (MainScreen.challengeScreen != null) {
          MainScreen.challengeScreen.refreshVisible();
        }
      }
      break;
    case 2: 
      if (!bonusTaken2)
      {
        bonusTaken2 = true;
        int toothCount = GameMain.toothPacks[5];
        GameMain.addTeeth(toothCount);
        SkillUpDialog.openWithText(14, translateFormat("Get_Tooth", new Object[] { Integer.valueOf(toothCount) }));
        if (MainScreen.challengeScreen != null) {
          MainScreen.challengeScreen.refreshVisible();
        }
      }
      break;
    case 3: 
      if (!bonusTaken3)
      {
        bonusTaken3 = true;
        GameMain.addTeeth(200);
        SkillUpDialog.openWithText(14, translateFormat("Get_Tooth", new Object[] { Integer.valueOf(200) }));
      }
      break;
    case 4: 
      SkillUpDialog.close();
      break;
    case 5: 
      if (!bonusTaken5)
      {
        bonusTaken5 = true;
        int toothCount = GameMain.toothPacks[6];
        GameMain.addTeeth(toothCount);
        SkillUpDialog.openWithText(14, translateFormat("Get_Tooth", new Object[] { Integer.valueOf(toothCount) }));
        if (MainScreen.challengeScreen != null) {
          MainScreen.challengeScreen.refreshVisible();
        }
      }
      break;
    case 6: 
      if (!bonusTaken6)
      {
        bonusTaken6 = true;
        int toothCount = GameMain.toothPacks[7];
        GameMain.addTeeth(toothCount);
        SkillUpDialog.openWithText(14, translateFormat("Get_Tooth", new Object[] { Integer.valueOf(toothCount) }));
        if (MainScreen.challengeScreen != null) {
          MainScreen.challengeScreen.refreshVisible();
        }
      }
      break;
    }
  }
  
  private void drawCoverScene(NumberDrawer g)
  {
    // Draws the cover over game's frame and then handles its taps. The stage acts before actor
    // positions are read, so this frame's animation step is used; the labels and enemy follow
    // coverActor, and each button follows its own actor.
    game.draw(g);
    if (coverFinished) {
      g.drawFrame(Res.coverTitle.getFrame(0), 240.0F, 162.0F, 3);
    }
    coverStage.act();
    coverStage.draw();
    
    // The banner advances once per drawn frame.
    coverEffects.update();
    
    coverEffects.draw(g);
    
    float coverX = coverActor.getX();
    float coverY = coverActor.getY();
    enemyDisplay.draw(g, coverX, coverY, 0.8F, -15, false, false);
    
    // Redeeming a promo code hides the last button: 3 actors give 2 drawn and touchable buttons.
    int toothCount = toothActors.length - (promoRedeemed ? 1 : 0);
    
    // The labels sit at fixed offsets from the enemy, so they ride in with its drop, and they take
    // their size from the two label actors' scale.
    ImageTexture im = Res.coverLabels.getFrame(0);
    g.drawFrameRotated(im, coverX - 10.0F, coverY + 10.0F, im.getWidth() * coverLeftActor.getScaleX(), im.getHeight() * coverLeftActor.getScaleY(), 3, 0);
    
    im = Res.coverLabels.getFrame(1);
    g.drawFrameRotated(im, coverX + 135.0F, coverY - 25.0F, im.getWidth() * coverRightActor.getScaleX(), im.getHeight() * coverRightActor.getScaleY(), 3, 0);
    
    for (int i = 0; i < toothCount; i++)
    {
      // Each button is a base frame plus an icon from swayFrames. The icon is moved by
      // toothOffsetX/Y times the actor scale and by half the icon size in the swayDirX and
      // toothDirs directions.
      im = Res.cover.getFrame(toothFrames[i]);
      g.drawFrameRotated(im, toothActors[i].getX(), toothActors[i].getY(), im.getWidth() * toothActors[i].getScaleX(), im.getHeight() * toothActors[i].getScaleY(), toothScales[i], toothTints[i]);
      im = Res.cover.getFrame(swayFrames[i]);
      g.drawFrameRotated(im, toothActors[i].getX() + toothOffsetX[i] * toothActors[i].getScaleX() + swayDirX[i] * toothActors[i].getScaleX() * im.getWidth() / 2.0F, toothActors[i].getY() + toothOffsetY[i] * toothActors[i].getScaleY() + toothDirs[i] * toothActors[i].getScaleX() * im.getHeight() / 2.0F, im.getWidth() * toothActors[i].getScaleX(), im.getHeight() * toothActors[i].getScaleY(), toothScales[i], 0);
      // With music off, frame 16 is drawn over the first button's icon at the same place.
      if ((i == 0) && (!AudioManager.isMusicOn()))
      {
        im = Res.cover.getFrame(16);
        g.drawFrameRotated(im, toothActors[i].getX() + toothOffsetX[i] * toothActors[i].getScaleX() + swayDirX[i] * toothActors[i].getScaleX() * im.getWidth() / 2.0F, toothActors[i].getY() + toothOffsetY[i] * toothActors[i].getScaleY() + toothDirs[i] * toothActors[i].getScaleX() * im.getHeight() / 2.0F, im.getWidth() * toothActors[i].getScaleX(), im.getHeight() * toothActors[i].getScaleY(), toothScales[i], 0);
      }
    }
    if (!hasInstalled)
    {
      // The install button sits at 54,809; its second frame is offset by 10,-42 scaled by the same
      // actor, so the pair scales as one.
      float scale = installActor.getScaleX();
      im = Res.cover.getFrame(11);
      g.drawFrameRotated(im, 54.0F, 809.0F, im.getWidth() * scale, im.getHeight() * scale, 3, 0);
      
      im = Res.cover.getFrame(12);
      g.drawFrameRotated(im, 54.0F + 10.0F * scale, 809.0F - 42.0F * scale, im.getWidth() * scale, im.getHeight() * scale, 3, 0);
      if ((coverReady) && (starFloat != null)) {
        g.drawParticles(starFloat, 54.0F, 809.0F);
      }
    }
    // Regions are registered only on screen 1 after the intro; screens 6 and 10 draw the cover
    // without taking its taps.
    if ((currentScreen != 1) || (!coverReady)) {
      return;
    }
    // Regions are registered again every frame before lastTouch is checked; taps on 57 and 59
    // bounce the left and right labels.
    TouchState.registerRegion(57, 154, 714, 156, 140);
    
    TouchState.registerRegion(59, 310, 696, 170, 158);
    // The enemy above the two buttons starts a game in the current mode.
    TouchState.registerRegion(55, (int)coverX - 65, (int)coverY - 229, 130, 135);
    // Button regions are 130x130 boxes centred on the icon point: button 0 at 125,454 with offset
    // -56,-86 gives a box from 4,303.
    for (int i = 0; i < toothCount; i++) {
      TouchState.registerRegion(100 + i, (int)(toothActors[i].getX() + toothOffsetX[i]) - 65, (int)(toothActors[i].getY() + toothOffsetY[i]) - 65, 130, 130);
    }
    if (!hasInstalled) {
      TouchState.registerRegion(61, 0, 729, 125, 125);
    }
    // Every tap plays sound 5 and queues a 0.1 s shrink to 0.8 and a 0.1 s return before the
    // matching action, so the action fires 0.2 s after the tap.
    if (TouchState.lastTouch == 57)
    {
      AudioManager.playSound(5);
      StartCarouselAction a1 = new StartCarouselAction(this);
      coverLeftActor.addAction(Actions.sequence(Actions.scaleTo(0.8F, 0.8F, 0.1F), Actions.scaleTo(1.0F, 1.0F, 0.1F), a1));
    }
    else if (TouchState.lastTouch == 59)
    {
      AudioManager.playSound(5);
      StartStoryAction a2 = new StartStoryAction(this);
      coverRightActor.addAction(Actions.sequence(Actions.scaleTo(0.8F, 0.8F, 0.1F), Actions.scaleTo(1.0F, 1.0F, 0.1F), a2));
    }
    if (TouchState.lastTouch == 55)
    {
      AudioManager.playSound(5);
      StartPlayAction a3 = new StartPlayAction(this);
      coverLeftActor.addAction(Actions.sequence(Actions.scaleTo(0.8F, 0.8F, 0.1F), Actions.scaleTo(1.0F, 1.0F, 0.1F), a3));
    }
    else if ((TouchState.lastTouch >= 100) && (TouchState.lastTouch <= 100 + toothCount))
    {
      // The region id minus 100 is the button index passed to PromoAction, so region 101 becomes
      // kind 1.
      int num = TouchState.lastTouch - 100;
      AudioManager.playSound(5);
      PromoAction a4 = new PromoAction(this, num);
      toothActors[num].addAction(Actions.sequence(Actions.scaleTo(0.8F, 0.8F, 0.1F), Actions.scaleTo(1.0F, 1.0F, 0.1F), a4));
    }
    else if (TouchState.lastTouch == 61)
    {
      AudioManager.playSound(5);
      OpenInstallPageAction a4 = new OpenInstallPageAction(this);
      installActor.addAction(Actions.sequence(Actions.scaleTo(0.8F, 0.8F, 0.1F), Actions.scaleTo(1.0F, 1.0F, 0.1F), a4));
    }
  }
  
  @Override
  public final void onFinished(int id)
  {
    // While a tutorial step is active (step 0 or above), only two ids count, 909 at step 14 and
    // 905 at step 15; every other id is ignored.
    if (Tutorial.step >= 0)
    {
      if (Tutorial.step == 14)
      {
        if (id == 909)
        {
          // The 100 teeth unlock option slot 1 only if the player can afford them, yet the
          // tutorial moves to step 15 either way.
          if (GameMain.getTeeth() >= 100)
          {
            GameMain.addTeeth(-100);
            game.saveState.optionTypes[1] = 1;
            TouchState.reset();
            game.saveState.refreshSlots();
          }
          // The step passes through -1 before the next one, as in touchUp.
          Tutorial.setStep(-1);
          Tutorial.setStep(15);
          game.updateTeethDisplay();
        }
      }
      else if ((Tutorial.step == 15) && 
        (id == 905))
      {
        // Face 0 is chosen and state 12 requested, which ends the tutorial.
        game.selectedFace = 0;
        GameMain.requestState(12);
        Tutorial.setStep(-1);
      }
    }
    else {
      switch (id)
      {
      case 803: 
        toggleMusic();
        break;
      case 805: 
        SkillUpDialog.openMessage(2, Localization.getInstance().text("Return_Confirm"), -1);
        break;
      case 806: 
        // The current state is kept in shopReturnState before state 8 is requested; state 10 is
        // excluded.
        if (GameMain.gameState != 10)
        {
          returnToMenu = false;
          GameMain.shopReturnState = GameMain.gameState;
          GameMain.requestState(8);
        }
        break;
      case 804: 
        GameMain.requestState(6);
        break;
      case 817: 
        GameMain.requestState(10);
        break;
      case 826: 
        GameMain.onCameraReturn();
        break;
      case 812: 
      case 813: 
      case 814: 
        // Ids 812 to 814 map to positions 0 to 2 of itemSlotOrder.
        game.useItem(GameMain.itemSlotOrder[(id - 812)]);
        break;
      case 827: 
        game.openSkillPanel();
        break;
      case 822: 
        GameMain.requestState(12);
        break;
      case 823: 
        // A face image failure shows a toast, reports error 24 and cancels the camera, so the
        // capture flow stops instead of the exception propagating.
        try
        {
          game.createFaceImage();
        }
        catch (Exception e)
        {
          GCanvas.iap.showToast(Localization.getInstance().text("CreateFaceImageError"));
          GCanvas.iap.reportError(24, "createFaceImage err:", e);
          GameMain.cancelCamera();
        }
        break;
      case 821: 
        GameMain.stopCamera();
        break;
      case 818: 
        Gdx.app.log("GSPlay", "capture ...............................");
        game.capturePhoto();
        break;
      case 824: 
        GameMain.resetCamera();
        break;
      case 825: 
        game.saveFaceImage();
        break;
      case 820: 
        GameMain.cancelCamera();
        break;
      case 819: 
        game.retakePhoto();
        break;
      case 816: 
        // Once reliveUsed is set, a tip is shown instead of a restart.
        if (Config.reliveUsed) {
          GameMain.showReliveTip();
        } else {
          game.restartLevel(true);
        }
        break;
      case 832: 
        // The invite dialog's text carries toothPacks[5], the same amount grantReward(2) pays.
        SkillUpDialog.openImageDialog(11, translateFormat("Invite_For_Teeth", new Object[] { Integer.valueOf(GameMain.toothPacks[5]) }));
        break;
      case 904: 
        ScreenFade.start(-1, 3);
        break;
      case 905: 
      case 907: 
        game.selectedFace = 0;
        GameMain.requestState(12);
        break;
      case 906: 
      case 908: 
        game.selectedFace = 1;
        GameMain.requestState(12);
        break;
      case 910: 
        // Option slot 2 costs 1000 teeth, the price onFrame draws for id 910. With too few teeth,
        // dialog 5 opens, and confirming it leads to the shop.
        if (Config.face2Disabled)
        {
          SkillUpDialog.openMessage(8, Localization.getInstance().text("Face2_Tip"), -1);
        }
        else if (GameMain.getTeeth() >= 1000)
        {
          GameMain.addTeeth(-1000);
          game.saveState.optionTypes[2] = 2;
          game.saveState.refreshSlots();
        }
        else
        {
          SkillUpDialog.openMessage(5, Localization.getInstance().text("Tooth_Tip"), -1);
        }
        break;
      case 911: 
      case 912: 
      case 913: 
      case 914: 
      case 915: 
      case 916: 
        // Ids 911 to 916 select slots 0 to 5.
        game.saveState.selectSlot(id - 911);
        break;
      }
    }
  }
  
  @Override
  public final void run()
  {
    // Fade callback: getCenterY picks the action and getCenterX carries its target, such as a
    // screen id in case 1 or a game state in case 0.
    switch (ScreenFade.getCenterY())
    {
    case 0: 
      // Case 0 switches to screen 3 and requests the target state.
      setScreenPending(3);
      GameMain.requestState(ScreenFade.getCenterX());
      break;
    case 1: 
      setScreenPending(ScreenFade.getCenterX());
      break;
    case 2: 
      // Case 2 starts play: targets 9, 11 and 20 reset enemies and effect slots with score tables
      // A, A and B, and 9 also resets the field and timer. The cover assets below are freed for
      // every target.
      if (ScreenFade.getCenterX() == 9)
      {
        Level.setTable(Level.SCORE_TABLE_A);
        for (int i = 0; i < game.enemies.length; i++) {
          game.enemies[i].reset();
        }
        for (int i = 0; i < game.effectSlots.length; i++) {
          game.effectSlots[i].clear();
        }
        game.resetField();
        game.resetTimer();
        setScreenPending(3);
        GameMain.requestState(9);
      }
      else if (ScreenFade.getCenterX() == 11)
      {
        Level.setTable(Level.SCORE_TABLE_A);
        for (int i = 0; i < game.enemies.length; i++) {
          game.enemies[i].reset();
        }
        for (int i = 0; i < game.effectSlots.length; i++) {
          game.effectSlots[i].clear();
        }
        setScreenPending(3);
        GameMain.requestState(ScreenFade.getCenterX());
      }
      else if (ScreenFade.getCenterX() == 20)
      {
        Level.setTable(Level.SCORE_TABLE_B);
        for (int i = 0; i < game.enemies.length; i++) {
          game.enemies[i].reset();
        }
        for (int i = 0; i < game.effectSlots.length; i++) {
          game.effectSlots[i].clear();
        }
        setScreenPending(3);
        GameMain.requestState(ScreenFade.getCenterX());
      }
      // The cover bundles and particles are released because the cover is left; update loads them
      // again on the next cover entry.
      if (Res.cover != null)
      {
        Res.cover.clearCache(true);
        Res.cover = null;
      }
      if (Res.coverLabels != null)
      {
        Res.coverLabels.clearCache(true);
        Res.coverLabels = null;
      }
      if (Res.coverTitle != null)
      {
        Res.coverTitle.clearCache(true);
        Res.coverTitle = null;
      }
      if (Res.coverExtras != null)
      {
        Res.coverExtras.clearCache(true);
        Res.coverExtras = null;
      }
      if (starFloat != null)
      {
        starFloat.dispose();
        starFloat = null;
      }
      break;
    case 3: 
      // Case 3 frees the start assets and unloads the frames of bg, items, effects and lang, then
      // resumes by play mode. Mode 0 restores the selected challenge stage, mode 1 restarts the
      // story level taken from selectedSlot, and other modes stop here.
      if (Res.playAssets != null)
      {
        Res.playAssets.clearCache(true);
        Res.playAssets = null;
      }
      if (Res.startSheet != null)
      {
        Res.startSheet.clearCache(true);
        Res.startSheet = null;
      }
      Res.bg.unloadFrames();
      Res.items.unloadFrames();
      Res.effects.unloadFrames();
      Res.lang.unloadFrames();
      switch (GameMain.getPlayMode())
      {
      case 0: 
        GCanvas.iap.onGameStart();
        idleFrames = 0;
        game.resumeChallenge();
        game.restoreStage(game.saveState.selectedLevel, game.saveState.selectedDiff);
        return;
      case 1: 
        GameMain.currentLevel = game.saveState.selectedSlot;
        game.resumeStory();
        game.resetField();
        game.restartLevel(false);
        return;
      default: 
        return;
      }
    }
  }
  
  @Override
  public final void draw(NumberDrawer g)
  {
    // Fills the whole 480x854 area, lets every screen draw, then adds the cover for screens 1, 6
    // and 10, with the scene2d stage above it on 6 and 10. An active dialog gets a dim layer
    // beneath it, and the fade draws last over everything.
    g.setColorAlpha(0, 0, 480, 854, 0, 255);
    for (int i = 0; i < screens.length; i++) {
      if (screens[i] != null) {
        screens[i].draw(g);
      }
    }
    switch (currentScreen)
    {
    case 1: 
      drawCoverScene(g);
      break;
    case 6: 
      drawCoverScene(g);
      GCanvas.stage.act();
      GCanvas.stage.draw();
      break;
    case 10: 
      drawCoverScene(g);
      GCanvas.stage.act();
      GCanvas.stage.draw();
      break;
    }
    if (SkillUpDialog.isActive()) {
      g.setColorAlpha(0, 0, 480, 854, 0, 60);
    }
    SkillUpDialog.render(g);
    ScreenFade.render(g);
  }
  
  @Override
  public final boolean touchDown(int screenX, int screenY)
  {
    // While a fade runs, touches are consumed and reach neither TouchState nor the screens.
    if (ScreenFade.isActive()) {
      return true;
    }
    TouchState.setTouchPoint(screenX, screenY);
    // Screens get coordinates divided by the canvas scale, so with scaleX 2.0, screenX 300 becomes
    // 150; TouchState gets the raw values.
    int x = (int)(screenX / GCanvas.scaleX);
    int y = (int)(screenY / GCanvas.scaleY);
    for (int i = 0; i < screens.length; i++) {
      if (screens[i] != null) {
        screens[i].touchDown(x, y);
      }
    }
    // The down point is kept for the swipe test in touchUp.
    lastTouchX = x;
    lastTouchY = y;
    
    // touchDown leaves dragging true and the other two flags false; touchDragged sets touchedDown
    // true and dragging false; touchUp leaves only touchedUp true.
    touchedDown = false;
    touchedUp = false;
    dragging = true;
    return false;
  }
  
  @Override
  public final boolean touchDragged(int x, int y)
  {
    if (ScreenFade.isActive()) {
      return true;
    }
    TouchState.moveTouch(x, y);
    x = (int)(x / GCanvas.scaleX);
    y = (int)(y / GCanvas.scaleY);
    for (int i = 0; i < screens.length; i++) {
      if (screens[i] != null) {
        screens[i].touchDragged(x, y);
      }
    }
    // The latest drag point, in scaled coordinates.
    releaseX = x;
    releaseY = y;
    touchedDown = true;
    dragging = false;
    return false;
  }
  
  @Override
  public final boolean touchUp(int x, int y)
  {
    if (ScreenFade.isActive()) {
      return true;
    }
    // Tap regions are resolved from the raw point before the screens see the release.
    TouchState.checkTouchRegions(x, y);
    // A tap moves a tutorial card on: step 10 to the level-up finger, 13 to the face purchase.
    if (Tutorial.step == 10 || Tutorial.step == 13) {
      int next = Tutorial.step + 1;
      Tutorial.setStep(-1);
      Tutorial.setStep(next);
    }
    
    x = (int)(x / GCanvas.scaleX);
    y = (int)(y / GCanvas.scaleY);
    for (int i = 0; i < screens.length; i++) {
      if (screens[i] != null) {
        screens[i].touchUp(x, y);
      }
    }
    // The release point, kept in scaled coordinates.
    touchX = x;
    touchY = y;
    
    dragging = false;
    touchedDown = false;
    touchedUp = true;
    // Swipes are read only on screen 6, or on screen 3 while game state is 6; anywhere else the
    // method returns here. A move of more than 20 units then pages the panel: down at 100 and up
    // at 130 sends 801, while up at 115 sends nothing.
    switch (currentScreen)
    {
    case 3: 
      if (GameMain.gameState != 6) {
        return false;
      }
      break;
    case 6: 
      break;
    default: 
      return false;
    }
    // Horizontal swipe pages the panel
    if (touchX > lastTouchX + 20) {
      game.saveState.rouletteScreen.onFinished(801);
    } else if (touchX < lastTouchX - 20) {
      game.saveState.rouletteScreen.onFinished(802);
    }
    return false;
  }
  
  @Override
  public final boolean onKeyDown(int keyCode)
  {
    // A fade blocks key presses too, but onKeyUp is not blocked, so releases still reach
    // TouchState.
    if (ScreenFade.isActive()) {
      return true;
    }
    TouchState.pressKey(keyCode);
    for (int i = 0; i < screens.length; i++) {
      if (screens[i] != null) {
        screens[i].onKeyDown(keyCode);
      }
    }
    switch (keyCode)
    {
    // BACK and ESCAPE are both ignored while a tutorial step above 0 is active.
    case Keys.BACK: 
    case Keys.ESCAPE: 
      if (Tutorial.step <= 0) {
        // Back on screen 1 closes an open dialog or else asks to exit; on 10 and 6 it leaves the
        // level or skill panel; on 3 game handles it.
        switch (currentScreen)
        {
        case 1: 
          if (SkillUpDialog.isActive()) {
            SkillUpDialog.close();
          } else {
            SkillUpDialog.openMessage(1, Localization.getInstance().text("Exit_Confirm"), -1);
          }
          break;
        case 10: 
          game.saveState.levelPanel.exitScreen();
          break;
        case 6: 
          game.saveState.rouletteScreen.slideOutAndExit();
          break;
        case 3: 
          game.onBackKey();
        }
      }
      Gdx.app.error("GSPlay", "keyDown : Back");
    }
    // Every key is reported as handled.
    return true;
  }
  
  @Override
  public final boolean onKeyUp(int keyCode)
  {
    TouchState.releaseKey(keyCode);
    for (int i = 0; i < screens.length; i++) {
      if (screens[i] != null) {
        screens[i].onKeyUp(keyCode);
      }
    }
    return true;
  }
  
  @Override
  public final void update()
  {
    // Applies a pending screen switch and does nothing when none is pending, so sub-screens get
    // update only on the frame a switch happens. TouchState and the frame timer are reset so that
    // input and timing from the old screen do not carry over.
    if (pendingScreen >= 0)
    {
      TouchState.reset();
      GCanvas.resetFrameTimer();
      previousScreen = currentScreen;
      currentScreen = pendingScreen;
      pendingScreen = -1;
      // With screenSwitchReady false, the screen id changes but onPause, the arrival setup and the
      // sub-screen update are skipped; the flag is then set again for the next switch.
      if (!screenSwitchReady)
      {
        screenSwitchReady = true;
      }
      else
      {
        onPause();
        // Arrival setup per screen; the cover (1) loads each of its bundles only if absent.
        switch (currentScreen)
        {
        case 1: 
          if (Res.cover == null) {
            Res.cover = BinAsset.load("cover");
          }
          if (Res.coverTitle == null) {
            Res.coverTitle = BinAsset.load(coverImageName());
          }
          if (Res.coverLabels == null)
          {
            // Label bundle by language, with index 0 keeping mod_en; this is the same mapping as
            // the help_ and lan_ bundles.
            String modName = "mod_en";
            switch (languageIndex)
            {
            case 1: 
              modName = "mod_cn";
              break;
            case 2: 
              modName = "mod_tw";
              break;
            case 3: 
              modName = "mod_es";
              break;
            case 4: 
              modName = "mod_de";
              break;
            case 5: 
              modName = "mod_fr";
              break;
            case 6: 
              modName = "mod_ja";
              break;
            case 7: 
              modName = "mod_ko";
              break;
            case 8: 
              modName = "mod_it";
            }
            Res.coverLabels = BinAsset.load(modName);
          }
          // The daily tip is shown only when arriving from screen 4. A saved day of 0, or one
          // equal to today, shows no tip.
          if (previousScreen == 4)
          {
            Gdx.app.error("GSPlay", "ccccccccccccccccccccccccccccccccccccc");
            if (!Config.tipsDisabled)
            {
              int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
              // The saved day is read from record byte 17 and compared as a day of the month.
              byte day = RecordStore.getByte(17);
              if ((day == 0) || (day == today))
              {
                Gdx.app.error("GSPlay", "gameStartTip : day = " + today + " , saveDay = " + day);
              }
              else
              {
                // Tip order maps to dialogs: 0 rate (9), 1 (10), 2 invite (11), 3 (18), 4 (17),
                // each offered while its bonus flag is unset.
                boolean[] tips = { bonusTaken0, bonusTaken1, bonusTaken3, bonusTaken5, bonusTaken6 };
                
                int total = 0;
                for (int i = 0; i < tips.length; i++) {
                  if (!tips[i]) {
                    total++;
                  }
                }
                if (total != 0)
                {
                  int day1 = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                  // lastTipDay limits tips to one per day-of-month value while the process lives.
                  if (day1 == lastTipDay)
                  {
                    Gdx.app.log("GSPlay", "Today already appear.");
                  }
                  else
                  {
                    // Pick a random tip among those not yet rewarded
                    int index = MathUtil.randomInRange(0, total - 1);
                    // The walk counts unrewarded entries until it passes index: with flags
                    // true,false,true,false,false, total is 3, and index 1 stops the walk at tip
                    // 3, giving dialog 18.
                    int iter = 0;
                    int tip = 0;
                    for (; tip < tips.length; tip++)
                    {
                      if (!tips[tip])
                      {
                        iter++;
                        if (iter > index) {
                          break;
                        }
                      }
                    }
                    // Falls back to the first tip if the walk runs off the end.
                    if (tip >= tips.length) {
                      tip = 0;
                    }
                    int id = 0;
                    String str = null;
                    switch (tip)
                    {
                    case 0: 
                      id = 9;
                      str = Localization.getInstance().text("Rate_Game");
                      break;
                    case 1: 
                      id = 10;
                      break;
                    case 2: 
                      id = 11;
                      str = translateFormat("Invite_For_Teeth", new Object[] { Integer.valueOf(GameMain.toothPacks[5]) });
                      break;
                    case 3: 
                      id = 18;
                      break;
                    case 4: 
                      id = 17;
                    }
                    SkillUpDialog.openImageDialog(id, str);
                    lastTipDay = day1;
                    Gdx.app.log("GSPlay", "gameStartTip : id = " + id + ",str = " + str);
                  }
                }
              }
            }
          }
          // The loading screen is no longer needed once the cover is reached.
          if (loadingScreen != null)
          {
            loadingScreen.dispose();
            loadingScreen = null;
          }
          AudioManager.playMusic();
          // The shared stage is cleared before the cover is built, so no actors from the previous
          // screen remain.
          GCanvas.stage.clear();
          initCoverScene();
          GCanvas.iap.onCoverShown();
          break;
        case 10: 
          // Screens 10 and 6 open the level and skill panels; 9 and 8 only play sound 1.
          game.saveState.openLevels(true);
          AudioManager.playSound(10);
          break;
        case 6: 
          game.saveState.openSkills(true);
          AudioManager.playSound(10);
          break;
        case 9: 
          AudioManager.playSound(1);
          break;
        case 8: 
          AudioManager.playSound(1);
        }
        // Sub-screens update only here, after the arrival setup.
        for (int i = 0; i < screens.length; i++) {
          if (screens[i] != null) {
            screens[i].update();
          }
        }
      }
    }
  }

  /**
   * Counts ticks, wrapping to 0 before reaching the int maximum.
   */
  public static int frameCount;
  /**
   * Ticks spent on screen 3; past 700 an interstitial is shown and the count restarts, and game
   * starts also reset it.
   */
  public static int idleFrames;
  
  @Override
  public final void tick()
  {
    if (++frameCount >= 2147483646) {
      frameCount = 0;
    }
    for (int i = 0; i < screens.length; i++) {
      if (screens[i] != null) {
        screens[i].tick();
      }
    }
    switch (currentScreen)
    {
    case 3: 
      idleFrames += 1;
      if (idleFrames > 700)
      {
        GCanvas.iap.showInterstitial();
        idleFrames = 0;
      }
      break;
    }
  }
  
  public final void onPurchaseSuccess(int cls)
  {
    // Handles a paid pack whose amount is toothPacks[cls]. While ads are not removed, the game is
    // restarted, and where the platform supports ad removal the notice is appended to the toast;
    // otherwise removeAdsOffer defers the notice to dialog 16's close. Teeth are added before the
    // message is shown. cls 0 to 3 report events 21 down to 18.
    boolean removeAds = GCanvas.iap.supportsRemoveAds();
    
    int buyGold = GameMain.toothPacks[cls];
    String info = translateFormat("Pay_Success", new Object[] { Integer.valueOf(buyGold) });
    if (!adsRemoved)
    {
      if (removeAds)
      {
        removeAdsOffer = false;
        info = info + Localization.getInstance().text("Remove_Ads");
      }
      else
      {
        removeAdsOffer = true;
      }
      GameMain.restartGame();
    }
    else
    {
      removeAdsOffer = false;
    }
    GameMain.addTeeth(buyGold);
    if (game != null) {
      game.updateTeethDisplay();
    }
    if (removeAds) {
      GCanvas.iap.showToast(info);
    } else {
      SkillUpDialog.openWithText(16, info);
    }
    switch (cls)
    {
    case 0: 
      GCanvas.iap.trackEvent(21);
      break;
    case 1: 
      GCanvas.iap.trackEvent(20);
      break;
    case 2: 
      GCanvas.iap.trackEvent(19);
      break;
    case 3: 
      GCanvas.iap.trackEvent(18);
    }
  }
  
  public final void onIapSuccess(int cls)
  {
    // Simpler purchase path: it always opens dialog 16 and, while ads are not removed, sets
    // removeAdsOffer, so the Remove_Ads message follows the dialog's close.
    int buyGold = GameMain.toothPacks[cls];
    Gdx.app.error("GSPlay", "onIAPSuccess : index = " + cls + " ,buyGold = " + buyGold);
    String info = translateFormat("Pay_Success", new Object[] { Integer.valueOf(buyGold) });
    if (!adsRemoved)
    {
      GameMain.restartGame();
      removeAdsOffer = true;
    }
    else
    {
      removeAdsOffer = false;
    }
    SkillUpDialog.openWithText(16, info);
    GameMain.addTeeth(buyGold);
    game.updateTeethDisplay();
  }
  
  @Override
  public final void onRenderTooth()
  {
    // Image action of the open dialog: each type sends a tracking event and then opens the
    // matching platform page; other types do nothing.
    switch (SkillUpDialog.getDialogType())
    {
    case 10: 
      GCanvas.iap.trackEvent(5);
      GCanvas.iap.openTeethOffer();
      break;
    case 15: 
      GCanvas.iap.trackEvent(6);
      GCanvas.iap.openBonusOffer();
      break;
    case 9: 
      GCanvas.iap.trackEvent(7);
      GCanvas.iap.rateApp();
      break;
    case 11: 
      GCanvas.iap.trackEvent(8);
      GCanvas.iap.inviteFriends();
      break;
    case 12: 
      GCanvas.iap.trackEvent(9);
      GCanvas.iap.openSharePage();
      break;
    case 17: 
      GCanvas.iap.trackEvent(30);
      GCanvas.iap.openPromoPage();
      break;
    case 18: 
      GCanvas.iap.trackEvent(29);
      GCanvas.iap.openEventPage();
    }
  }
  
  public static boolean hasDialogImage(int dialogType)
  {
    // Types 10, 15, 17 and 18 have an image; onRenderTooth gives these types, plus 9, 11 and 12,
    // an action.
    switch (dialogType)
    {
    case 10: 
    case 15: 
    case 17: 
    case 18: 
      return true;
    }
    return false;
  }
  
  @Override
  public final void drawDialogOverlay(NumberDrawer g, int yOffset)
  {
    // Draws a ui frame above dialogs 9, 11 and 13 at y 15 plus yOffset: 9 uses frame 22, 13 frame
    // 19 and 11 frame 14.
    int dialogType = SkillUpDialog.getDialogType();
    switch (dialogType)
    {
    case 9: 
    case 11: 
    case 13: 
      int textId = 14;
      if (dialogType == 13) {
        textId = 19;
      } else if (dialogType == 9) {
        textId = 22;
      } else if (dialogType == 10) {
        textId = 15;
      }
      g.drawFrame(Res.ui.getFrame(textId), 240.0F, 15 + yOffset, 3);
    }
  }
  
  @Override
  public final void onDialogConfirm()
  {
    // Confirm handler by dialog type. Types 3, 4, 5 and 13 open the shop (state 8) with 3, 2, 11
    // and 18 as the state to return to; type 6 does so only when not already in the shop.
    switch (SkillUpDialog.getDialogType())
    {
    case 3: 
      GameMain.shopReturnState = 3;
      GameMain.requestState(8);
      break;
    case 4: 
      GameMain.shopReturnState = 2;
      GameMain.requestState(8);
      break;
    case 5: 
      GameMain.shopReturnState = 11;
      GameMain.requestState(8);
      break;
    case 13: 
      GameMain.shopReturnState = 18;
      GameMain.requestState(8);
      break;
    case 6: 
      if (GameMain.gameState != 8)
      {
        GameMain.shopReturnState = 18;
        GameMain.requestState(8);
      }
      break;
    case 12: 
      game.restartLevel(false);
      break;
    case 21: 
      // A skill upgrade costs getStageCost of the selected skill. With 300 teeth and a cost of
      // 500, dialog 22 opens, and confirming it sends the player to the shop with returnToMenu
      // set.
      if (GameMain.getTeeth() < GameMain.getStageCost(game.saveState.selectedSkill))
      {
        SkillUpDialog.openMessage(22, Localization.getInstance().text("Tooth_Tip"), -1);
      }
      else
      {
        GameMain.addTeeth(-GameMain.getStageCost(game.saveState.selectedSkill));
        game.upgradeSkill(game.saveState.selectedSkill);
        SkillUpDialog.openWithText(-1, Localization.getInstance().text("Skill_Up_OK"));
      }
      break;
    case 1: 
      Gdx.app.exit();
      break;
    case 16: 
      if (removeAdsOffer) {
        SkillUpDialog.openWithText(-1, Localization.getInstance().text("Remove_Ads"));
      }
      break;
    case 2: 
    case 99: 
      ScreenFade.start(1, 1);
      break;
    case 7: 
      game.confirmRetry();
      break;
    case 22: 
      returnToMenu = true;
      GameMain.shopReturnState = 20;
      GameMain.requestState(8);
      break;
    case 8: 
      game.saveState.optionTypes[2] = 2;
      game.saveState.refreshSlots();
    }
  }
  
  @Override
  public final void onDialogCancel()
  {
    // Cancel matters only for dialog 16, which behaves as on confirm, and for 2 or 99, which start
    // the same fade.
    switch (SkillUpDialog.getDialogType())
    {
    case 16: 
      if (removeAdsOffer) {
        SkillUpDialog.openWithText(-1, Localization.getInstance().text("Remove_Ads"));
      }
      break;
    case 2: 
    case 99: 
      ScreenFade.start(1, 1);
    }
  }
  
  @Override
  public final void onFrame(int frameId, float x, float y, float t)
  {
    // Draws the option icons for ids 905 to 910 scaled by t: background frame 27 with a face
    // frame, or for 909 and 910 the price 100 or 1000, matching the costs onFinished takes. For
    // 910, frame 9 at 60 percent is drawn instead of the price while face2Disabled is set.
    ImageTexture im = null;
    switch (frameId)
    {
    case 905: 
    case 906: 
      im = Res.startSheet.getFrame(27);
      GCanvas.batch.drawFrameRotated(im, x, y, im.getWidth() * t, im.getHeight() * t, 3, 0);
      im = Res.startSheet.getFrame(30);
      GCanvas.batch.drawFrameRotated(im, x, y, im.getWidth() * t, im.getHeight() * t, 3, 0);
      break;
    case 907: 
    case 908: 
      im = Res.startSheet.getFrame(27);
      GCanvas.batch.drawFrameRotated(im, x, y, im.getWidth() * t, im.getHeight() * t, 3, 0);
      im = Res.startSheet.getFrame(40);
      GCanvas.batch.drawFrameRotated(im, x, y, im.getWidth() * t, im.getHeight() * t, 3, 0);
      break;
    case 909: 
    case 910: 
      im = Res.startSheet.getFrame(27);
      GCanvas.batch.drawFrameRotated(im, x, y, im.getWidth() * t, im.getHeight() * t, 3, 0);
      if ((Config.face2Disabled) && (frameId == 910))
      {
        im = Res.startSheet.getFrame(9);
        GCanvas.batch.drawFrameRotated(im, x, y, im.getWidth() * 0.6F * t, im.getHeight() * 0.6F * t, 3, 0);
      }
      else
      {
        GCanvas.batch.drawSignedNumber(Res.ui.getFrame(79), 0.75F * t, Res.ui.getFrame(61), frameId == 909 ? 100 : 1000, x, y, 3, false, 10, -4);
      }
      break;
    }
  }
  
  /**
   * Scaled touch points: lastTouch comes from touchDown, release from touchDragged, and touchX/Y
   * from touchUp.
   */
  public static int lastTouchX;
  public static int lastTouchY;
  public static int releaseX;
  public static int releaseY;
  public static boolean touchedUp;
  public static boolean dragging;
  public static boolean touchedDown;
  /**
   * Set by confirming dialog 22 and cleared by button 806.
   */
  public static boolean returnToMenu;
  /**
   * Mirrors the music state after toggleMusic.
   */
  public static boolean musicOn = true;
  public static int touchX;
  public static int touchY;
  public static boolean extraFlag = false;
  public static boolean optionFlag = false;
  public static boolean spareFlag = false;
  public static String tempName = "";
  /**
   * These make the loadStep 6 and 8 checks run once per process.
   */
  public static boolean scoreChecked = false;
  public static boolean maxScoreReset = false;
  public static boolean scoreSent = false;
  /**
   * Set after a code is redeemed; drawCoverScene then hides the last cover button.
   */
  public static boolean promoRedeemed = false;
  
  public static void toggleMusic()
  {
    // Decides from AudioManager's state rather than from musicOn, then sets musicOn to match.
    if (AudioManager.isMusicOn())
    {
      AudioManager.pauseMusic();
      AudioManager.stopSounds();
      musicOn = false;
    }
    else
    {
      AudioManager.resumeMusic();
      AudioManager.enableSound();
      musicOn = true;
    }
  }
  
  public static void drawPanel(NumberDrawer g, int px, int py, int x, int y)
  {
    // Draws ui frame 72 at px,py, sized x by y.
    g.drawFrameRotated(Res.ui.getFrame(72), px, py, x, y, 20, 0);
  }
  
  public static String coverImageName()
  {
    // Both Chinese indexes share cov_cn; languages without their own title image use cov_en.
    String name = "cov_en";
    switch (languageIndex)
    {
    case 1: 
    case 2: 
      name = "cov_cn";
      break;
    case 6: 
      name = "cov_ja";
      break;
    case 7: 
      name = "cov_ko";
    }
    return name;
  }
  
  private void initCoverScene()
  {
    // Coming back from screens 6 or 10 keeps the running cover, since those screens draw it
    // underneath. Otherwise the buttons are laid out and a timeline is built on coverStage: the
    // enemy drops in over 0.7 s, the title bounces in from 0.3 to 1.6 s, the buttons grow in at
    // 1.0, 1.2 and 1.4 s, the install button at 1.6 s, and the mark pops at 1.5 s.
    if ((previousScreen == 6) || (previousScreen == 10)) {
      return;
    }
    hasInstalled = false;
    if (hasInstalled)
    {
      toothXs = new int[] { 125, 370, 130, 342 };
      toothYs = new int[] { 454, 504, 654, 644 };
      toothFrames = new int[] { 13, 14, 14, 13 };
      toothScales = new int[] { 40, 36, 24, 36 };
      toothTints = new int[] { 0, 0, 3, 5 };
      toothOffsetX = new int[] { -56, 48, -48, 89 };
      toothOffsetY = new int[] { -86, -97, 97, -50 };
      toothDirs = new int[] { 1, 1, -1, 1 };
    }
    else
    {
      // Three buttons; all of the parallel arrays must have this length, and swayDirX and
      // swayFrames hold four entries, which caps the count.
      toothXs = new int[] { 125, 370, 142 };
      toothYs = new int[] { 454, 504, 604 };
      toothFrames = new int[] { 13, 14, 15 };
      toothScales = new int[] { 40, 36, 40 };
      toothTints = new int[] { 0, 0, 0 };
      toothOffsetX = new int[] { -56, 48, -99 };
      toothOffsetY = new int[] { -86, -97, -53 };
      toothDirs = new int[] { 1, 1, 1 };
      // The star particles start now, but drawCoverScene draws them only once coverReady is set.
      starFloat = ImageFactory.load("starfloat");
      starFloat.start();
    }
    Gdx.app.error("GSPlay", "hasInstalled = " + hasInstalled);
    
    coverFinished = false;
    coverEffects = new SlideBanner();
    coverReady = false;
    if (coverStage == null) {
      coverStage = new Stage(new StretchViewport(480.0F, 854.0F), GCanvas.batch.batch);
    }
    coverStage.clear();
    
    coverLeftActor = new Actor();
    coverLeftActor.setScale(1.0F);
    // After 1.5 s CoverReadyAction sets coverReady, which enables cover touches. The buttons then
    // pulse between 0.95 and 1.0 scale forever.
    Action readyAction = new CoverReadyAction(this);
    Action dl = Actions.delay(1.5F, Actions.sequence(readyAction, Actions.forever(Actions.sequence(Actions.scaleTo(0.95F, 0.95F, 1.0F), Actions.scaleTo(1.0F, 1.0F, 1.0F)))));
    coverLeftActor.addAction(dl);
    coverStage.addActor(coverLeftActor);
    coverRightActor = new Actor();
    coverRightActor.setScale(1.0F);
    dl = Actions.delay(1.5F, Actions.sequence(readyAction, Actions.forever(Actions.sequence(Actions.scaleTo(0.95F, 0.95F, 1.0F), Actions.scaleTo(1.0F, 1.0F, 1.0F)))));
    coverRightActor.addAction(dl);
    coverStage.addActor(coverRightActor);
    
    // Buttons start at scale 0 and grow in, staggered 0.2 s per index, so button 2 starts at 1.4
    // s.
    toothActors = new Actor[toothXs.length];
    for (int i = 0; i < toothActors.length; i++)
    {
      toothActors[i] = new Actor();
      toothActors[i].setPosition(toothXs[i], toothYs[i]);
      toothActors[i].setScale(0.0F);
      dl = Actions.delay(0.2F * i + 1.0F, Actions.sequence(Actions.scaleTo(1.0F, 1.0F, 0.3F), Actions.forever(Actions.sequence(Actions.scaleTo(0.9F, 0.9F, 1.0F), Actions.scaleTo(1.0F, 1.0F, 1.0F)))));
      toothActors[i].addAction(dl);
      coverStage.addActor(toothActors[i]);
    }
    if (!hasInstalled)
    {
      installActor = new Actor();
      installActor.setScale(0.0F);
      dl = Actions.delay(1.6F, Actions.sequence(Actions.scaleTo(1.0F, 1.0F, 0.3F), Actions.forever(Actions.sequence(Actions.scaleTo(0.9F, 0.9F, 1.0F), Actions.scaleTo(1.0F, 1.0F, 1.0F)))));
      installActor.addAction(dl);
      coverStage.addActor(installActor);
    }
    Gdx.app.log("GSPlay", "GameMain.maxEnemyOpen = " + GameMain.maxEnemyReached);
    
    // The cover enemy is random, one above the value drawn between 0 and maxEnemyReached.
    int id = MathUtil.randomInRange(0, GameMain.maxEnemyReached) + 1;
    Gdx.app.log("GSPlay", "initCover : enemy id = " + id);
    enemyDisplay = new Level(id);
    coverActor = new Actor();
    // Starts away from the target by the absolute sine and cosine terms of 700 and moves to
    // 255,789 along the swing curve.
    coverActor.setPosition(255.0F + Math.abs(700.0F * (float)Math.sin(15.0D)), 789.0F + Math.abs(700.0F * (float)Math.cos(15.0D)));
    Gdx.app.log("GSPlay", "" + (float)Math.tan(15.0D));
    dl = Actions.delay(0.0F, Actions.moveTo(255.0F, 789.0F, 0.7F, swingInterpolation));
    coverActor.addAction(dl);
    coverStage.addActor(coverActor);
    
    // Title frame 1 is placed at y -350 and, after 0.3 s, falls to 240,162 with a bounce.
    ImageTexture im = Res.coverTitle.getFrame(1);
    AlignedImage img = im.colorTarget;
    img.setPosition(240.0F, -350.0F);
    img.setScale(1.0F);
    img.resetAlignment();
    img.setOrigin(im.getWidth() / 2, im.getHeight() / 2);
    
    Action toPlace = Actions.delay(0.3F, Actions.moveTo(240.0F, 162.0F, 1.3F, Interpolation.bounceOut));
    img.addAction(toPlace);
    coverStage.addActor(img);
    
    im = Res.cover.getFrame(6);
    
    int immX;
    int immY;
    // Mark position per language, matching the title image that coverImageName picks.
    switch (languageIndex)
    {
    case 1: 
    case 2: 
      immX = 114;
      immY = 77;
      break;
    case 6: 
      immX = 170;
      immY = 65;
      break;
    case 7: 
      immX = 180;
      immY = 69;
      break;
    default: 
      immX = 235;
      immY = 82;
      break;
    }
    img = im.colorTarget;
    img.setPosition(immX, immY);
    img.setScale(0.0F);
    img.resetAlignment();
    img.setOrigin(im.getWidth() / 2, im.getHeight() / 2);
    
    Action callAct = new ShowCoverAction(this, immX, immY);
    
    // Pop sequence: scale up to 2.0 in 0.2 s, then ShowCoverAction adds the overlay at full size,
    // then the mark scales back to 1.0 in 0.2 s.
    Action calls = Actions.sequence(new Action[] { new NoopAction(this), Actions.scaleTo(2.0F, 2.0F, 0.2F), callAct, Actions.scaleTo(1.0F, 1.0F, 0.2F) });
    
    img.addAction(Actions.delay(1.5F, calls));
    coverStage.addActor(img);
  }
  
  public static void drawHighlightMask()
  {
    // Dims everything except a 75x125 window at 5,107: the rows above 107 and below 232 and,
    // within that band, the columns left of 5 and right of 80.
    GCanvas.batch.setClipRect(0, 0, 480, 854);
    GCanvas.batch.setColorAlpha(0, 0, 480, 107, 0, 70);
    GCanvas.batch.setColorAlpha(0, 232, 480, 622, 0, 70);
    GCanvas.batch.setColorAlpha(0, 107, 5, 125, 0, 70);
    GCanvas.batch.setColorAlpha(80, 107, 400, 125, 0, 70);
    GCanvas.batch.popClip();
  }
  
  public static void drawTopBar(int barHeight)
  {
    // Dims above barHeight and below barHeight+300, leaving a 300 tall strip, then draws ui frame
    // 11 at about 70 percent alpha at the strip's top; barHeight 200 dims 0 to 200 and 500 to 854.
    GCanvas.batch.setColorAlpha(0, 0, 480, barHeight, 0, 70);
    GCanvas.batch.setColorAlpha(0, barHeight + 300, 480, 854 - (barHeight + 300), 0, 70);
    
    ImageTexture im = Res.ui.getFrame(11);
    im.setAlpha(178);
    GCanvas.batch.drawFrame(im, 0.0F, barHeight, 20);
  }
  
  public static void drawBox(int x, int y, int w, int h)
  {
    // Dims the four sides around the rectangle and fills the rectangle with ui frame 10 stretched
    // and clipped to it. For 40,100,400,200 the dimmed parts are y 0 to 100, y 300 to 854, and x 0
    // to 40 and 440 to 480 beside it.
    GCanvas.batch.setClipRect(0, 0, 480, 854);
    GCanvas.batch.setColorAlpha(0, 0, 480, y, 0, 70);
    
    GCanvas.batch.setColorAlpha(0, y + h, 480, 854 - y - h, 0, 70);
    
    GCanvas.batch.setColorAlpha(0, y, x, h, 0, 70);
    GCanvas.batch.setColorAlpha(x + w, y, 480 - x - w, h, 0, 70);
    
    ImageTexture im = Res.ui.getFrame(10);
    im.setAlpha(178);
    GCanvas.batch.pushClip();
    GCanvas.batch.setClipRect(x, y, w, h);
    GCanvas.batch.drawFrameRotated(im, w / 2 + x, h / 2 + y, w, h, 3, 0);
    GCanvas.batch.popClip();
  }
  
  /**
   * Level shown as the cover enemy.
   */
  private Level enemyDisplay;
  /**
   * Parallel per-button arrays set by initCoverScene, all indexed by button index.
   */
  private int[] toothXs;
  private int[] toothYs;
  private int[] toothFrames;
  private int[] toothScales;
  private int[] toothTints;
  private int[] toothOffsetX;
  private int[] toothOffsetY;
  private int[] toothDirs;
  /**
   * Fixed four-entry icon frames and horizontal directions, indexed by button.
   */
  private final int[] swayDirX = { 1, -1, 1, -1 };
  private final int[] swayFrames = { 10, 7, 9, 8 };
  
  /**
   * Screen that was active before the last switch, -1 until one happens; the cover checks it for 4
   * (daily tip) and for 6 or 10 (keep the scene).
   */
  public static int previousScreen = -1;
  
  /**
   * -1 means no switch is pending.
   */
  public static int pendingScreen = -1;
  
  public static boolean screenSwitchReady = true;
  /**
   * Day of the month of the last daily tip, 0 until one is shown.
   */
  public static int lastTipDay;
}
