/*
 * Dismisses the held dialog on every click of the view it is attached to, whatever kind holds.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
  public final int kind;
  public final Dialog dialog;

  public DismissClickListener(Dialog dialog, int kind) {
    this.kind = kind;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.dismiss();
  }
}
