/*
 * Wraps a ModalTitle in a dialog whose owner sets onComplete before showing it. A tap or a back
 * press posts a hide task and then a finish task to the main looper. The finish task dismisses the
 * dialog and runs onComplete, which reads clicked to tell a tap from a back press.
 */
package me.lorlato.modal;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import me.lorlato.sdk.SdkListener;

/**
 * The notification that offers a modal: a small dialog with a title and message. A tap on it
 * (clicked) or back hides it, then finishes it and runs onComplete.
 */
final class ModalHost extends Dialog {
  /**
   * Set only by a tap, never by a back press, so it is false when the dialog was cancelled.
   */
  boolean clicked;
  SdkListener sdkListener;
  Runnable onComplete;
  private final Handler handler = new Handler(Looper.getMainLooper());

  ModalHost(Context context, String title, String message) {
    super(context);
    ModalTitle notification = new ModalTitle(context);
    notification.setTitle(title);
    notification.setMessage(message);
    notification.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Later taps are ignored, so a tap posts the hide and finish tasks once.
        if (!clicked) {
          clicked = true;
          leave();
        }
      }
    });
    setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        leave();
      }
    });
    setContentView(notification);
  }

  /**
   * Both tasks go to the same main-looper handler, so hiding runs before finishing.
   */
  private void leave() {
    handler.post(new HideTask(this));
    handler.post(new FinishTask(this));
  }

  void setVisible(boolean visible) {
    if (visible) {
      show();
    } else {
      hide();
    }
  }

  void onFinish() {
    dismiss();
  }

  static final class HideTask implements Runnable {
    final ModalHost host;

    HideTask(ModalHost modalHost) {
      host = modalHost;
    }

    public void run() {
      host.setVisible(false);
    }
  }

  static final class FinishTask implements Runnable {
    final ModalHost host;

    FinishTask(ModalHost modalHost) {
      host = modalHost;
    }

    public void run() {
      host.onFinish();
      if (host.sdkListener != null) {
        SdkListener listener = host.sdkListener;
        ModalHost modal = host;
      }

      // There is no null check here, so onComplete must be set before the user can tap or cancel.
      host.onComplete.run();
    }
  }
}
