package me.lorlato.modal;

import android.content.Context;

final class ModalTracker$1 implements Runnable {
  final ModalTracker tracker;
  final ModalHost host;
  final Context context;
  final boolean restart;

  ModalTracker$1(ModalTracker modalTracker, ModalHost modalHost, Context context_, boolean restart_) {
    tracker = modalTracker;
    host = modalHost;
    context = context_;
    restart = restart_;
  }

  /**
   * Logs a notification click or dismiss, timed from notificationStartTime to now. A click then
   * calls access$2200 with the context; otherwise the modal is dismissed. access$2600 runs in both
   * cases.
   */
  public void run() {
    if (host.clicked) {
      tracker.track("notification_click", tracker.notificationStartTime, System.currentTimeMillis(), tracker.baseParams());

      ModalTracker.access$2200(tracker, context);
    } else {
      tracker.track("notification_dismiss", tracker.notificationStartTime, System.currentTimeMillis(), tracker.baseParams());

      tracker.dismissModal();
    }
    ModalTracker.access$2600(tracker);
  }
}
