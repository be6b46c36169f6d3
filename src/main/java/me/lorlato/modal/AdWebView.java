/*
 * Shows a web ad page and turns its events into listener calls. A finished load shows the ad
 * through the visibility listener and the modal callback. A failed load hides the view and passes
 * a WebViewError to the error listener. Page links are intercepted: modal: commands drive the
 * dialog, video links play in the dialog's VideoView over the page, and any other link opens in an
 * outside activity. Only the two-argument loadUrl resets the load state. The listeners are called
 * without null checks, so they must be set before a load finishes.
 */
package me.lorlato.modal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.VideoView;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Map;

import me.lorlato.internal.common.WebViewError;
import me.lorlato.a.o.CacheWebViewClient;
import me.lorlato.a.o.DialogChromeClient;
import me.lorlato.sdk.AdInfo;
import me.lorlato.sdk.AdListener;

final class AdWebView extends WebView {
  ImageButton closeButton;
  ErrorListener errorListener;
  /**
   * Drives the listeners. A load that ends without error shows the ad, and a failed one hides the
   * view and reports its error. The page asks for the rest by opening modal:show, modal:pause or
   * modal:dismiss; a video link plays in the video view, and any other link opens outside and is
   * kept in urls.
   */
  private WebViewClient webViewClient = new CacheWebViewClient() {
    @Override
    public void onPageFinished(WebView view, String url) {
      // Both flags gate this. onPageFinished can be called more than once for a page, and also
      // after onReceivedError. So show runs at most once per load and never after a failure, until
      // the two-argument loadUrl clears the flags.
      if (!loaded && !loadFailed) {
        loaded = true;
        show();
      }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      // Set before hide and the listener call, so a later onPageFinished for the failed page
      // cannot show it. pageError keeps the last failure until the next two-argument load clears
      // it.
      loadFailed = true;
      pageError = new WebViewError(errorCode, description, failingUrl);
      hide();
      errorListener.onError(pageError);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // The type is guessed from the URL's file name alone. A video link whose name has no known
      // video extension therefore opens outside instead of playing. The modal: commands are
      // checked first, whatever the guessed type.
      String type = URLConnection.guessContentTypeFromName(url);
      if (url.equals("modal:show")) {
        show();
      } else if (url.equals("modal:pause")) {
        hide();
        modalCallback.onPause();
      } else if (url.equals("modal:dismiss")) {
        modalCallback.onDismiss();
      } else if (type != null && type.startsWith("video/")) {
        videoView.setVideoURI(Uri.parse(url));
        videoView.setVisibility(VISIBLE);
        closeButton.setVisibility(VISIBLE);
        // INVISIBLE keeps the web view's place in the layout while the video covers it; endVideo
        // makes it visible again.
        setVisibility(INVISIBLE);
        videoView.start();
      } else {
        urls.add(url);
        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
      }
      // Returning true for every URL, including the commands, keeps the WebView itself from
      // navigating. The ad page stays loaded behind any video or outside activity.
      return true;
    }
  };

  ArrayList<String> urls;
  VideoView videoView;


  ModalCallback modalCallback;
  VisibilityListener visibilityListener;


  WebViewError pageError;
  boolean loaded;
  boolean loadFailed;

  AdInfo adInfo;
  AdListener adListener;

  public AdWebView(Context context, VideoView video, ImageButton close) {
    super(context);

    final WebSettings settings = getSettings();

    // Only API levels 11 to 15 get software rendering; every other version keeps the default layer
    // type.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    setBackgroundColor(Color.TRANSPARENT);

    setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

    final DialogChromeClient chromeClient = new DialogChromeClient();
    chromeClient.setFallbackTitle("");
    setWebChromeClient(chromeClient);

    settings.setJavaScriptEnabled(true);

    // Cached resources are used whenever present, even if expired, and the network is tried only
    // on a cache miss.
    settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1)
      settings.setAppCacheEnabled(true);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR)
      settings.setDatabaseEnabled(true);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1)
      settings.setDomStorageEnabled(true);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR)
      settings.setGeolocationEnabled(true);

    setWebViewClient(webViewClient);

    videoView = video;
    closeButton = close;
    urls = new ArrayList<String>();
    // The close button and the video's natural end both go through endVideo, so either one stops
    // playback and brings the page back.
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        endVideo();
      }
    });
    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer player) {
        endVideo();
      }
    });
  }

  private void show() {
    visibilityListener.onVisibilityChange(true);
    modalCallback.onShow();
  }

  private void hide() {
    // The GONE change is posted to the view's queue, while the listener hears of it at once.
    // stopLoading removes a hide that is still queued.
    post(pendingHide);
    visibilityListener.onVisibilityChange(false);
  }

  /** Stops the video and returns to the page. */
  private void endVideo() {
    videoView.stopPlayback();
    videoView.setVisibility(GONE);
    closeButton.setVisibility(GONE);
    setVisibility(VISIBLE);
  }

  public final void setVisibilityListener(VisibilityListener visibilityListener) {
    this.visibilityListener = visibilityListener;
  }

  public final void setModalCallback(ModalCallback modalCallback) {
    this.modalCallback = modalCallback;
  }

  public final void setErrorListener(ErrorListener errorListener) {
    this.errorListener = errorListener;
  }

  public final void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  public final void setAdInfo(AdInfo adInfo) {
    this.adInfo = adInfo;
  }

  public final AdInfo getAdInfo() {
    return adInfo;
  }

  Runnable pendingHide = new Runnable() {
    @Override
    public void run() {
      setVisibility(GONE);
    }
  };

  @Override
  public final void loadUrl(String url) {
    // Calls WebView's two-argument load directly and bypasses the override below, so this path
    // leaves pageError and the load flags unchanged.
    super.loadUrl(url, null);
  }

  @Override
  public final void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
    // Clearing the flags lets onPageFinished show the new page, even if an earlier load finished
    // or failed.
    pageError = null;
    loadFailed = false;
    loaded = false;

    super.loadUrl(url, additionalHttpHeaders);
  }

  @Override
  public final void stopLoading() {
    // Drops a hide queued by hide(), so a stop does not later make the view GONE.
    removeCallbacks(pendingHide);
    super.stopLoading();
  }
}
