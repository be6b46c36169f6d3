package network;

/**
 * The cause of a failed {@link app.util.Result}.
 */
public class Failure {
}
