/*
 * Forwards touches on the player to the WebView, so the page receives them.
 */
package io.presage.activities;

import android.view.MotionEvent;
import android.view.View;

final class WebViewTouchListener
  implements View.OnTouchListener
{
  final VideoAdActivity activity;

  WebViewTouchListener(VideoAdActivity paramVideoAdActivity)
  {
    this.activity = paramVideoAdActivity;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent paramMotionEvent)
  {
    this.activity.webView.dispatchTouchEvent(paramMotionEvent);
    // Returning true consumes the event, so the player itself never handles it.
    return true;
  }
}
