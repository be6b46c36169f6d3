/*
 * Builds native alert, confirm and prompt dialogs for a WebView page and settles the page's
 * JsResult from the user's choice. Each dialog is created on the WebView's context and titled with
 * the fallback title if one is set, otherwise with the page's host. Every button and the cancel
 * path end in confirm or cancel, which the WebView needs before the blocked script can continue.
 */
package me.lorlato.a.p;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;

import java.net.MalformedURLException;
import java.net.URL;

public final class JsDialogs {
  /**
   * Null means titles come from the page URL.
   */
  String fallbackTitle = null;

  public final void setFallbackTitle(String title) {
    this.fallbackTitle = title;
  }

  /**
   * There is only an OK button. Dismissing with back or by touching outside the dialog counts as
   * cancel.
   */
  public final void alert(WebView webView, String url, String message, final JsResult result) {
    DialogInterface.OnClickListener clickListener =
        new DialogInterface.OnClickListener() {
          @Override
          public final void onClick(DialogInterface dialogInterface, int i) {
            result.confirm();
          }
        };

    DialogInterface.OnCancelListener cancelListener =
        new DialogInterface.OnCancelListener() {
          @Override
          public final void onCancel(DialogInterface dialogInterface) {
            result.cancel();
          }
        };

    new AlertDialog.Builder(webView.getContext())
        .setTitle(titleFor(url))
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, clickListener)
        .setOnCancelListener(cancelListener)
        .create()
        .show();
  }

  public final void confirm(WebView webView, String url, String message, final JsResult result) {
    DialogInterface.OnClickListener buttonListener =
        new DialogInterface.OnClickListener() {
          @Override
          public final void onClick(DialogInterface dialog, int which) {
            // One listener serves both buttons, so which tells OK from Cancel.
            if (DialogInterface.BUTTON_POSITIVE == which) {
              result.confirm();
            } else if (DialogInterface.BUTTON_NEGATIVE == which) {
              result.cancel();
            }
          }
        };

    DialogInterface.OnCancelListener cancelListener =
        new DialogInterface.OnCancelListener() {
          @Override
          public final void onCancel(DialogInterface dialog) {
            result.cancel();
          }
        };

    new AlertDialog.Builder(webView.getContext())
        .setTitle(titleFor(url))
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, buttonListener)
        .setNegativeButton(android.R.string.cancel, buttonListener)
        .setOnCancelListener(cancelListener)
        .create()
        .show();
  }

  public final void prompt(WebView webView, String url, String message, final JsPromptResult result) {
    Context context = webView.getContext();
    // The field is the dialog's only view and is read when OK is pressed; its text becomes the
    // value the page's prompt call returns.
    final EditText text = new EditText(context);

    DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
          // An empty field confirms with an empty string. This differs from cancel, where the
          // page's prompt returns null.
          result.confirm(text.getText().toString());
        } else if (DialogInterface.BUTTON_NEGATIVE == which) {
          result.cancel();
        }
      }
    };

    DialogInterface.OnCancelListener cancelListener =
        new DialogInterface.OnCancelListener() {
          @Override
          public final void onCancel(DialogInterface dialog) {
            result.cancel();
          }
        };

    new AlertDialog.Builder(webView.getContext())
        .setTitle(titleFor(url))
        .setMessage(message)
        .setView(text)
        .setPositiveButton(android.R.string.ok, buttonListener)
        .setNegativeButton(android.R.string.cancel, buttonListener)
        .setOnCancelListener(cancelListener)
        .create()
        .show();
  }

  /**
   * With no fallback title, the host of the page URL is used, so every page from one host gets the
   * same title.
   */
  private String titleFor(String url) {
    String title = fallbackTitle;

    if (title == null) {
      title = hostOf(url);
    }

    return title;
  }

  private static String hostOf(String url) {
    String host = null;

    try {
      host = new URL(url).getHost();
    } catch (MalformedURLException ignored) { // An invalid url will lead to a null host
    }

    return host;
  }
}
