/*
 * Callback told true when the ad web view is shown and false when it is hidden.
 */
package me.lorlato.modal;

public interface VisibilityListener {
  void onVisibilityChange(boolean visible);
}
