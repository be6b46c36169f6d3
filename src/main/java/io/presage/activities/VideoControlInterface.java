/*
 * Exposes video controls to the page's JavaScript as the PresageVideo object. Playback calls go
 * straight to the activity's controller on the calling thread. removeVideo, showView and hideView
 * instead post runnables to the UI thread, because they change views.
 */
package io.presage.activities;

import android.webkit.JavascriptInterface;

import io.presage.utils.Logger;
import io.presage.utils.video.VideoPlayerController;

public final class VideoControlInterface
{
  final VideoAdActivity activity;

  public VideoControlInterface(VideoAdActivity paramVideoAdActivity)
  {
    this.activity = paramVideoAdActivity;
  }

  /**
   * The runnables share this method, so every action is logged under the VideoAdActivity tag.
   */
  static void logAction(String action)
  {
    Logger.debug("VideoAdActivity", "video :", action);
  }

  @JavascriptInterface
  public final void play()
  {
    // The controller is created in onCreate before this interface is registered.
    this.activity.controller.play();
    logAction("play");
  }

  @JavascriptInterface
  public final void playPause()
  {
    this.activity.controller.playPause();
    logAction("play/pause");
  }

  @JavascriptInterface
  public final void pause()
  {
    this.activity.controller.pause();
    logAction("pause");
  }

  @JavascriptInterface
  public final void stop()
  {
    this.activity.controller.stop();
    logAction("stop");
  }

  @JavascriptInterface
  public final void removeVideo()
  {
    this.activity.runOnUiThread(new RemoveVideoRunnable(this));
  }

  @JavascriptInterface
  public final void showView()
  {
    this.activity.runOnUiThread(new ShowVideoRunnable(this));
  }

  @JavascriptInterface
  public final void hideView()
  {
    this.activity.runOnUiThread(new HideVideoRunnable(this));
  }

  @JavascriptInterface
  public final void mute()
  {
    this.activity.controller.mute();
    logAction("mute");
  }

  @JavascriptInterface
  public final void fullScreen()
  {
    // This is a static call and does not go through this activity's controller.
    VideoPlayerController.fullScreen();
    logAction("full screen");
  }
}
