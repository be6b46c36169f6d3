package game;

/**
 * Build flags: DEBUG for a debug build, lite for the lite edition (fewer shop slots, no bonus
 * button).
 */
public final class BuildConfig {
	public static final boolean DEBUG = false;
	public static boolean lite = false;
}
