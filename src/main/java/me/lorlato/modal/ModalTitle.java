package me.lorlato.modal;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title and a message, shown while the ad loads and on the notification. Armed by a first tap,
 * it adds a hint that a second tap cancels.
 */
final class ModalTitle extends LinearLayout {
  private final TextView title;
  private final TextView message;
  private final TextView hint;

  ModalTitle(Context context) {
    super(context);
    setOrientation(VERTICAL);
    setBackgroundColor(Color.DKGRAY);
    title = new TextView(context);
    message = new TextView(context);
    hint = new TextView(context);
    hint.setText("Tap again to cancel");
    hint.setVisibility(GONE);
    for (TextView text : new TextView[] {title, message, hint}) {
      text.setTextColor(Color.WHITE);
      addView(text);
    }
  }

  void setTitle(String text) {
    title.setText(text);
  }

  void setMessage(String text) {
    message.setText(text);
  }

  static void setArmed(ModalTitle modalTitle, boolean armed) {
    modalTitle.hint.setVisibility(armed ? VISIBLE : GONE);
  }
}
