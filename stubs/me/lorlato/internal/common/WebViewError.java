// Stand-in for the ad SDK's WebViewError: the code, message and URL of a failed page load.
package me.lorlato.internal.common;

public final class WebViewError {
  private final int errorCode;
  private final String message;
  private final String failingUrl;

  public WebViewError(int errorCode, String message, String failingUrl) {
    this.errorCode = errorCode;
    this.message = message;
    this.failingUrl = failingUrl;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public String getMessage() {
    return message;
  }

  public String getFailingUrl() {
    return failingUrl;
  }
}
