/*
 * Robolectric tests that drive ModalDialog by calling its web view's client callbacks directly,
 * then check the callback and listener events, view visibility, the JavaScript sent to the page
 * and the tracking events. open() builds a shown dialog whose callbacks and listeners append to
 * the shared events list, so each test asserts the exact order of those strings. click() opens a
 * modal through a ModalTracker's notification instead. JUnit makes a new instance per test, so
 * activity and events start fresh each time, but TrackingServer.events is static and must be
 * cleared by the test that reads it.
 */
package me.lorlato.modal;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.VideoView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.lorlato.internal.common.TrackingServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModalDialogTest {
  private static final String URL = "https://ads.test/page";
  private final Activity activity = Robolectric.setupActivity(Activity.class);
  private final List<String> events = new ArrayList<>();

  private ModalDialog open() {
    ModalDialog dialog = new ModalDialog(activity);
    dialog.setUrl(URL);
    // The space in "b c" reaches the page as "+", so the hash sent after load ends in "&a=b+c".
    dialog.params = new HashMap<>(Map.of("a", "b c"));
    dialog.setModalCallback(new ModalCallback() {
      public void onShow() { events.add("show"); }
      public void onPause() { events.add("pause"); }
      public void onDismiss() { events.add("dismiss"); }
    });
    // Visibility changes log as "visible true" or "visible false", interleaved with the callback
    // entries, so tests can check which comes first.
    dialog.setVisibilityListener(visible -> events.add("visible " + visible));
    dialog.setErrorListener(error -> events.add("error " + error.getErrorCode()));
    dialog.show();
    return dialog;
  }

  /**
   * Reads, through the Robolectric shadow, the WebViewClient the dialog installed, so tests can
   * fire page events without a real page.
   */
  private static WebViewClient client(ModalDialog dialog) {
    return shadowOf(dialog.adWebView).getWebViewClient();
  }

  /** Shows the notification, taps it and returns the modal it opens. */
  private ModalDialog click(ModalTracker tracker) {
    // The notification adds a view as the first child of the host's content; tapping it opens the
    // modal through posted work, which idling the main looper runs before tracker.modal is read.
    tracker.showNotification(activity);
    ((ViewGroup) tracker.host.findViewById(android.R.id.content)).getChildAt(0).performClick();
    shadowOf(getMainLooper()).idle();
    return tracker.modal;
  }

  private static void idle() {
    shadowOf(getMainLooper()).idle();
  }

  @Test
  public void showsItsUrlUnderItsTitleUntilThePageLoads() {
    ModalDialog dialog = open();
    assertTrue(dialog.isShowing());
    assertEquals(URL, shadowOf(dialog.adWebView).getLastLoadedUrl());
    // Half a second passing does not hide the title view: only the page-finished callback does.
    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    assertEquals(View.VISIBLE, dialog.content.getVisibility());

    // Finishing the page swaps the title view for the web view, sends "#show" plus the params as
    // the hash, then reports "visible true" before "show".
    client(dialog).onPageFinished(dialog.adWebView, URL);
    assertEquals(View.GONE, dialog.content.getVisibility());
    assertEquals(View.VISIBLE, dialog.adWebView.getVisibility());
    assertEquals("javascript:window.location.hash=\"#show&a=b+c\";",
        shadowOf(dialog.adWebView).getLastEvaluatedJavascript());
    assertEquals(List.of("visible true", "show"), events);
  }

  @Test
  public void pageEventsReachTheirListeners() {
    ModalDialog dialog = open();
    // Traced: pause gives "visible false" then "pause", show gives "visible true" then "show", the
    // load error gives "visible false" then "error -2", and "modal:dismiss" gives "dismiss" and
    // closes the dialog.
    client(dialog).shouldOverrideUrlLoading(dialog.adWebView, "modal:pause");
    client(dialog).shouldOverrideUrlLoading(dialog.adWebView, "modal:show");
    client(dialog).onReceivedError(dialog.adWebView, -2, "offline", URL);
    client(dialog).shouldOverrideUrlLoading(dialog.adWebView, "modal:dismiss");
    assertEquals(List.of("visible false", "pause", "visible true", "show", "visible false",
        "error -2", "dismiss"), events);
    assertFalse(dialog.isShowing());
  }

  @Test
  public void videoTapsPauseAndResumeAndBackReturnsToThePage() {
    ModalDialog dialog = open();
    // A link to an .mp4 file plays in the web view's own VideoView and turns the page INVISIBLE
    // rather than loading the URL.
    client(dialog).shouldOverrideUrlLoading(dialog.adWebView, "https://ads.test/clip.mp4");
    VideoView video = dialog.adWebView.videoView;
    assertTrue(video.isPlaying());
    assertEquals(View.INVISIBLE, dialog.adWebView.getVisibility());

    // The same ACTION_DOWN event is reused; each tap toggles between playing and paused, and
    // pausing shows the poster.
    MotionEvent tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
    video.onTouchEvent(tap);
    assertFalse(video.isPlaying());
    assertEquals(View.VISIBLE, dialog.poster.getVisibility());
    video.onTouchEvent(tap);
    assertTrue(video.isPlaying());

    // With 120000 ms of duration and the position at 65432 ms, back reports whole seconds,
    // "65,120", then hides the video and shows the page while the dialog stays open.
    shadowOf(video).setDuration(120000);
    video.seekTo(65432);
    dialog.onBackPressed();
    assertEquals("javascript:window.location.hash=\"#current_time=65,120\";",
        shadowOf(dialog.adWebView).getLastEvaluatedJavascript());
    assertEquals(View.GONE, video.getVisibility());
    assertEquals(View.VISIBLE, dialog.adWebView.getVisibility());
    assertTrue(dialog.isShowing());
  }

  @Test
  public void eachEndIsTrackedThenDismissed() {
    // Cleared first because the list is static and other tests add to it.
    TrackingServer.events.clear();
    ModalTracker tracker = new ModalTracker(URL, "Reward", "Loading");
    // Expects notification_click, modal_load, then modal_dismiss ahead of url_opened, even though
    // the shop link is followed before the dismiss; tracker.modal is null afterwards.
    ModalDialog modal = click(tracker);
    client(modal).onPageFinished(modal.adWebView, URL);
    client(modal).shouldOverrideUrlLoading(modal.adWebView, "https://shop.test/");
    client(modal).shouldOverrideUrlLoading(modal.adWebView, "modal:dismiss");
    idle();
    assertNull(tracker.modal);

    modal = click(new ModalTracker(URL, "Reward", "Loading"));
    // A load error logs modal_webview_error carrying code=-2, then modal_dismiss, and closes the
    // dialog.
    client(modal).onReceivedError(modal.adWebView, -2, "offline", URL);
    idle();
    assertFalse(modal.isShowing());

    modal = click(new ModalTracker(URL, "Reward", "Loading"));
    // The first tap on the title view leaves the dialog open; together the two taps log
    // modal_error and then modal_cancel.
    modal.content.performClick();
    assertTrue(modal.isShowing());
    modal.content.performClick();
    idle();

    // Back on the notification's alert, with no tap, logs only notification_dismiss.
    new ModalTracker(URL, "Reward", "Loading").showNotification(activity);
    ShadowAlertDialog.getLatestDialog().onBackPressed();
    idle();

    List<String> names = new ArrayList<>();
    // Keeps each event's first word; index 5, the sixth event, is modal_webview_error.
    TrackingServer.events.forEach(event -> names.add(event.split(" ")[0]));
    assertEquals(List.of("notification_click", "modal_load", "modal_dismiss", "url_opened",
        "notification_click", "modal_webview_error", "modal_dismiss",
        "notification_click", "modal_error", "modal_cancel", "notification_dismiss"), names);
    assertTrue(TrackingServer.events.get(5).contains("code=-2"));
  }

  @Test
  public void jsDialogsAnswerThePage() {
    ModalDialog dialog = open();
    WebChromeClient chrome = shadowOf(dialog.adWebView).getWebChromeClient();
    // Each JsResult gets a no-op receiver, so only its own recorded state is checked.
    JsResult alerted = new JsResult(result -> { });
    JsResult confirmed = new JsResult(result -> { });
    JsResult unloaded = new JsResult(result -> { });
    JsPromptResult prompted = new JsPromptResult(result -> { });

    chrome.onJsAlert(dialog.adWebView, URL, "Hello", alerted);
    AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Hello", shadowOf(alert).getMessage().toString());
    // Positive on the alert confirms, negative on the confirm and cancelling the before-unload
    // dialog both cancel, and the prompt's text "Ann" is its string result once positive is
    // pressed.
    alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    chrome.onJsConfirm(dialog.adWebView, URL, "Sure?", confirmed);
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    chrome.onJsBeforeUnload(dialog.adWebView, URL, "Leave?", unloaded);
    ShadowAlertDialog.getLatestAlertDialog().cancel();
    chrome.onJsPrompt(dialog.adWebView, URL, "Name?", "", prompted);
    alert = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) shadowOf(alert).getView()).setText("Ann");
    alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    assertTrue(alerted.getResult());
    assertTrue(shadowOf(confirmed).wasCancelled());
    assertTrue(shadowOf(unloaded).wasCancelled());
    assertEquals("Ann", prompted.getStringResult());
  }

  @Test
  public void servesCachedCopiesThroughItsConnectionFactory() throws Exception {
    List<String> asked = new ArrayList<>();
    // Port 0 takes any free port; the handler records each request's Cache-Control header.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      asked.add(exchange.getRequestHeaders().getFirst("Cache-Control"));
      byte[] body = "cached".getBytes();
      exchange.getResponseHeaders().add("Content-Type", "text/css; charset=ISO-8859-1");
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    String base = "http://127.0.0.1:" + server.getAddress().getPort();
    ModalDialog modal = click(new ModalTracker(URL, "Reward", "Loading"));
    // The request is sent with "only-if-cached", and the server's Content-Type is split into the
    // mime type "text/css" and the encoding "ISO-8859-1".
    WebResourceResponse response = client(modal).shouldInterceptRequest(modal.adWebView, base + "/a.css");
    String body = new String(response.getData().readAllBytes());
    server.stop(0);
    assertEquals(List.of("only-if-cached"), asked);
    assertEquals("text/css", response.getMimeType());
    assertEquals("ISO-8859-1", response.getEncoding());
    assertEquals("cached", body);
    // A second request for the same URL gives null.
    assertNull(client(modal).shouldInterceptRequest(modal.adWebView, base + "/a.css"));
  }
}
