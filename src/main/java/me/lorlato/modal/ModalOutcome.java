package me.lorlato.modal;

import me.lorlato.internal.common.WebViewError;

/**
 * How one modal ended: the page's load error, whether the user cancelled it before the page
 * showed (clicked) or at all (cancelled), and whether the page opened a URL.
 */
final class ModalOutcome {
  WebViewError error;
  boolean clicked;
  boolean cancelled;
  boolean urlOpened;
}
