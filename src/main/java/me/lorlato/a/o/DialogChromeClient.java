/*
 * Routes every JavaScript dialog from the WebView through one shared JsDialogs instance.
 */
package me.lorlato.a.o;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hands every JavaScript dialog to the native dialogs in me.lorlato.a.p.JsDialogs; returning true
 * tells the WebView the page's dialog is handled there.
 */
public final class DialogChromeClient extends WebChromeClient {
  final me.lorlato.a.p.JsDialogs dialogs = new me.lorlato.a.p.JsDialogs();

  /**
   * A title set here replaces the page host in every dialog's title.
   */
  public final void setFallbackTitle(String title) {
    dialogs.setFallbackTitle(title);
  }

  @Override
  public final boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
    dialogs.alert(webView, url, message, result);

    return true;
  }

  @Override
  public final boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult result) {
    // Leaving a page is asked as a confirm, so OK lets it go, while Cancel or dismissing the
    // dialog keeps it.
    dialogs.confirm(webView, url, message, result);

    return true;
  }

  @Override
  public final boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
    dialogs.confirm(webView, url, message, result);

    return true;
  }

  @Override
  public final boolean onJsPrompt(WebView webView,
                                  String url, String message, String defaultValue, JsPromptResult result) {
    // The page's default value is not passed on, so the input field always starts empty.
    dialogs.prompt(webView, url, message, result);

    return true;
  }
}
