/*
 * Callback through which a failed ad page load passes its WebViewError.
 */
package me.lorlato.modal;

import me.lorlato.internal.common.WebViewError;

public interface ErrorListener {
  void onError(WebViewError webViewError);
}
