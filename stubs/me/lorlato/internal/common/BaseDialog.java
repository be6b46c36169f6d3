// Stand-in for the ad SDK's BaseDialog: a plain Dialog that the SDK's dialogs extend.
package me.lorlato.internal.common;

import android.app.Dialog;
import android.content.Context;

public abstract class BaseDialog extends Dialog {
  public BaseDialog(Context context) {
    super(context);
  }
}
