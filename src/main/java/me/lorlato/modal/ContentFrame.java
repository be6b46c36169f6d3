/*
 * An empty FrameLayout subclass that adds only a constructor.
 */
package me.lorlato.modal;

import android.content.Context;
import android.widget.FrameLayout;

final class ContentFrame extends FrameLayout {
  public ContentFrame(Context context) {
    super(context);
  }
}
