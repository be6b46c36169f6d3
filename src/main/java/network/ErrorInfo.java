package network;

/**
 * Error details that a {@link app.util.Result} may carry beside its value.
 */
public class ErrorInfo {
}
