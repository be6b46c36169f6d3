/*
 * Plays the game's sound effects and its one looping background track through libGDX, all held as
 * static state. loadSounds must run before any sound call, because the play and loop methods read
 * the sounds array. A load failure sets soundFailed, which silences later plays.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.game.pub.GCanvas;

public final class AudioManager {

	public static final String musicNames[];
	public static final String soundNames[];
	private static Sound sounds[];
	private static boolean soundFailed;
	private static Music music;
	private static float volume = 1.0F;
	private static boolean soundOn = true;
	private static boolean musicOn = true;
	private static int musicId = -1;
	private static float musicVolume = 0.5F;
	private static boolean musicEnabled = true;

	/**
	 * Files are read as sound/<name>.ogg in soundNames order, so each sound id is its index there;
	 * if any load throws, the remaining entries stay null and soundFailed is set.
	 */
	public static void loadSounds() {
		sounds = new Sound[soundNames.length];
		try {
			for (int i = 0; i < sounds.length; i++) {
				sounds[i] = Gdx.audio.newSound(Gdx.files
						.internal("sound/" + soundNames[i] + ".ogg"));
			}

			soundFailed = false;
		} catch (Exception e) {
			soundFailed = true;
			GCanvas.iap.reportError(23,
					"initSound err:", e);
		}
	}

	public static void enableSound() {
		soundOn = true;
		// Index 5 is "click", played as feedback now that sound is on again.
		playSound(5);
	}

	public static void stopSounds() {
		if (soundOn) {
			try {
				if (sounds != null) {
					for (int i = 0; i < sounds.length; i++) {
						sounds[i].stop();
					}
				}
			} catch (Exception e) {
			}
		}
		soundOn = false;
	}

	public static void playSound(int id) {
		// Ids outside 0..25, for the 26 listed names, are ignored.
		if (!soundOn || soundFailed || id < 0 || id > sounds.length - 1)
			return;
		sounds[id].play(volume);
	}

	// Sound 13 is the looping countdown
	public static void startLoop() {
		if (!soundOn || soundFailed || 13 > sounds.length - 1) {
			return;
		} else {
			sounds[13].loop(volume);
			return;
		}
	}

	public static void stopLoop() {
		if (!soundOn || 13 > sounds.length - 1) {
			return;
		} else {
			try {
				sounds[13].stop();
			} catch (Exception e) {
			}
			return;
		}
	}

	public static boolean isMusicOn() {
		return musicEnabled;
	}

	public static void pauseMusic() {
		// stopMusic is called while music is still enabled; setting the flag first would make
		// stopMusic return without stopping the track.
		stopMusic();
		musicEnabled = false;
	}

	public static void resumeMusic() {
		musicEnabled = true;
		playMusic();
	}

	public static void playMusic() {
		if (!musicEnabled)
			return;
		if (0 <= musicNames.length - 1) {
			// Only track 0 exists; a new Music is created only if none is playing or another id
			// was set, so repeat calls while it loops do nothing.
			if (music == null || !music.isPlaying() || musicId != 0) {
				stopMusic();
				try {
					String name = musicNames[0];
					music = Gdx.audio.newMusic(Gdx.files
							.internal("music/" + name + ".ogg"));
					music.setVolume(musicVolume);
					music.setLooping(true);
					music.play();
				} catch (Exception e) {
					GCanvas.iap.reportError(10, "play music error:",
							e);
				}
				musicId = 0;
			}
		}
	}

	private static void stopMusic() {
		if (!musicEnabled) {
			return;
		} else {
			if (music != null) {
				music.stop();
				music.dispose();
				music = null;
			}
			musicId = -1;
			return;
		}
	}

	static {
		musicNames = (new String[] { "bg" });
		soundNames = (new String[] { "press", "tip", "cry", "fly", "pa1",
		"click", "bird", "tooth", "protect", "dieing", "falldown", "cry1",
		"cry2", "countdown", "star", "ready", "go", "beat", "glass", "pan",
		"plunger", "item", "bonus", "pa2", "blood", "ko" });
	}
}
