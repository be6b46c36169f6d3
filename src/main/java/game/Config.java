package game;

/**
 * Game settings and the run's flags.
 */
public final class Config {
	/** Set once the run's one relive is spent; a new run clears it. */
	public static boolean reliveUsed = false;
	/** The second face slot cannot be bought. */
	public static boolean face2Disabled = false;
	/** No daily tip when the game starts. */
	public static boolean tipsDisabled = false;
}
