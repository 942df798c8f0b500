/*
 * Dialog button handler that opens the system app-details settings screen for this app, building a
 * "package:" URI from the activity's package name and starting the intent from that same activity,
 * whichever button was pressed.
 */
package com.ixvilio.orbitvpn;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class AppSettingsClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public AppSettingsClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
