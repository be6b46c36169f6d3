package me.lorlato.modal;

final class ModalHost$1 implements Runnable {
  final ModalHost host;

  ModalHost$1(ModalHost modalHost) {
    host = modalHost;
  }

  /**
   * Sets the given host invisible when run.
   */
  public void run() {
    host.setVisible(false);
  }
}
