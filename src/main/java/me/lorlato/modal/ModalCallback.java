/*
 * Callbacks for the show, pause and dismiss requests made by the ad page.
 */
package me.lorlato.modal;

public interface ModalCallback {
  void onShow();
  void onPause();
  void onDismiss();
}
