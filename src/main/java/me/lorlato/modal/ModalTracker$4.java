package me.lorlato.modal;

final class ModalTracker$4 implements Runnable {
  final ModalTracker tracker;
  final ArcAttack arc;

  ModalTracker$4(ModalTracker modalTracker, ArcAttack arc_) {
    tracker = modalTracker;
    arc = arc_;
  }

  /**
   * A cancel logs only modal_cancel. Otherwise modal_dismiss is logged, plus url_opened if a URL
   * was opened. Dismissal and access$2800 happen in both cases.
   */
  public void run() {
    if (arc.cancelled) {
      tracker.track("modal_cancel", tracker.modalStartTime, System.currentTimeMillis(), tracker.baseParams());
    } else {
      tracker.track("modal_dismiss", tracker.modalStartTime, System.currentTimeMillis(), tracker.baseParams());

      if (arc.urlOpened) {
        tracker.track("url_opened", tracker.modalStartTime, System.currentTimeMillis(), tracker.baseParams());
      }
    }
    tracker.dismissModal();
    ModalTracker.access$2800(tracker);
  }
}
