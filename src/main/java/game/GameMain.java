package game;

import app.data.GameTables;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.belrinix.camera.DeviceCamera;
import com.belrinix.widget.AnimatedSprite;
import com.game.pub.GCanvas;
import com.game.pub.ImageFactory;
import com.game.pub.ImageTexture;
import com.game.pub.InputDispatcher;
import com.game.pub.LifecycleListener;
import com.game.pub.MathUtil;
import com.game.pub.SkillUpDialog;
import com.game.pub.TouchState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The game's core, GameScreen's first screen: the player's progress, the enemies, the stage data,
 * the skills and the materials, the menu screens (MainScreen) and the play field with its states.
 * <p>
 * States: 2 level end, 3 playing, 1 and 10 paused, 4 ranking, 6 help, 7 enemy list, 8 shop,
 * 11 story start, 12 face camera, 16 round clear, 17 time up, 18 level finished, 20 level
 * carousel. A level: the ready/go count, then waves of targets over the enemy; a hit slaps the
 * enemy (score, combo, gauge, teeth), a miss costs HP. The enemy down is a stage clear; the
 * player down offers the run's one relive. Mode 0 plays one level of the carousel for stars,
 * medals and materials; mode 1 plays the enemies one after another for a score.
 */
public final class GameMain implements LifecycleListener {
	public static int gameState = -1;
	public static int previousState = -1;
	private static int pendingState = -1;
	/** The state the shop returns to. */
	public static int shopReturnState;
	public static int enemyIndex;
	public static int comboCount;
	/** The player's level (LV), raised with teeth on the arcade end screen. */
	public static int gameLevel;
	/** The story start slot (0..2): the enemy the story starts at, by tens. */
	public static int currentLevel;
	public static int maxEnemyReached;
	/** The mode of the last level played: 0 one carousel level, 1 a story run. */
	public static int playMode;
	public static int perfectHits;
	public static int totalHits;
	public static int missedHits;
	/** Set for a challenge run, where hits score nothing and an enemy ends the run unless fever is on. */
	public static boolean challengeMode = false;
	/** Fever: on for a few seconds after every 50 hits. */
	public static boolean comboActive;
	public static boolean levelEnded;
	public static boolean newBest;
	public static boolean newStageBest;
	/** Seconds played at the current enemy. */
	public static float playTime;
	/** Teeth of the shop's packs (0..3) and of the one-time rewards (4..7). */
	public static int[] toothPacks = new int[8];
	/** What the three item buttons 812..814 use. */
	public static int[] itemSlotOrder = { 812, 813, 814 };
	/** Score for a stage clear, by player level. */
	public static int[] scoreThresholds = new int[1];
	/** Prices of the shop's packs as shown. */
	public static int[] stageDurations = new int[8];
	public static String userId = "";
	private static int gameMode;
	private static int score;
	private static int maxScore;
	private static int maxCombo;
	private static int teeth;
	private static float runTime;
	private static int[] levelCosts = new int[1];
	private static int[] playerPower = new int[1];

	public final GameScreen screen;
	/** The menu screens; the name is what GameScreen calls it. */
	public final MainScreen saveState;
	public final Level[] enemies = new Level[30];
	/** Stage data, index diff * 30 + enemy. */
	public final UnitStats[] levelData = new UnitStats[90];
	/** Skill upgrades, index skill * 10 + level. */
	public final ItemInfo[] upgrades = new ItemInfo[60];
	/** The materials, two per tile. */
	public final OtherItem[] items = new OtherItem[72];
	/** Item charges: 2..4 belong to the item buttons 812..814. */
	public final ClampedCounter[] charges = new ClampedCounter[5];
	/** The player's hand: its HP is the player's, its force slaps the enemy. */
	public final Hand hand = new Hand();
	public final ImageTexture[] faceImages = new ImageTexture[2];
	private final ArrayList<Scene> scenes = new ArrayList<Scene>();
	private final ArrayList<Coin> coins = new ArrayList<Coin>();
	private final ArrayList<PopupEffect> popups = new ArrayList<PopupEffect>();
	public final List<?>[] effectSlots = { scenes, coins, popups };
	public Stage stage;
	public Actor faceActor;
	public Actor bottomLeft;
	public Actor bottomRight;
	public ParticleStateEffect starEffect;
	public int adIndex;
	public int faceSkillId;
	public int readyStep;
	public int beatCombo;
	public int selectedFace;
	/** The face worn in play: 0 the plain face, 1 and 2 the photos. */
	private int playFace;
	public int lastEndEnemy;
	public int lastEndDiff;
	public int newSkillId = -1;
	public int newItemId = -1;
	public int startEnemy;
	public int startDiff;
	public boolean faceFlipped;
	public boolean faceFlashing;
	public boolean levelEnding;
	public boolean rightSide;
	public boolean lastWon;
	public boolean lastEndWon;

	private final int[] skillLevels = new int[6];
	private final boolean[] skillEnabled = new boolean[6];
	private final ArrayList<Integer> skillQueue = new ArrayList<Integer>();
	private Level level;
	private int diff;
	private int wave;
	private int waveCount;
	private int bonusTeeth;
	private int faceDrops;
	private int firstItemCount;
	private int secondItemCount;
	private int starCount;
	private int shownTeeth;
	private int headTurn;
	private float feverTimer;
	private float slowTimer;
	private float doubleTimer;
	private float flash;
	private float fade;
	private boolean dead;
	private boolean menuEnabled = true;
	private boolean buttonsEnabled = true;
	private AnimatedSprite pauseButton;
	private AnimatedSprite reliveButton;
	private AnimatedSprite shopButton;
	private final AnimatedSprite[] itemButtons = new AnimatedSprite[3];
	private final AnimatedSprite[] pauseButtons = new AnimatedSprite[4];
	private final AnimatedSprite[] cameraButtons = new AnimatedSprite[8];
	private final Plane plane = new Plane();
	private final Snowflake[] snow = new Snowflake[6];
	private CaptureState captureState = CaptureState.normal;
	private ImageTexture photo;
	/** The last hit's effect, applied 0.05 s after it; its actor is null once applied (or dropped). */
	private Action lastHit;

	/** Teeth (offset 2, 4 bytes), max score, furthest enemy, player level, bonus flags. */
	private static final int KEY_TEETH = 0x24, KEY_MAX_SCORE = 0x94, KEY_MAX_ENEMY = 0xD1, KEY_LEVEL = 0xE1, KEY_BONUS = 0xF1;
	/** Tutorial steps shown, skill levels, skills enabled, the last level ended. */
	private static final int KEY_TUTORIAL = 0x121, KEY_SKILL_LEVEL = 0x341, KEY_SKILL_ON = 0x3A1, KEY_LAST_END = 0x401;
	/** Each enemy's star and flag bytes, each material's count (2 bytes). */
	private static final int KEY_STARS = 0x421, KEY_FLAGS = 0x601, KEY_MATERIALS = 0x7E2;
	private static final String TMP_PHOTO = "Faces/tmp.jpg";

	public GameMain(GameScreen screen) {
		this.screen = screen;
		for (int i = 0; i < enemies.length; i++) {
			enemies[i] = new Level(i + 1, GameTables.img[i], GameTables.upHp[i], GameTables.upGroup[i], GameTables.upVal[i], GameTables.upCooltime[i]);
		}
		for (int i = 0; i < levelData.length; i++) {
			levelData[i] = new UnitStats(i);
			enemies[i % 30].setGoal(i / 30, levelData[i].getAttack(), levelData[i].getSpeed());
		}
		for (int i = 0; i < upgrades.length; i++) {
			upgrades[i] = new ItemInfo(i);
		}
		for (int i = 0; i < items.length; i++) {
			items[i] = new OtherItem(i);
		}
		for (int i = 0; i < charges.length; i++) {
			charges[i] = new ClampedCounter(i, 80, 80, "", "");
		}
		for (int i = 0; i < snow.length; i++) {
			snow[i] = new Snowflake();
		}
		int rows = GameTables.arrId.length;
		scoreThresholds = new int[rows];
		levelCosts = new int[rows];
		playerPower = new int[rows];
		for (int i = 0; i < rows; i++) {
			if (i < 8) {
				toothPacks[i] = GameTables.arrVal[i];
				stageDurations[i] = GameTables.arrCost[i];
			}
			if (i < 3 && GameTables.arrSpeed[i] > 0) {
				itemSlotOrder[i] = GameTables.arrSpeed[i];
			}
			scoreThresholds[i] = GameTables.arrExp[i];
			levelCosts[i] = GameTables.arrMp[i];
			playerPower[i] = GameTables.arrHp[i];
		}
		saveState = new MainScreen(this);
		stage = new Stage(new StretchViewport(480, 854), GCanvas.batch.batch);
		faceActor = new Actor();
		bottomLeft = new Actor();
		bottomRight = new Actor();
		loadGame();
	}

	/** Reads the progress kept in the Preferences "slap_v1". */
	private void loadGame() {
		RecordStore.load();
		teeth = RecordStore.getBits(KEY_TEETH, 0);
		shownTeeth = teeth;
		maxScore = RecordStore.getBits(KEY_MAX_SCORE, 0);
		maxEnemyReached = RecordStore.getBits(KEY_MAX_ENEMY, 0);
		gameLevel = Math.min(RecordStore.getBits(KEY_LEVEL, 0), scoreThresholds.length - 1);
		int bonus = RecordStore.getBits(KEY_BONUS, 0);
		GameScreen.bonusTaken0 = (bonus & 1) != 0;
		GameScreen.bonusTaken1 = (bonus & 2) != 0;
		GameScreen.bonusTaken2 = (bonus & 4) != 0;
		GameScreen.bonusTaken3 = (bonus & 8) != 0;
		GameScreen.bonusTaken5 = (bonus & 32) != 0;
		GameScreen.bonusTaken6 = (bonus & 64) != 0;
		for (int i = 0; i < Tutorial.shown.length; i++) {
			Tutorial.shown[i] = RecordStore.getBits(KEY_TUTORIAL, i) != 0;
		}
		for (int i = 0; i < skillLevels.length; i++) {
			skillLevels[i] = RecordStore.getBits(KEY_SKILL_LEVEL, i);
			skillEnabled[i] = RecordStore.getBits(KEY_SKILL_ON, i) != 0;
		}
		lastEndEnemy = RecordStore.getBits(KEY_LAST_END, 0);
		lastEndDiff = RecordStore.getBits(KEY_LAST_END, 1);
		startEnemy = lastEndEnemy;
		startDiff = lastEndDiff;
		for (int i = 0; i < enemies.length; i++) {
			enemies[i].setStarBits((byte) RecordStore.getBits(KEY_STARS, i));
			enemies[i].setFlags((byte) RecordStore.getBits(KEY_FLAGS, i));
		}
		for (int i = 0; i < items.length; i++) {
			items[i].addScore(RecordStore.getBits(KEY_MATERIALS, i));
		}
		// A fresh save keeps MainScreen's own slot defaults; a written one holds the first story slot open.
		if (RecordStore.getBits(785, 0) != 0) {
			for (int i = 0; i < 3; i++) {
				saveState.optionTypes[i] = RecordStore.getBits(609, i);
				saveState.optionEnabled[i] = RecordStore.getBits(689, i) != 0;
				saveState.slotUnlocked[i] = RecordStore.getBits(785, i) != 0;
			}
			saveState.selectedSlot = RecordStore.getBits(769, 0);
		}
	}

	/** Writes the whole progress and flushes it. */
	public final void saveGame() {
		unlockStorySlots();
		saveState.refreshSlots();
		RecordStore.setBits(teeth, KEY_TEETH, 0);
		RecordStore.setBits(maxScore, KEY_MAX_SCORE, 0);
		RecordStore.setBits(maxEnemyReached, KEY_MAX_ENEMY, 0);
		RecordStore.setBits(gameLevel, KEY_LEVEL, 0);
		RecordStore.setBits((GameScreen.bonusTaken0 ? 1 : 0) | (GameScreen.bonusTaken1 ? 2 : 0) | (GameScreen.bonusTaken2 ? 4 : 0)
				| (GameScreen.bonusTaken3 ? 8 : 0) | (GameScreen.bonusTaken5 ? 32 : 0) | (GameScreen.bonusTaken6 ? 64 : 0), KEY_BONUS, 0);
		for (int i = 0; i < Tutorial.shown.length; i++) {
			RecordStore.setBits(Tutorial.shown[i] ? 1 : 0, KEY_TUTORIAL, i);
		}
		for (int i = 0; i < skillLevels.length; i++) {
			RecordStore.setBits(skillLevels[i], KEY_SKILL_LEVEL, i);
			RecordStore.setBits(skillEnabled[i] ? 1 : 0, KEY_SKILL_ON, i);
		}
		RecordStore.setBits(lastEndEnemy, KEY_LAST_END, 0);
		RecordStore.setBits(lastEndDiff, KEY_LAST_END, 1);
		RecordStore.setByte((byte) java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH), 17);
		for (int i = 0; i < enemies.length; i++) {
			RecordStore.setBits(enemies[i].getStarBits(), KEY_STARS, i);
			RecordStore.setBits(enemies[i].getFlags(), KEY_FLAGS, i);
		}
		for (int i = 0; i < items.length; i++) {
			RecordStore.setBits(items[i].getScore(), KEY_MATERIALS, i);
		}
		RecordStore.save();
	}

	public static int getTeeth() {
		return teeth;
	}

	/** Each change is saved. */
	public static void addTeeth(int n) {
		teeth += n;
		if (GameScreen.game != null) {
			GameScreen.game.saveGame();
		}
	}

	public final void updateTeethDisplay() {
		shownTeeth = teeth;
	}

	public static int getScore() {
		return score;
	}

	public static int getMaxScore() {
		return maxScore;
	}

	public static int getMaxCombo() {
		return maxCombo;
	}

	public static void addScore(int n) {
		score += doubleScore() ? n * 2 : n;
		if (score > maxScore) {
			maxScore = score;
			newBest = true;
		}
	}

	private static boolean doubleScore() {
		return GameScreen.game != null && GameScreen.game.doubleTimer > 0;
	}

	/** Clears the combo records and the best score (the check at start drops an impossible best). */
	public static void resetCombo() {
		comboCount = 0;
		maxCombo = 0;
		maxScore = 0;
	}

	public static int getComboCount() {
		return comboCount;
	}

	public static int getGameMode() {
		return gameMode;
	}

	public static void setGameMode(int mode) {
		gameMode = mode;
	}

	/** The mode the next level plays (the play fade, phase 3): the mode of the menu it starts from. */
	public static int getPlayMode() {
		return gameMode;
	}

	/** The menu of a mode: the level carousel for mode 0, the story start for mode 1. */
	public static int modeMenuState() {
		return gameMode == 0 ? 20 : 11;
	}

	public static int getEnemyIndex() {
		return enemyIndex;
	}

	public static int getHpPercent() {
		return GameScreen.game == null ? 0 : (int) (GameScreen.game.hand.getHpRatio() * 100);
	}

	/** A run longer than half an hour may reach a score no short run can. */
	public static boolean isOverTime() {
		return runTime > 1800;
	}

	public static int getLevelIndex() {
		return gameLevel;
	}

	public static int getLevelCost() {
		return levelCosts[gameLevel];
	}

	public static boolean canLevelUp() {
		return gameLevel < levelCosts.length - 1 && teeth >= getLevelCost();
	}

	/** Pays the level cost for the next player level. */
	public final boolean tryLevelUp() {
		if (!canLevelUp()) {
			SkillUpDialog.openMessage(5, GameScreen.translate("Tooth_Tip"), -1);
			return false;
		}
		int cost = getLevelCost();
		gameLevel++;
		// addTeeth saves the whole progress, the new level with it.
		addTeeth(-cost);
		updateTeethDisplay();
		return true;
	}

	/** Player levels come in four tiers of five. */
	public static int getStageIndex(int levelIndex) {
		return Math.min(3, levelIndex / 5);
	}

	public static ImageTexture getStageIcon(int levelIndex) {
		return Res.ui.getFrame(110 + getStageIndex(levelIndex));
	}

	/** The medals won. */
	public static int getBadgeCount() {
		int count = 0;
		for (Level e : GameScreen.game.enemies) {
			count += (e.hasFirstMedal() ? 1 : 0) + (e.hasSecondMedal() ? 1 : 0) + (e.hasThirdMedal() ? 1 : 0);
		}
		return count;
	}

	/** Materials of the enemy's own two kinds collected in the last level. */
	public static int getFirstItemCount() {
		return GameScreen.game.firstItemCount;
	}

	public static int getSecondItemCount() {
		return GameScreen.game.secondItemCount;
	}

	/** There is no ad bar under the game in this layout. */
	public static int getBarOffset() {
		return 0;
	}

	/** Sends the best score to the ranking. */
	public static void loadRank() {
		GCanvas.iap.setUserId(userId);
		GCanvas.iap.setScore(maxScore);
	}

	/** After a purchase the interstitial count starts again. */
	public static void restartGame() {
		GameScreen.idleFrames = 0;
		if (GameScreen.game != null) {
			GameScreen.game.adIndex = 0;
		}
	}

	public final int countStars() {
		int stars = 0;
		for (Level e : enemies) {
			stars += e.totalStars();
		}
		return stars;
	}

	public final int getStarCount() {
		return starCount;
	}

	/** The level's teeth: the stage reward when won, plus the teeth slapped out. */
	public final int getRewardAmount() {
		int reward = lastWon ? levelData[lastEndDiff * 30 + lastEndEnemy].getDefense() : 0;
		return (reward + bonusTeeth) * (100 + skillValue(2)) / 100;
	}

	public final Level currentEnemy() {
		return enemies[enemyIndex];
	}

	public final Level getCharacter() {
		return enemies[enemyIndex];
	}

	public final Level currentLevel() {
		return level == null ? enemies[enemyIndex] : level;
	}

	/** An enemy the player has not beaten yet: a story run's hits slap it with fixed force. */
	public final boolean isEnemyAvailable(int index) {
		return !enemies[index].isFirstStarSet();
	}

	/** A level is played once it has stars on the difficulty asked. */
	public final boolean hasLevelRecord(int enemy, int difficulty) {
		return enemies[enemy].hasStars(difficulty);
	}

	public final boolean hasEnoughStars(int enemy) {
		return countStars() >= levelData[enemy].getLevel();
	}

	public final boolean hasUnlockedBefore(int enemy) {
		return enemy > 0;
	}

	public final boolean hasNextUnlock(int enemy) {
		return enemy < enemies.length - 1 && enemies[enemy + 1].isOpen();
	}

	/** Which way the furthest open enemy lies: 1 right, 2 left, 0 here. */
	public final int compareProgress(int enemy) {
		int furthest = Math.min(maxEnemyReached, enemies.length - 1);
		return furthest > enemy ? 1 : (furthest < enemy ? 2 : 0);
	}

	/** The enemy and difficulty the carousel starts at, and whether hits score nothing. */
	public final void challengeMode(int enemy, int difficulty, boolean challenge) {
		lastEndEnemy = enemy;
		lastEndDiff = difficulty;
		challengeMode = challenge;
	}

	public final boolean isSkillUnlocked(int skill) {
		return maxEnemyReached >= GameTables.properAttack[skill];
	}

	public final boolean isSkillEnabled(int skill) {
		return skillEnabled[skill] && isSkillUnlocked(skill);
	}

	public final boolean isSkillMaxed(int skill) {
		return skillLevels[skill] >= 9;
	}

	public final int getSkillLevel(int skill) {
		return skillLevels[skill];
	}

	public final void setSkillEnabled(int skill, boolean on) {
		skillEnabled[skill] = on;
		saveGame();
	}

	public final int countEnabledSkills() {
		int count = 0;
		for (int i = 0; i < skillEnabled.length; i++) {
			count += isSkillEnabled(i) ? 1 : 0;
		}
		return count;
	}

	public final String getSkillName(int skill) {
		return GameScreen.translate(GameTables.properName[skill]) + " LV." + (skillLevels[skill] + 1);
	}

	/** Skills that are no longer unlocked (an older save) are switched off. */
	public final void resetSkills() {
		for (int i = 0; i < skillEnabled.length; i++) {
			skillEnabled[i] &= isSkillUnlocked(i);
		}
	}

	public final void upgradeSkill(int skill) {
		if (skillLevels[skill] < 9) {
			skillLevels[skill]++;
		}
		saveGame();
	}

	/** The teeth price of the skill's next level. */
	public static int getStageCost(int skill) {
		GameMain game = GameScreen.game;
		return game.upgrades[skill * 10 + game.skillLevels[skill]].getPrice();
	}

	/** An enabled skill's effect in percent: its table value per level; 0 when off or outside mode 0. */
	private int skillValue(int skill) {
		return gameMode == 0 && isSkillEnabled(skill) ? GameTables.properHpUp[skill] * (skillLevels[skill] + 1) : 0;
	}

	public final boolean isSkillThreeOn() {
		return isSkillEnabled(3);
	}

	public final int getSkillThreeValue() {
		return skillValue(3);
	}

	/** Face skills 6..8 queued by face drops; they act on the next update. */
	public final void queueSkill(int skill) {
		skillQueue.add(skill);
	}

	public final void openSkillPanel() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < skillEnabled.length; i++) {
			if (isSkillEnabled(i)) {
				text.append(getSkillName(i)).append('|');
			}
		}
		SkillUpDialog.openWithText(-1, text.length() == 0 ? GameScreen.translate("Skill_None") : text.toString());
	}

	/** The enemy whose tile drops the material, or the first enemy when none does. */
	public final int findStageForMaterial(int material) {
		for (int i = 0; i < enemies.length; i++) {
			if (enemies[i].getTileIndex() == material / 2 + 1) {
				return i;
			}
		}
		return 0;
	}

	/** Takes effect at the next frame, on the render thread. */
	public static void requestState(int state) {
		pendingState = state;
	}

	private void applyState() {
		int state = pendingState;
		pendingState = -1;
		previousState = gameState;
		gameState = state;
		TouchState.reset();
		if (state != 3 && state != 1 && state != 10) {
			endFieldTip();
		}
		switch (state) {
		case 12:
			enterCamera();
			break;
		case 16:
			AudioManager.playSound(14);
			stage.addAction(Actions.sequence(Actions.delay(2.0f), new SlideDoneAction(this)));
			break;
		case 17:
		case 18:
			stage.addAction(Actions.sequence(Actions.delay(1.5f), new FadeDoneAction(this)));
			break;
		case 11:
		case 20:
			Level.setTable(state == 20 ? Level.SCORE_TABLE_B : Level.SCORE_TABLE_A);
			for (Level e : enemies) {
				e.reloadTile();
			}
			break;
		}
		saveState.enterMode();
	}

	/** The end of the finished level's fade: the end screen. */
	static void onFadeDone(GameMain game) {
		requestState(2);
	}

	/** The round clear banner has passed: play goes on. */
	static void onSlideDone(GameMain game) {
		requestState(3);
	}

	/** Thirty seconds of play: the progress is saved. */
	static void tick(GameMain game) {
		game.saveGame();
	}

	/** Once a day during play, an unclaimed offer is shown. */
	static void checkDailyTip(GameMain game) {
		if (!GameScreen.bonusTaken0 && !SkillUpDialog.isActive()) {
			SkillUpDialog.openImageDialog(9, GameScreen.translate("Rate_Game"));
		}
	}

	public final void setMenuEnabled(boolean enabled) {
		menuEnabled = enabled;
	}

	public final void setButtonsEnabled(boolean enabled) {
		buttonsEnabled = enabled;
	}

	public final void clearQueues() {
		skillQueue.clear();
		resetField();
	}

	public final void onBackKey() {
		switch (gameState) {
		case 3:
			requestState(10);
			break;
		case 1:
		case 10:
			requestState(3);
			break;
		case 12:
			cancelCamera();
			break;
		case 16:
		case 17:
		case 18:
			break;
		default:
			saveState.update();
			break;
		}
	}

	/** Loading step 8: the teeth shown catch up and the story slots reached are unlocked. */
	public final void finishLoading() {
		unlockStorySlots();
		shownTeeth = teeth;
	}

	/** The story's second and third start slots open at the 10th and 20th enemy. */
	private void unlockStorySlots() {
		saveState.slotUnlocked[1] |= maxEnemyReached >= 10;
		saveState.slotUnlocked[2] |= maxEnemyReached >= 20;
	}

	/** Mode 0: one level of the carousel. */
	public final void resumeChallenge() {
		playMode = 0;
		score = 0;
		runTime = 0;
		newBest = false;
		Config.reliveUsed = false;
	}

	/** Plays the carousel's enemy at the difficulty chosen. */
	public final void restoreStage(int enemy, int difficulty) {
		enemyIndex = enemy;
		enemies[enemy].setCompletedStage(difficulty);
		resetField();
		startLevel(true);
		requestState(3);
	}

	/** Mode 1: a run from the story slot's first enemy. */
	public final void resumeStory() {
		playMode = 1;
		score = 0;
		runTime = 0;
		perfectHits = 0;
		totalHits = 0;
		missedHits = 0;
		maxCombo = 0;
		comboCount = 0;
		newBest = false;
		Config.reliveUsed = false;
		enemyIndex = Math.min(currentLevel * 10, enemies.length - 1);
	}

	public final void resetField() {
		for (Scene s : scenes) {
			s.dispose();
		}
		for (List<?> slot : effectSlots) {
			slot.clear();
		}
		feverTimer = 0;
		slowTimer = 0;
		doubleTimer = 0;
		comboActive = false;
	}

	public final void resetTimer() {
		playTime = 0;
	}

	/**
	 * Relive: the run goes on with full HP, once per run. Otherwise the level (mode 0) or the
	 * run (mode 1) starts again.
	 */
	public final void restartLevel(boolean relive) {
		if (relive) {
			Config.reliveUsed = true;
			dead = false;
			hand.reset();
			AudioManager.playSound(22);
			return;
		}
		if (playMode == 1) {
			resumeStory();
		}
		resetField();
		startLevel(true);
		requestState(3);
	}

	/** Retry after a lost level. */
	public final void confirmRetry() {
		restartLevel(false);
	}

	public static void showReliveTip() {
		SkillUpDialog.openMessage(-1, GameScreen.translate("Relive_Used"), -1);
	}

	/**
	 * A level, or the next enemy of a run (not fresh): the player's HP, teeth and face drops go on
	 * through a run, as its combo does.
	 */
	private void startLevel(boolean fresh) {
		level = enemies[enemyIndex];
		level.reset();
		level.reloadTile();
		diff = playMode == 0 ? level.getCompletedStage() : Math.min(2, enemyIndex / 10);
		level.setCompletedStage(diff);
		// In a story run the enemy wears a face ticked on the story start.
		playFace = pickFace();
		level.setSlotOffset(playMode == 1 ? playFace : 0);
		UnitStats stats = levelData[diff * 30 + enemyIndex];
		waveCount = playMode == 0 ? stats.getHealth() : stats.getHealth() + 4;
		level.setEligible(level.getGoalType() == 1);
		if (fresh) {
			hand.init(playerPower[gameLevel] / 10);
			hand.setMaxHp(100 + skillValue(0));
			hand.resetHp();
			bonusTeeth = 0;
			faceDrops = 0;
		}
		if (playMode == 0) {
			perfectHits = 0;
			totalHits = 0;
			missedHits = 0;
			maxCombo = 0;
			comboCount = 0;
		}
		buttonsEnabled = true;
		firstItemCount = 0;
		secondItemCount = 0;
		beatCombo = 0;
		wave = 0;
		dead = false;
		levelEnding = false;
		levelEnded = false;
		newStageBest = false;
		newSkillId = -1;
		newItemId = -1;
		playTime = 0;
		readyStep = 0;
		stage.clear();
		faceActor.setPosition(62, 741);
		stage.addActor(faceActor);
		if (starEffect == null) {
			starEffect = ImageFactory.load("starfly");
		}
		AudioManager.playSound(15);
		stage.addAction(Actions.sequence(Actions.delay(0.8f), new ReadyStepAction(this), Actions.delay(0.8f), new ReadyStepAction(this)));
		stage.addAction(Actions.forever(Actions.sequence(Actions.delay(30f), new AdRefreshAction(this))));
		if (!Tutorial.shown[0]) {
			Tutorial.setStep(0);
		}
	}

	/** One of the story start's ticked faces, at random: 0 the plain face, 1 and 2 the photos (when taken). */
	private int pickFace() {
		ArrayList<Integer> ticked = new ArrayList<Integer>();
		for (int i = 0; i < 3; i++) {
			if (saveState.optionEnabled[i] && (i == 0 || saveState.optionTypes[i] == 4 + i && faceImages[i - 1] != null)) {
				ticked.add(i);
			}
		}
		return ticked.isEmpty() ? 0 : ticked.get(MathUtil.randomInRange(0, ticked.size() - 1));
	}

	private boolean playing() {
		return gameState == 3 && readyStep >= 2 && !levelEnding && !dead && !SkillUpDialog.isActive();
	}

	/** One wave: the targets' kind follows the wave number, their speed the difficulty. */
	private void spawnWave() {
		float speed = (3.0f + diff + wave * 0.2f) * (100 - skillValue(4)) / 100;
		int x = 120 + MathUtil.randomInRange(0, 2) * 120;
		switch (wave % 4) {
		case 0:
			scenes.add(new Bubble(x, speed, this));
			break;
		case 1:
			scenes.add(new DelayedGroup(new HitTarget(140, 487, speed, 0.2f, this), new HitTarget(340, 487, speed, 0.2f, this), 0.3f));
			break;
		case 2:
			scenes.add(new ArcGroup(this, 3 + diff, speed));
			break;
		default:
			scenes.add(new HitTarget(x, speed, this));
			break;
		}
		wave++;
	}

	/** A target is hit (result 1 or 2, perfect) or missed (-1). */
	public final void onBeat(Scene target) {
		boolean left = target.getStartX() < 240;
		// Every target counts, missed ones too: the end screen's Good is the total less the perfect and the missed.
		totalHits++;
		if (target.getResult() < 0) {
			miss(target.getStartX(), target.getStartY());
			return;
		}
		int kind = target.getResult() == 2 ? 1 : 0;
		perfectHits += kind;
		comboCount++;
		beatCombo++;
		maxCombo = Math.max(maxCombo, comboCount);
		popups.add(new PopupEffect(target.getStartX(), target.getStartY(), 0, kind));
		AudioManager.playSound(kind == 1 ? 23 : 4);
		if (kind == 1) {
			Assets.critEffect.trigger(target.getStartX(), target.getStartY());
		}
		if (comboCount % 10 == 0) {
			Assets.comboEffect.trigger(240, 300);
			if (!faceFlashing) {
				faceDrops++;
				stage.addAction(new FaceDropAction(this));
			}
		}
		int skill = isSkillEnabled(1) ? skillLevels[1] + 1 : 0;
		lastHit = new ResolveHitAction(this, left, level, kind, skill);
		stage.addAction(Actions.delay(0.05f, lastHit));
		endFieldTip();
	}

	/** The tips over the field end at a hit, or when the player falls: the relive button takes over. */
	private static void endFieldTip() {
		if (Tutorial.step == 0 || Tutorial.step == 1 || Tutorial.step == 17) {
			Tutorial.setStep(-1);
		}
	}

	private void miss(int x, int y) {
		missedHits++;
		comboCount = 0;
		beatCombo = 0;
		popups.add(new PopupEffect(x, y, 0, 2));
		AudioManager.playSound(2);
		if (level.getGoalType() == 1) {
			level.setEligible(false);
		}
		hand.damage(-(5 + 3 * diff));
		if (hand.isDying() && !dead) {
			dead = true;
			AudioManager.playSound(25);
			endFieldTip();
		}
	}

	/** The player gives up after falling: the level (or run) is lost. */
	private void giveUp() {
		dead = false;
		levelEnding = true;
		lastWon = false;
		if (playMode == 1) {
			finishRun();
		} else {
			stage.addAction(Actions.sequence(Actions.delay(0.5f), new LevelEndAction(this)));
		}
	}

	/** Highlights the critical side: the enemy's head turns away from it. */
	static void setSide(GameMain game, boolean left) {
		game.rightSide = !left;
		game.headTurn = left ? 12 : -12;
	}

	/** A tooth is slapped out on the hit side, a big one for a perfect hit; it counts in the bonus. */
	static void setHitSide(GameMain game, int kind, boolean left) {
		int sprite = kind == 1 ? 103 : 101 + MathUtil.randomInRange(0, 1);
		game.coins.add(new Coin(0, sprite, left ? 155 : 335, 640, 400, 30, left ? -2 : 2, -9, 0));
	}

	/** Mode 0's score for a hit: 100 or 300 for a perfect one, more with the combo and skill 1. */
	static int rollCount(GameMain game, int kind, boolean left, Level target) {
		int base = kind == 1 ? 300 : 100;
		return base * (10 + Math.min(comboCount, 50) / 5) / 10 * (100 + game.skillValue(1)) / 100;
	}

	/** Mode 0's damage to the enemy for a hit, growing with the player's power. */
	static int getCountFor(GameMain game, int kind) {
		return (kind == 1 ? 15 : 10) * (100 + game.playerPowerPercent()) / 100;
	}

	private int playerPowerPercent() {
		return playerPower[gameLevel] - playerPower[0];
	}

	/** Teeth a hit slaps out. */
	static int getBaseReward(GameMain game, int kind) {
		return kind == 1 ? 2 : 1;
	}

	static void addBonus(GameMain game, int n) {
		game.bonusTeeth += n;
	}

	/** The face drop: it flies to item slot 2, 3 or 4. */
	public static int pickDropCount() {
		return MathUtil.randomInRange(2, 4);
	}

	/** Face drops in this level or run. */
	public static int getBonusCount() {
		return GameScreen.game.faceDrops;
	}

	public static void resetFlash() {
		GameScreen.game.flash = 1;
	}

	public static void resetFade() {
		GameScreen.game.fade = 1;
	}

	public final void triggerFever() {
		comboActive = true;
		feverTimer = 5;
		AudioManager.playSound(22);
		Assets.feverPress.trigger(240, 427);
	}

	/** Items 812..814: HP back, slower targets, a hard slap. */
	public final void useItem(int item) {
		int k = item - 812;
		if (k < 0 || k > 2 || charges[k + 2].getValue() <= 0 || !playing()) {
			return;
		}
		charges[k + 2].add(-1);
		AudioManager.playSound(21);
		switch (item) {
		case 812:
			hand.damage(30);
			break;
		case 813:
			slowTimer = 5;
			break;
		default:
			level.damage(-level.getMaxHp() / 5);
			break;
		}
	}

	/**
	 * The enemy is down (a stage clear) or the waves ran out (lost in mode 0, it leaves in mode 1);
	 * the last hit lands first, for it may be the killing blow.
	 */
	public final void endCurrentLevel() {
		if (levelEnding || !level.isDying() && (wave < waveCount || !scenes.isEmpty() || lastHit != null && lastHit.getActor() != null)) {
			return;
		}
		levelEnding = true;
		lastWon = level.isDying();
		endFieldTip();
		if (lastWon) {
			checkGoal();
			AudioManager.playSound(25);
			stage.addAction(Actions.sequence(Actions.delay(0.4f), new StageClearAction(this), Actions.delay(1.2f), new LevelEndAction(this)));
		} else if (playMode == 1) {
			stage.addAction(Actions.delay(0.8f, new NextEnemyAction(this)));
		} else {
			stage.addAction(Actions.sequence(Actions.delay(0.8f), new LevelEndAction(this)));
		}
	}

	/**
	 * The goals that only the level's end can tell: 2 the best combo, 3 and 5 the perfect hits,
	 * 4 the HP left (1, no miss, is lost by a miss; 6 and 7 are LevelEndAction's).
	 */
	private void checkGoal() {
		int target = level.getTarget();
		switch (level.getGoalType()) {
		case 2:
			level.setEligible(maxCombo >= target);
			break;
		case 3:
		case 5:
			level.setEligible(perfectHits >= target);
			break;
		case 4:
			level.setEligible(getHpPercent() >= target);
			break;
		}
	}

	/** A new stage after a clear: the fever ends. */
	public static void onStageStart() {
		comboActive = false;
	}

	/** Mode 1: the next enemy, the defeated one counting when cleared. */
	public final void nextEnemy(boolean cleared) {
		if (cleared) {
			reachEnemy(enemyIndex + 1);
			if (GameScreen.game == this) {
				saveGame();
			}
		}
		enemyIndex = (enemyIndex + 1) % enemies.length;
		resetField();
		startLevel(false);
	}

	/** A challenge run: another enemy while the fever lasts. */
	public final void cycleEnemy(boolean cleared) {
		nextEnemy(cleared);
	}

	private void reachEnemy(int reached) {
		if (reached > maxEnemyReached) {
			for (int i = 0; i < 6; i++) {
				if (!isSkillUnlocked(i) && reached >= GameTables.properAttack[i]) {
					newSkillId = i;
				}
			}
			maxEnemyReached = Math.min(reached, enemies.length);
		}
		if (reached < enemies.length) {
			enemies[reached].setFlag(1);
		}
	}

	/**
	 * Mode 0's level end: stars by the HP left, the medal when its goal was met, the stage's
	 * materials and teeth, the next enemy opened.
	 */
	public final void finishLevel(boolean medal) {
		lastEndEnemy = enemyIndex;
		lastEndDiff = diff;
		lastEndWon = lastWon;
		starCount = 0;
		if (lastWon) {
			float hp = hand.getHpRatio();
			starCount = hp >= 0.7f ? 3 : (hp >= 0.4f ? 2 : 1);
			newStageBest = starCount > level.getStar(diff);
			level.setStar(diff, Math.max(starCount, level.getStar(diff)));
			level.setFirstStar();
			if (medal) {
				level.setMedal(diff);
			}
			reachEnemy(enemyIndex + 1);
			UnitStats stats = levelData[diff * 30 + enemyIndex];
			drop(stats.getCost(), stats.getDamage());
			drop(stats.getPower(), stats.getCooldown());
			drop(stats.getRange(), stats.getSplash());
		}
		addTeeth(getRewardAmount());
		updateTeethDisplay();
	}

	/** A material (id + 1; 0 none) drops with its chance in percent, more with skill 5. */
	private void drop(int material, int chance) {
		if (material <= 0 || MathUtil.randomInRange(1, 100) > chance * (100 + skillValue(5)) / 100) {
			return;
		}
		int id = tileMaterial(level, material);
		if (items[id].getScore() == 0 && newItemId == -1) {
			newItemId = id;
		}
		items[id].addScore(1);
		coins.add(new Coin(1, 76, 240, 640, 240, 860, MathUtil.randomInRange(-4, 4), -10, 0.3f * coins.size()));
		if (id == (level.getTileIndex() - 1) * 2) {
			firstItemCount++;
		} else if (id == (level.getTileIndex() - 1) * 2 + 1) {
			secondItemCount++;
		}
	}

	/**
	 * A stage's material (id + 1) as its level drops it: the tables name one of the two of the
	 * level's SCORE_TABLE_A tile, the level drops that one of its own tile's (as the carousel's
	 * preview, the end screen and findStageForMaterial read it).
	 */
	private static int tileMaterial(Level level, int material) {
		return (level.getTileIndex() - 1) * 2 + (material - 1) % 2;
	}

	/** Mode 1's end: the run's score counts. */
	private void finishRun() {
		lastEndWon = false;
		levelEnded = true;
		addTeeth(bonusTeeth);
		updateTeethDisplay();
		requestState(18);
	}

	private void enterCamera() {
		DeviceCamera camera = GCanvas.deviceCamera;
		photo = null;
		if (camera == null || camera.isUnavailable()) {
			GCanvas.iap.trackEvent(28);
			GCanvas.iap.showToast(GameScreen.translate("Camera_Unavailable"));
			requestState(11);
			return;
		}
		camera.setMode(0);
		camera.prepareCamera();
		captureState = CaptureState.prepare;
	}

	private void updateCamera() {
		DeviceCamera camera = GCanvas.deviceCamera;
		if (captureState == CaptureState.release && !camera.isPreviewing()) {
			camera.prepareCamera();
			captureState = CaptureState.prepare;
		} else if (captureState == CaptureState.prepare && camera.isPreviewing()) {
			camera.startPreview();
			captureState = CaptureState.preview;
		} else if ((captureState == CaptureState.takePicture || captureState == CaptureState.waitForPictureReady)
				&& (camera.isPictureTaken() || camera.getMode() == 1)) {
			captureState = CaptureState.normal;
			if (camera.hasPictureError()) {
				GCanvas.iap.trackEvent(14);
				retakePhoto();
			} else {
				camera.queueRelease();
				setPhoto(ImageTexture.loadExternal(TMP_PHOTO));
			}
		}
	}

	private void setPhoto(ImageTexture image) {
		if (photo != null) {
			photo.dispose();
		}
		photo = image;
	}

	/** Focuses and takes the picture. */
	public final void capturePhoto() {
		if (captureState == CaptureState.preview) {
			GCanvas.deviceCamera.queueFocusCapture();
			captureState = CaptureState.takePicture;
		}
	}

	/** The camera's surface is released first, as the camera queues it; updateCamera prepares a fresh one after. */
	public final void retakePhoto() {
		setPhoto(null);
		GCanvas.deviceCamera.queueRelease();
		captureState = CaptureState.release;
	}

	/** Cuts the face out of the photo, brought first to the face mask's size (a camera's picture has its own). */
	public final void createFaceImage() throws Exception {
		if (photo == null) {
			throw new IllegalStateException("no photo");
		}
		FileHandle file = Gdx.files.external(TMP_PHOTO);
		Pixmap picture = new Pixmap(file);
		Pixmap mask = new Pixmap(Gdx.files.internal("img/facearea.png"));
		Pixmap face = new Pixmap(mask.getWidth(), mask.getHeight(), Pixmap.Format.RGBA8888);
		face.setBlending(Pixmap.Blending.None);
		face.drawPixmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), 0, 0, face.getWidth(), face.getHeight());
		PixmapIO.writePNG(file, face);
		picture.dispose();
		mask.dispose();
		face.dispose();
		GCanvas.deviceCamera.processImage(file.file().getAbsolutePath());
		setPhoto(ImageTexture.loadExternal(TMP_PHOTO));
		captureState = CaptureState.waitForPictureReady;
		GCanvas.deviceCamera.setMode(2);
	}

	/** Keeps the face as the chosen face slot's and goes back to the start screen. */
	public final void saveFaceImage() {
		if (photo == null) {
			return;
		}
		String file = "Faces/face" + selectedFace + ".png";
		Pixmap pixmap = new Pixmap(Gdx.files.external(TMP_PHOTO));
		GCanvas.deviceCamera.savePixmap(Gdx.files.external(file), pixmap);
		pixmap.dispose();
		if (faceImages[selectedFace] != null) {
			faceImages[selectedFace].dispose();
		}
		faceImages[selectedFace] = ImageTexture.loadExternal(file);
		saveState.optionTypes[selectedFace + 1] = 5 + selectedFace;
		saveGame();
		setPhoto(null);
		requestState(11);
	}

	/** Loads the saved faces that are not loaded yet. */
	public final void loadFaceImages() {
		for (int i = 0; i < faceImages.length; i++) {
			FileHandle file = Gdx.files.external("Faces/face" + i + ".png");
			if (faceImages[i] == null && file.exists()) {
				try {
					faceImages[i] = ImageTexture.loadExternal(file.path());
				} catch (Exception e) {
					GCanvas.iap.reportError(26, "loadFaceImage err:", e);
				}
			}
		}
	}

	/** Back from the camera without a new face. */
	public static void onCameraReturn() {
		GCanvas.deviceCamera.queueRelease();
		requestState(11);
	}

	public static void cancelCamera() {
		GCanvas.deviceCamera.queueRelease();
		GameScreen.game.setPhoto(null);
		requestState(11);
	}

	/** Stops the camera and picks a picture from the gallery instead. */
	public static void stopCamera() {
		GCanvas.deviceCamera.queueRelease();
		GCanvas.iap.trackEvent(12);
		GCanvas.deviceCamera.openGallery();
		GameScreen.game.captureState = CaptureState.waitForPictureReady;
	}

	/** Switches between the front and the back camera. */
	public static void resetCamera() {
		if (GCanvas.deviceCamera.hasFrontCamera()) {
			GCanvas.deviceCamera.switchCamera();
		}
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onShow() {
	}

	/** The app goes to the background: the progress is kept and play pauses. */
	@Override
	public void onHide() {
		if (gameState == 3) {
			requestState(10);
		}
		saveGame();
	}

	@Override
	public void update() {
	}

	@Override
	public void tick() {
	}

	@Override
	public boolean touchDown(int x, int y) {
		if (GameScreen.currentScreen == 3 && playing()) {
			for (int i = 0; i < scenes.size(); i++) {
				scenes.get(i).touchDown(x, y);
			}
		}
		return false;
	}

	@Override
	public boolean touchUp(int x, int y) {
		if (GameScreen.currentScreen == 3 && playing()) {
			for (int i = 0; i < scenes.size(); i++) {
				scenes.get(i).touchUp(x, y);
			}
		}
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y) {
		if (GameScreen.currentScreen == 3 && playing()) {
			for (int i = 0; i < scenes.size(); i++) {
				scenes.get(i).touchDragged(x, y);
			}
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode) {
		return false;
	}

	@Override
	public void draw(NumberDrawer g) {
		if (pendingState >= 0) {
			applyState();
		}
		switch (GameScreen.currentScreen) {
		case 3:
			break;
		case 1:
		case 6:
		case 10:
			drawWorld(g);
			return;
		default:
			return;
		}
		float delta = Gdx.graphics.getDeltaTime();
		switch (gameState) {
		case 3:
		case 1:
		case 10:
		case 16:
		case 17:
		case 18:
			stage.act(delta);
			if (gameState == 3) {
				updatePlay(delta);
			}
			drawPlay(g);
			break;
		case 12:
			updateCamera();
			drawCamera(g);
			break;
		default:
			saveState.render(g);
			break;
		}
		Tutorial.render(g);
		Assets.pressGroup.update(g.batch, delta);
		Assets.pressRed.update(g.batch, delta);
		Assets.pressYellow.update(g.batch, delta);
	}

	private void updatePlay(float delta) {
		// The field is cleared here, not in the miss that ends the player: that miss comes from
		// inside a target's own update or touch.
		if (dead && !scenes.isEmpty()) {
			resetField();
		}
		if (!playing()) {
			return;
		}
		playTime += delta;
		runTime += delta;
		feverTimer -= delta;
		slowTimer -= delta;
		doubleTimer -= delta;
		if (comboActive && feverTimer <= 0) {
			comboActive = false;
		}
		while (!skillQueue.isEmpty()) {
			switch (skillQueue.remove(0)) {
			case 6:
				hand.damage(20);
				break;
			case 7:
				doubleTimer = 5;
				break;
			default:
				level.damage(-level.getMaxHp() / 10);
				break;
			}
		}
		if (scenes.isEmpty()) {
			if (wave < waveCount) {
				spawnWave();
			} else {
				endCurrentLevel();
			}
		}
		// While slowed, targets move every other frame.
		boolean move = slowTimer <= 0 || (GameScreen.frameCount & 1) == 0;
		for (int i = scenes.size() - 1; i >= 0; i--) {
			Scene s = scenes.get(i);
			if (move) {
				s.update();
			}
			if (s.isFinished()) {
				s.dispose();
				scenes.remove(i);
			}
		}
		level.update();
		if (level.isDying()) {
			endCurrentLevel();
		}
	}

	private void drawPlay(NumberDrawer g) {
		g.drawFrameRotated(Res.bg.getFrame(0), 240, 427, 480, 854, 3, 0);
		if (headTurn != 0) {
			headTurn -= Integer.signum(headTurn);
		}
		level.draw(g, 240 + headTurn, 760, 1.0f, 0, true, false);
		for (int i = 0; i < scenes.size(); i++) {
			scenes.get(i).draw(g);
		}
		drawHighlight(g, bottomLeft);
		drawHighlight(g, bottomRight);
		for (int i = coins.size() - 1; i >= 0; i--) {
			Coin c = coins.get(i);
			c.update();
			c.draw(g);
			if (c.isDone()) {
				coins.remove(i);
			}
		}
		for (int i = popups.size() - 1; i >= 0; i--) {
			PopupEffect p = popups.get(i);
			p.update();
			p.draw(g);
			if (p.isFinished()) {
				p.dispose();
				popups.remove(i);
			}
		}
		if (starEffect != null) {
			g.drawParticles(starEffect, 240, 300);
		}
		if (flash > 0) {
			g.setColorAlpha(0, 0, 480, 854, 0xffffff, (int) (flash * 30));
			flash -= 0.1f;
		}
		if (fade > 0) {
			g.setColorAlpha(0, 0, 480, 854, 0xff0000, (int) (fade * 20));
			fade -= 0.05f;
		}
		drawHud(g);
		g.setFont(GameScreen.langSheet);
		if (readyStep < 2 && gameState == 3) {
			g.drawText(GameScreen.translate(readyStep == 0 ? "Ready" : "Go"), 240, 400, 3);
		}
		switch (gameState) {
		case 1:
		case 10:
			drawPause(g);
			break;
		case 16:
			g.drawText(GameScreen.translate("Round_Clear"), 240, 400, 3);
			break;
		case 17:
		case 18:
			g.drawText(GameScreen.translate(lastWon ? "KO" : "Lose"), 240, 400, 3);
			break;
		}
		if (dead && gameState == 3) {
			drawRelive(g);
		}
	}

	private void drawHighlight(NumberDrawer g, Actor actor) {
		float alpha = actor.getColor().a;
		if (actor.getStage() != null && alpha > 0) {
			ImageTexture hand = Res.ui.getFrame(118);
			hand.setAlpha(alpha);
			g.drawFrame(hand, actor.getX(), actor.getY(), 3);
			hand.setAlpha(255);
		}
	}

	/** Score, combo, teeth, the two HP bars, the fever gauge, the face and the item slots. */
	private void drawHud(NumberDrawer g) {
		drawStatusBar(g);
		ImageTexture digits = Res.ui.getFrame(61);
		g.drawSignedNumber(null, 1.0f, digits, score, 10, 70, 20, false, 10, 0);
		if (comboCount > 1) {
			g.drawSignedNumber(null, 1.2f, digits, comboCount, 240, 130, 17, false, 10, 0);
		}
		g.setColorAlpha(20, 100, 200, 12, 0x404040, 80);
		g.setColorAlpha(20, 100, (int) (200 * hand.getHpRatio()), 12, 0x20c020, 100);
		g.setColorAlpha(140, 170, 200, 10, 0x404040, 80);
		g.setColorAlpha(140, 170, (int) (200 * level.getHpRatio()), 10, 0xd02020, 100);
		g.setColorAlpha(20, 800, 440, 8, 0x404040, 80);
		g.setColorAlpha(20, 800, comboActive ? 440 : 440 * Math.min(beatCombo % 50, 50) / 50, 8, comboActive ? 0xff8000 : 0xffd000, 100);
		if (pauseButton == null) {
			pauseButton = new AnimatedSprite(817, Res.ui.getFrame(93), 440, 120, 405, 85, 70, 70, InputDispatcher.getListener());
			for (int i = 0; i < 3; i++) {
				itemButtons[i] = new AnimatedSprite(812 + i, Res.ui.getFrame(114 + i), 210 + 110 * i, 741, 170 + 110 * i, 701, 80, 80, InputDispatcher.getListener());
			}
		}
		if (buttonsEnabled) {
			pauseButton.draw(g);
		}
		drawFace(g, 62, 741, 1);
		if (faceFlashing) {
			drawFace(g, faceActor.getX(), faceActor.getY(), faceActor.getScaleX());
		}
		for (int i = 0; i < 3; i++) {
			g.drawFrame(Res.ui.getFrame(94), 210 + 110 * i, 741, 3);
			itemButtons[i].draw(g);
			g.drawSignedNumber(null, 0.6f, digits, charges[i + 2].getValue(), 240 + 110 * i, 770, 3, false, 10, 0);
		}
	}

	/** The face worn in play, a photo or the plain face, 80 px wide at scale 1. */
	private void drawFace(NumberDrawer g, float x, float y, float scale) {
		ImageTexture face = playFace > 0 ? faceImages[playFace - 1] : Res.ui.getFrame(117);
		float s = 80f / face.getWidth() * scale;
		g.drawFrameRotated(face, x, y, face.getWidth() * s, face.getHeight() * s, 3, 0);
	}

	private void drawPause(NumberDrawer g) {
		g.setColorAlpha(0, 0, 480, 854, 0, 50);
		if (pauseButtons[0] == null) {
			int[] ids = { 803, 804, 805, 827 };
			for (int i = 0; i < 4; i++) {
				pauseButtons[i] = new AnimatedSprite(ids[i], Res.ui.getFrame(105 + i), 240, 300 + 90 * i, 140, 265 + 90 * i, 200, 70, InputDispatcher.getListener());
			}
		}
		for (AnimatedSprite b : pauseButtons) {
			b.draw(g);
		}
		g.drawFrame(Res.ui.getFrame(96), 240, 680, 3);
		TouchState.registerRegion(-10, 140, 645, 200, 70);
		if (TouchState.lastTouch == -10) {
			AudioManager.playSound(5);
			requestState(3);
		}
	}

	private void drawRelive(NumberDrawer g) {
		g.setColorAlpha(0, 0, 480, 854, 0, 50);
		if (reliveButton == null) {
			reliveButton = new AnimatedSprite(816, Res.ui.getFrame(95), 240, 400, 160, 365, 160, 70, InputDispatcher.getListener());
		}
		reliveButton.draw(g);
		g.drawFrame(Res.ui.getFrame(123), 240, 520, 3);
		TouchState.registerRegion(-11, 160, 485, 160, 70);
		if (TouchState.lastTouch == -11) {
			AudioManager.playSound(5);
			giveUp();
		}
	}

	private void drawCamera(NumberDrawer g) {
		g.setColorAlpha(0, 0, 480, 854, 0, 100);
		if (photo != null) {
			float s = Math.min(400f / photo.getWidth(), 560f / photo.getHeight());
			g.drawFrameRotated(photo, 240, 360, photo.getWidth() * s, photo.getHeight() * s, 3, 0);
		}
		if (cameraButtons[0] == null) {
			int[] ids = { 818, 819, 820, 821, 823, 824, 825, 826 };
			for (int i = 0; i < ids.length; i++) {
				int x = 60 + 120 * (i % 4);
				int y = 720 + 80 * (i / 4);
				cameraButtons[i] = new AnimatedSprite(ids[i], Res.ui.getFrame(97 + i), x, y, x - 55, y - 35, 110, 70, InputDispatcher.getListener());
			}
		}
		for (AnimatedSprite b : cameraButtons) {
			b.draw(g);
		}
	}

	/** The playing field's background, the plane and the snow; with the enemy under panels. */
	public final void drawWorld(NumberDrawer g) {
		drawBackground(g);
		plane.update();
		g.drawFrame(Res.ui.getFrame(119), plane.getX() / 3, plane.getY(), 3);
		for (Snowflake s : snow) {
			s.update();
			ImageTexture flake = Res.ui.getFrame(120);
			flake.setAlpha(s.getAlpha());
			g.drawFrameRotated(flake, s.getX() / 3, s.getY(), flake.getWidth() * s.getScale(), flake.getHeight() * s.getScale(), 3, 0);
			flake.setAlpha(255);
		}
		if (GameScreen.currentScreen == 3 && gameState != 20 && gameState != 11) {
			enemies[enemyIndex].draw(g, 240, 760, 0.9f, 0, false, false);
		}
	}

	public final void drawBackground(NumberDrawer g) {
		g.drawFrameRotated(Res.bg.getFrame(2), 240, 427, 480, 854, 3, 0);
	}

	/** Teeth (counting up to the real amount) and the shop button. */
	public final void drawStatusBar(NumberDrawer g) {
		g.drawFrame(Res.ui.getFrame(90), 240, 0, 17);
		if (shownTeeth != teeth) {
			shownTeeth += Integer.signum(teeth - shownTeeth) * Math.max(1, Math.abs(teeth - shownTeeth) / 10);
		}
		g.drawFrame(Res.ui.getFrame(92), 300, 30, 3);
		g.drawSignedNumber(null, 0.8f, Res.ui.getFrame(61), shownTeeth, 325, 30, 6, false, 10, 0);
		if (shopButton == null) {
			shopButton = new AnimatedSprite(806, Res.ui.getFrame(109), 440, 30, 400, 0, 80, 60, InputDispatcher.getListener());
		}
		if (menuEnabled && gameState != 8 && gameState != 3) {
			shopButton.draw(g);
		}
	}

	public static void drawFooter(NumberDrawer g) {
		g.drawFrame(Res.ui.getFrame(91), 240, 854, 33);
	}

	/** A stage's reward: its teeth, then the materials it can drop. */
	public static void drawReward(NumberDrawer g, UnitStats stats, int x, int y, int spacing) {
		g.drawFrame(Res.ui.getFrame(92), x, y, 3);
		g.drawSignedNumber(null, 0.7f, Res.ui.getFrame(61), stats.getDefense(), x + spacing / 2, y, 6, false, 10, 0);
		int[] materials = { stats.getCost(), stats.getPower(), stats.getRange() };
		int mx = x + spacing * 3;
		for (int m : materials) {
			if (m > 0) {
				ImageTexture icon = Res.items.getFrame(tileMaterial(GameScreen.game.enemies[stats.getIndex() % 30], m));
				g.drawFrameRotated(icon, mx, y, spacing, spacing, 3, 0);
				mx += spacing + 10;
			}
		}
	}

	public static void drawEnemy(NumberDrawer g, Level enemy, int x, int y, int size) {
		enemy.draw(g, x, y + size * 2, size / 100f, 0, true, false);
	}

	/** The stars and the medal a level holds at a difficulty. */
	public final void drawLevelFloat(NumberDrawer g, int enemy, int difficulty) {
		Level e = enemies[enemy];
		ImageTexture star = Res.ui.getFrame(121);
		for (int i = 0; i < e.getStar(difficulty); i++) {
			g.drawFrame(star, 368 + 40 * i, 440, 3);
		}
		boolean[] won = { e.hasFirstMedal(), e.hasSecondMedal(), e.hasThirdMedal() };
		if (won[difficulty]) {
			g.drawFrame(Res.ui.getFrame(122), 408, 490, 3);
		}
	}

	public final void reportLevelEnd() {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("enemy", "" + (lastEndEnemy + 1));
		data.put("diff", "" + lastEndDiff);
		data.put("won", "" + lastEndWon);
		data.put("stars", "" + starCount);
		GCanvas.iap.reportEvent(31, data);
	}

	public final void reportRoundStats() {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("score", "" + score);
		data.put("enemy", "" + enemyIndex);
		data.put("combo", "" + maxCombo);
		GCanvas.iap.reportEvent(3, data);
	}
}
