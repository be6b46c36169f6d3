/*
 * Brings the player back on screen on the UI thread when the page calls showView, then logs the
 * action.
 */
package io.presage.activities;

final class ShowVideoRunnable
  implements Runnable
{
  final VideoControlInterface bridge;

  ShowVideoRunnable(VideoControlInterface paramVideoControlInterface)
  {
    this.bridge = paramVideoControlInterface;
  }

  @Override
  public final void run()
  {
    // Only a saved margin, not -1, means the player is hidden.
    if ((this.bridge.activity.playerView != null) && (this.bridge.activity.savedBottomMargin != -1))
      this.bridge.activity.setControlsVisible(true);
    VideoControlInterface.logAction("show video");
  }
}
