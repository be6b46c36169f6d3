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
  public final void onConsoleMessage(String paramString1, int paramInt, String paramString2)
  {
    Logger.info("VideoAdActivity", paramString1, "-- From line", Integer.toString(paramInt), "of", paramString2);
  }
}
