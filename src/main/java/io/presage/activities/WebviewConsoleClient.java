/*
 * Writes each console message from a WebviewAdActivity page to the app log under that activity's
 * tag, with the source line and script.
 */
package io.presage.activities;

import android.webkit.WebChromeClient;

import io.presage.utils.Logger;

final class WebviewConsoleClient extends WebChromeClient
{
  final WebviewAdActivity activity;

  public WebviewConsoleClient(WebviewAdActivity paramWebviewAdActivity)
  {
    this.activity = paramWebviewAdActivity;
  }

  @Override
  public final void onConsoleMessage(String message, int lineNumber, String sourceID)
  {
    Logger.info("WebviewAdActivity", message, "-- From line", Integer.toString(lineNumber), "of", sourceID);
  }
}
