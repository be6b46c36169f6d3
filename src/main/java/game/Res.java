package game;

/**
 * The game's asset registry under its short name: every field and method is Assets'.
 */
public final class Res extends Assets {
}
