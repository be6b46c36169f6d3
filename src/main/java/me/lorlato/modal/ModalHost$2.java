package me.lorlato.modal;

import me.lorlato.sdk.SdkListener;

final class ModalHost$2 implements Runnable {
  final ModalHost host;

  ModalHost$2(ModalHost modalHost) {
    host = modalHost;
  }

  /**
   * Finishes the host and then always runs onComplete, which must be non-null.
   */
  public void run() {
    host.onFinish();
    if (host.sdkListener != null) {
      SdkListener listener = host.sdkListener;
      ModalHost modal = host;
    }

    host.onComplete.run();
  }
}
