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
  long notificationStartTime;
  long modalStartTime;
  private final String url;
  private final String title;
  private final String message;
  private final Handler handler = new Handler(Looper.getMainLooper());
  ModalHost host;
  ModalDialog modal;
  private ArcAttack arc;
  private boolean shown;

  ModalTracker(String url, String title, String message) {
    this.url = url;
    this.title = title;
    this.message = message;
  }

  void showNotification(Context context) {
    notificationStartTime = System.currentTimeMillis();
    host = new ModalHost(context, title, message);
    host.onComplete = new ModalTracker$1(this, host, context, false);
    host.setVisible(true);
  }

  private void showModal(Context context) {
    CacheWebViewClient.setConnectionFactory(new ConnectionFactory() {
      @Override
      public HttpURLConnection open(URL u) throws IOException {
        return (HttpURLConnection) u.openConnection();
      }
    });
    modalStartTime = System.currentTimeMillis();
    arc = new ArcAttack();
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
    handler.post(new ModalTracker$2(this, modalStartTime));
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
    arc.error = webViewError;
    dismissModal();
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    arc.cancelled = true;
    arc.clicked = !shown;
  }

  /** Every end of the modal is tracked: its failure, if any, then how it closed. */
  @Override
  public void onDismiss(DialogInterface dialog) {
    arc.urlOpened = !modal.adWebView.urls.isEmpty();
    handler.post(new ModalTracker$3(this, arc, modalStartTime));
    handler.post(new ModalTracker$4(this, arc));
  }

  void dismissModal() {
    if (modal != null && modal.isShowing()) {
      modal.dismiss();
    }
  }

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
    params.put("code", code);
    params.put("message", message);
    params.put("failing_url", failingUrl);
    track(event, start, end, params);
  }

  static void access$2200(ModalTracker tracker, Context context) {
    tracker.showModal(context);
  }

  static void access$2600(ModalTracker tracker) {
    tracker.host = null;
  }

  static void access$2800(ModalTracker tracker) {
    tracker.modal = null;
  }
}
