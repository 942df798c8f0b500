package com.ixvilio.orbitvpn

import android.os.CountDownTimer

/**
 * Ten-second limit on a connection attempt, ticking every second with no per-tick work.
 */
class ForceStopTimer(private val activity: MainActivity) : CountDownTimer(10000, 1000) {
    override fun onTick(millis: Long) {
    }

    override fun onFinish() {
        // Skipped when already disconnected or a disconnect is in progress, so user-initiated
        // stops are not reported as timeouts.
        if (activity.viewModel.status != "DISCONNECTED" && activity.binding.downloadText.text != activity.getString(R.string.disconnecting)) {
            // vpn is still waiting to connect when the timer runs out
            val errorMessage = activity.getString(R.string.vpn_connection_timed_out)
            activity.animate.showNotification(errorMessage, false)
            // force stop
            activity.stopVpnThread()
            activity.onStateChanged("DISCONNECTED")
            // cancel connection timer
            activity.connectingTimer?.cancel()
            // Cleared so the connecting timer's retry logic does not fire after this forced
            // disconnect.
            activity.connectingTimer = null
        }
    }
}
