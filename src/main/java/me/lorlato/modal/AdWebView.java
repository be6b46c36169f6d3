package me.lorlato.modal;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.Map;

import me.lorlato.internal.common.WebViewError;
import me.lorlato.a.o.DialogChromeClient;
import me.lorlato.sdk.AdInfo;
import me.lorlato.sdk.AdListener;

/**
 * WebView for the ad page. It keeps the video view and close button it was built with, and tracks
 * the load state of the current URL.
 */
final class AdWebView extends WebView {
  ImageButton closeButton;
  ErrorListener errorListener;
  private WebViewClient webViewClient = new WebViewClient();

  ArrayList<String> urls;
  VideoView videoView;


  ModalCallback modalCallback;
  VisibilityListener visibilityListener;


  WebViewError page;
  boolean loaded;
  boolean loadFailed;

  AdInfo adInfo;
  AdListener adListener;

  public AdWebView(Context context, VideoView video, ImageButton close) {
    super(context);

    final WebSettings settings = getSettings();

    // The software layer is used only on API 11 through 15. Other versions keep the default layer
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

    // A cached copy is used whenever one exists, even a stale one. The network is used only on a
    // cache miss.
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

  /**
   * Hides the view with GONE, so it no longer takes layout space. stopLoading removes it if it is
   * still queued.
   */
  Runnable pendingHide = new Runnable() {
    @Override
    public void run() {
      setVisibility(GONE);
    }
  };

  @Override
  public final void loadUrl(String url) {
    // Calls WebView's two-argument load directly and bypasses the override below, so this path
    // leaves page and the load flags unchanged.
    super.loadUrl(url, null);
  }

  @Override
  public final void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
    // Clears the previous page's error and flags, so results from an earlier URL do not carry over
    // into this load.
    page = null;
    loadFailed = false;
    loaded = false;

    super.loadUrl(url, additionalHttpHeaders);
  }

  @Override
  public final void stopLoading() {
    // Drops a queued hide, so a stopped load cannot later set the view GONE.
    removeCallbacks(pendingHide);
    super.stopLoading();
  }
}
