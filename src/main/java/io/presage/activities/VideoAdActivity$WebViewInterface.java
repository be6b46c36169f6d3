package io.presage.activities;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import io.presage.actions.ActionDispatcher;
import io.presage.ads.Advert;
import io.presage.params.AdvertParams;
import io.presage.utils.Logger;

import com.google.gson.Gson;

public class VideoAdActivity$WebViewInterface
{
  private Advert advert;
  private Activity activity;
  private ActionDispatcher actionDispatcher;
  private AdvertParams advertParams;
  final VideoAdActivity videoActivity;

  public VideoAdActivity$WebViewInterface(VideoAdActivity activity, Activity paramActivity, Advert paramAdvert, ActionDispatcher paramActionDispatcher, AdvertParams paramAdvertParams)
  {
    this.videoActivity = activity;
    this.activity = paramActivity;
    this.advert = paramAdvert;
    this.actionDispatcher = paramActionDispatcher;
    this.advertParams = paramAdvertParams;
  }

  @JavascriptInterface
  public void sendAction(String actionString)
  {
    Logger.debug("VideoAdActivity", "sendAction:", actionString);
    if ((actionString.equals("close")) || (actionString.equals("cancel")))
    {
      if (actionString.equals("close"))
      {
        this.advert.notifyEnd("close");
        // the advert has ended, so the pause that finish brings reports no cancel
        this.videoActivity.advert = null;
        Intent localIntent = new Intent("android.intent.action.MAIN");
        localIntent.addCategory("android.intent.category.HOME");
        localIntent.setFlags(268435456);
        this.activity.startActivity(localIntent);
      }
      this.activity.finish();
    }
    else
    {
      this.actionDispatcher.getHandler().handle(actionString);
    }
  }

  @JavascriptInterface
  public String param(String key)
  {
    Gson gson = new Gson();
    return gson.toJson(this.advertParams.get(key)).toString();
  }

  @JavascriptInterface
  public String stringParam(String s)
  {
    return this.advertParams.get(s).toString();
  }
}
