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
  public final void onConsoleMessage(String paramString1, int paramInt, String paramString2)
  {
    Logger.info("WebviewAdActivity", paramString1, "-- From line", Integer.toString(paramInt), "of", paramString2);
  }
}
