package me.lorlato.modal;

import me.lorlato.internal.common.WebViewError;

final class ModalTracker$3 implements Runnable {
  final ModalTracker tracker;
  final ArcAttack arc;
  final long startTime;

  ModalTracker$3(ModalTracker modalTracker, ArcAttack arc_, long startTime_) {
    tracker = modalTracker;
    arc = arc_;
    startTime = startTime_;
  }

  /**
   * A click wins, so modal_error is logged even if an error is set. With only an error, its code,
   * message and failing URL are added. With neither, nothing is logged.
   */
  public void run() {
    WebViewError error = arc.error;
    if (arc.clicked) {
      tracker.track("modal_error", startTime, System.currentTimeMillis(), tracker.baseParams());
    } else if (error != null) {
      tracker.track("modal_webview_error", startTime, System.currentTimeMillis(), tracker.baseParams(), String.valueOf(error.getErrorCode()), error.getMessage(), error.getFailingUrl());
    }
  }
}
