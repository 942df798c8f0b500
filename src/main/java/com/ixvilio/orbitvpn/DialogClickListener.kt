/*
 * Handles a click on a dialog belonging to MainActivity, choosing the action by the mode fixed at
 * construction. Mode 0 dismisses the dialog and, unless the status text already shows the
 * disconnect label, cancels the tunnel: it logs, resets the status text, cancels both timers and
 * stops the VPN thread. Modes 1 and 2 only clear a stored flag and dismiss. Any other mode also
 * clears the rating flag and then opens the store listing.
 */
package com.ixvilio.orbitvpn

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import com.ixvilio.orbitvpn.utils.SharedPreference

class DialogClickListener(val activity: MainActivity, val dialog: Dialog, private val mode: Int) :
    View.OnClickListener {
    /**
     * The arguments come in reverse order here, and this constructor always selects mode 0.
     */
    constructor(dialog: Dialog, activity: MainActivity) : this(activity, dialog, 0)

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                dialog.dismiss()
                activity.binding.let {
                    // If the button text already reads the disconnect label, the click only
                    // dismisses the dialog.
                    if (it.downloadText.text != activity.getString(R.string.log_btn_disconnect)) {
                        activity.logMessage(activity.getString(R.string.tunnel_canceled_stop))
                        // showReport is set only when the status is exactly "CONNECTED" at the
                        // moment of the click.
                        if (activity.viewModel.status == "CONNECTED") activity.showReport = true
                        // The connect, countries-status and disconnecting labels reset the UI to
                        // disconnected at once; any other text only switches to the stop label and
                        // leaves the state unchanged.
                        if (it.downloadText.text == activity.getString(R.string.countries_status_text) || it.downloadText.text == activity.getString(R.string.log_btn_connect) || it.downloadText.text == activity.getString(R.string.disconnecting_vpn)) {
                            it.downloadText.text = activity.getString(R.string.log_btn_disconnect)
                            activity.updateConnectionVisuals(false)
                            activity.disconnectRequested = false
                            activity.onStateChanged("DISCONNECTED")
                        } else {
                            it.downloadText.text = activity.getString(R.string.stop_status)
                        }
                        // Each timer is nulled after cancelling, so later null checks see that no
                        // timer is running.
                        if (activity.connectingTimer != null) {
                            activity.connectingTimer?.cancel()
                            activity.connectingTimer = null
                        }
                        // Also cancel auto-connect timer if running
                        if (activity.autoConnectTimer != null) {
                            activity.autoConnectTimer?.cancel()
                            activity.autoConnectTimer = null
                        }
                        // The VPN thread is stopped only after both timers are cleared.
                        activity.stopVpnThread()
                    }
                }
            }

            1 -> {
                SharedPreference.putBoolean(activity, "FIRST_OPEN", false)
                dialog.dismiss()
            }

            2 -> {
                SharedPreference.putBoolean(
                    activity, "SHOW_RATE_EXP", false
                )
                dialog.dismiss()
            }

            else -> {
                SharedPreference.putBoolean(
                    activity, "SHOW_RATE_EXP", false
                )
                dialog.dismiss()
                // The market scheme needs an installed store app; without one, startActivity
                // throws ActivityNotFoundException and the browser URL is opened instead.
                try {
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activity.packageName)
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)
                        )
                    )
                }
            }
        }
    }
}
