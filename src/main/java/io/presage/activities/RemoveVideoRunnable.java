/*
 * Releases the player controller and detaches the player view from its parent on the UI thread
 * when the page calls removeVideo.
 */
package io.presage.activities;

import android.view.ViewGroup;

final class RemoveVideoRunnable
  implements Runnable
{
  final VideoControlInterface bridge;

  RemoveVideoRunnable(VideoControlInterface paramVideoControlInterface)
  {
    this.bridge = paramVideoControlInterface;
  }

  @Override
  public final void run()
  {
    if (this.bridge.activity.playerView != null)
    {
      ViewGroup group = (ViewGroup)this.bridge.activity.playerView.getParent();
      this.bridge.activity.controller.release();
      if (group != null)
      {
        group.removeView(this.bridge.activity.playerView);
        // Clearing the field makes later show, hide and remove calls skip the view.
        this.bridge.activity.playerView = null;
      }
    }
    VideoControlInterface.logAction("remove video");
  }
}
