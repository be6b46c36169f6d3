package me.lorlato.modal;

final class ModalTracker$2 implements Runnable {
  final ModalTracker tracker;
  final long startTime;

  ModalTracker$2(ModalTracker modalTracker, long startTime_) {
    tracker = modalTracker;
    startTime = startTime_;
  }

  /**
   * Logs modal_load, timed from startTime (fixed when this task was built) to the moment it runs.
   */
  public void run() {
    tracker.track("modal_load", startTime, System.currentTimeMillis(), tracker.baseParams());
  }
}
