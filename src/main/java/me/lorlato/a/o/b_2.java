package me.lorlato.a.o;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hands every JavaScript dialog to the native dialogs in me.lorlato.a.p.a_2; returning true tells the
 * WebView the page's dialog is handled there.
 */
public final class b_2 extends WebChromeClient {
  final me.lorlato.a.p.a_2 a = new me.lorlato.a.p.a_2();

  public final void a(String title) {
    a.a(title);
  }

  @Override
  public final boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
    a.a(webView, url, message, result);

    return true;
  }

  @Override
  public final boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult result) {
    // Before-unload reuses the confirm dialog, so OK confirms and Cancel cancels.
    a.b(webView, url, message, result);

    return true;
  }

  @Override
  public final boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
    a.b(webView, url, message, result);

    return true;
  }

  @Override
  public final boolean onJsPrompt(WebView webView,
                                  String url, String message, String defaultValue, JsPromptResult result) {
    a.a(webView, url, message, result);

    return true;
  }
}
