/*
 * Hides the player on the UI thread when the page calls hideView, then logs the action.
 */
package io.presage.activities;

final class HideVideoRunnable
  implements Runnable
{
  final VideoControlInterface bridge;

  HideVideoRunnable(VideoControlInterface paramVideoControlInterface)
  {
    this.bridge = paramVideoControlInterface;
  }

  @Override
  public final void run()
  {
    // A value of -1 means the player is shown; any other value means it is already hidden and is
    // left alone.
    if ((this.bridge.activity.playerView != null) && (this.bridge.activity.savedBottomMargin == -1))
      this.bridge.activity.setControlsVisible(false);
    VideoControlInterface.logAction("hide video");
  }
}
