package app.ui.packages;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixvilio.orbitvpn.MainActivity;
import com.ixvilio.orbitvpn.adapters.CountryAdapter;
import com.ixvilio.orbitvpn.ui.dialogs.ErrorDialog;
import com.ixvilio.orbitvpn.ui.dialogs.UpdateDialog;

/**
 * Clicks that only need their owner; mode picks the owner's type and the action.
 */
public final class TargetClickListener implements View.OnClickListener {
  public final Object target;
  public final int mode;

  public TargetClickListener(Object target, int mode) {
    this.target = target;
    this.mode = mode;
  }

  @Override
  public void onClick(View v) {
    // Mode 0 and any mode other than 1 or 2 fall through to default, which treats target as an
    // UpdateDialog.
    switch (mode) {
      case 1:
        // The "all countries" row: an empty country asks the main screen for a random favourite.
        ((CountryAdapter) target).getOnItemClick().onServerSelected("", "", "0");
        return;
      case 2:
        // Try again: the main screen starts over, which also closes the error dialog.
        ((ErrorDialog) target).getActivity().restartActivity();
        return;
      default:
        MainActivity activity = ((UpdateDialog) target).getActivity();
        // The market: scheme opens the store page for this app's own package name.
        activity.startActivity(
            new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }
  }
}
