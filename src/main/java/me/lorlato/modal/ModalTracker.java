/*
 * Drives one ad in two stages on the main thread. showNotification shows a ModalHost whose
 * completion, NotificationEnd, either opens the ModalDialog after a tap or ends there. showModal
 * registers this tracker as the dialog's callback, visibility, error, cancel and dismiss listener.
 * Those callbacks fill a ModalOutcome that the report tasks share, and each report is posted as a
 * Runnable to the main-looper handler, which sends it to TrackingServer with a start time and the
 * time the task runs. Errors and cancels only record state; the dismiss callback posts the error
 * and close reports.
 */
package me.lorlato.modal;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import me.lorlato.a.c.ConnectionFactory;
import me.lorlato.a.o.CacheWebViewClient;
import me.lorlato.internal.common.TrackingServer;
import me.lorlato.internal.common.WebViewError;

/**
 * Runs one ad: a notification (ModalHost) that offers it and, on a tap, the modal on its URL, with
 * the page's resources served from the cache where they can be. It tracks both to the SDK's
 * server and closes the modal when its page fails.
 */
final class ModalTracker implements ModalCallback, VisibilityListener, ErrorListener,
    DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
  /**
   * Wall-clock milliseconds when the notification was shown; the start time of both notification
   * events.
   */
  long notificationStartTime;
  /**
   * Set when the modal opens. LoadReport and ErrorReport copy it when they are posted, while
   * CloseReport reads it when it runs.
   */
  long modalStartTime;
  private final String url;
  private final String title;
  private final String message;
  private final Handler handler = new Handler(Looper.getMainLooper());
  ModalHost host;
  ModalDialog modal;
  private ModalOutcome outcome;
  /**
   * Reset for each modal and set by onShow, so a cancel before the page showed can be told from
   * one after it.
   */
  private boolean shown;

  ModalTracker(String url, String title, String message) {
    this.url = url;
    this.title = title;
    this.message = message;
  }

  void showNotification(Context context) {
    notificationStartTime = System.currentTimeMillis();
    host = new ModalHost(context, title, message);
    host.onComplete = new NotificationEnd(this, host, context, false);
    host.setVisible(true);
  }

  private void showModal(Context context) {
    // Installed statically on CacheWebViewClient before the dialog is built; each connection comes
    // from URL.openConnection, cast to HttpURLConnection.
    CacheWebViewClient.setConnectionFactory(new ConnectionFactory() {
      @Override
      public HttpURLConnection open(URL u) throws IOException {
        return (HttpURLConnection) u.openConnection();
      }
    });
    modalStartTime = System.currentTimeMillis();
    // A fresh outcome for each modal; a report task keeps a reference to the outcome that was
    // current when it was posted.
    outcome = new ModalOutcome();
    shown = false;
    modal = new ModalDialog(context);
    modal.setUrl(url);
    modal.setTitle(title);
    modal.setMessage(message);
    modal.params = new HashMap<>();
    modal.setModalCallback(this);
    modal.setVisibilityListener(this);
    modal.setErrorListener(this);
    modal.setOnCancelListener(this);
    modal.setOnDismissListener(this);
    modal.show();
  }

  @Override
  public void onShow() {
    shown = true;
    handler.post(new LoadReport(this, modalStartTime));
  }

  @Override
  public void onPause() {
  }

  @Override
  public void onDismiss() {
  }

  @Override
  public void onVisibilityChange(boolean visible) {
  }

  @Override
  public void onError(WebViewError webViewError) {
    // Records the error; dismissing the modal then triggers onDismiss, which posts the reports.
    // With no cancel, ErrorReport sends the error's code, message and failing URL.
    outcome.error = webViewError;
    dismissModal();
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    outcome.cancelled = true;
    // Example: back pressed before onShow sets cancelled and clicked both true, so ErrorReport
    // sends modal_error and CloseReport sends modal_cancel; after onShow only modal_cancel is
    // sent.
    outcome.clicked = !shown;
  }

  /** Every end of the modal is tracked: its failure, if any, then how it closed. */
  @Override
  public void onDismiss(DialogInterface dialog) {
    // A non-empty urls list on the ad's web view counts as the page having opened a URL.
    outcome.urlOpened = !modal.adWebView.urls.isEmpty();
    // Both tasks are posted in this order on one handler, so the error report runs before the
    // close report.
    handler.post(new ErrorReport(this, outcome, modalStartTime));
    handler.post(new CloseReport(this, outcome));
  }

  void dismissModal() {
    // Does nothing when no modal exists or it is already closed, so callers can call it after
    // dismissal.
    if (modal != null && modal.isShowing()) {
      modal.dismiss();
    }
  }

  /**
   * Returns a new map on each call, because the seven-argument track adds keys to the map it is
   * given.
   */
  HashMap<String, String> baseParams() {
    HashMap<String, String> params = new HashMap<>();
    params.put("url", url);
    return params;
  }

  void track(String event, long start, long end, HashMap<String, String> params) {
    TrackingServer.send(event, start, end, params);
  }

  void track(String event, long start, long end, HashMap<String, String> params,
      String code, String message, String failingUrl) {
    // Adds the error fields to the caller's map before sending.
    params.put("code", code);
    params.put("message", message);
    params.put("failing_url", failingUrl);
    track(event, start, end, params);
  }

  static void openModal(ModalTracker tracker, Context context) {
    tracker.showModal(context);
  }

  static void clearHost(ModalTracker tracker) {
    tracker.host = null;
  }

  static void clearModal(ModalTracker tracker) {
    tracker.modal = null;
  }

  /**
   * Runs as the ModalHost's onComplete after the host has dismissed itself; it keeps the context
   * so the modal can be opened on it.
   */
  static final class NotificationEnd implements Runnable {
    final ModalTracker tracker;
    final ModalHost host;
    final Context context;
    final boolean restart;

    NotificationEnd(ModalTracker modalTracker, ModalHost modalHost, Context context_, boolean restart_) {
      tracker = modalTracker;
      host = modalHost;
      context = context_;
      restart = restart_;
    }

    /**
     * Logs a notification click or dismiss, timed from notificationStartTime to now. A click then
     * calls openModal with the context; otherwise the modal is dismissed. clearHost runs in both
     * cases.
     */
    public void run() {
      if (host.clicked) {
        tracker.track("notification_click", tracker.notificationStartTime, System.currentTimeMillis(), tracker.baseParams());

        ModalTracker.openModal(tracker, context);
      } else {
        tracker.track("notification_dismiss", tracker.notificationStartTime, System.currentTimeMillis(), tracker.baseParams());

        tracker.dismissModal();
      }
      ModalTracker.clearHost(tracker);
    }
  }

  static final class LoadReport implements Runnable {
    final ModalTracker tracker;
    final long startTime;

    LoadReport(ModalTracker modalTracker, long startTime_) {
      tracker = modalTracker;
      startTime = startTime_;
    }

    public void run() {
      tracker.track("modal_load", startTime, System.currentTimeMillis(), tracker.baseParams());
    }
  }

  static final class ErrorReport implements Runnable {
    final ModalTracker tracker;
    final ModalOutcome outcome;
    final long startTime;

    ErrorReport(ModalTracker modalTracker, ModalOutcome outcome_, long startTime_) {
      tracker = modalTracker;
      outcome = outcome_;
      startTime = startTime_;
    }

    public void run() {
      WebViewError error = outcome.error;
      // A cancel before the page showed is reported as modal_error without details, even if a load
      // error was also recorded.
      if (outcome.clicked) {
        tracker.track("modal_error", startTime, System.currentTimeMillis(), tracker.baseParams());
      } else if (error != null) {
        tracker.track("modal_webview_error", startTime, System.currentTimeMillis(), tracker.baseParams(), String.valueOf(error.getErrorCode()), error.getMessage(), error.getFailingUrl());
      }
    }
  }

  static final class CloseReport implements Runnable {
    final ModalTracker tracker;
    final ModalOutcome outcome;

    CloseReport(ModalTracker modalTracker, ModalOutcome outcome_) {
      tracker = modalTracker;
      outcome = outcome_;
    }

    /**
     * A cancel logs only modal_cancel. Otherwise modal_dismiss is logged, plus url_opened if a URL
     * was opened. Dismissal and clearModal happen in both cases.
     */
    public void run() {
      if (outcome.cancelled) {
        tracker.track("modal_cancel", tracker.modalStartTime, System.currentTimeMillis(), tracker.baseParams());
      } else {
        tracker.track("modal_dismiss", tracker.modalStartTime, System.currentTimeMillis(), tracker.baseParams());

        if (outcome.urlOpened) {
          tracker.track("url_opened", tracker.modalStartTime, System.currentTimeMillis(), tracker.baseParams());
        }
      }
      // This runs after the dismiss callback, so isShowing is already false here; clearModal then
      // drops the tracker's reference to the modal.
      tracker.dismissModal();
      ModalTracker.clearModal(tracker);
    }
  }
}
