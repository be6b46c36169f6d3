/*
 * Forwards each JavaScript console message from the video ad page into the app log under the
 * VideoAdActivity tag, with its source line and script.
 */
package io.presage.activities;

import android.webkit.WebChromeClient;

import io.presage.utils.Logger;

final class ConsoleChromeClient extends WebChromeClient
{
  final VideoAdActivity activity;

  public ConsoleChromeClient(VideoAdActivity paramVideoAdActivity)
  {
    this.activity = paramVideoAdActivity;
  }

  @Override
  public final void onConsoleMessage(String message, int lineNumber, String sourceID)
  {
    Logger.info("VideoAdActivity", message, "-- From line", Integer.toString(lineNumber), "of", sourceID);
  }
}
