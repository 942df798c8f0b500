/*
 * Acts as a seven-second timeout on the Google Play connection. Unless BillingSetupListener
 * cancels it first, it logs and shows a cannot-connect notice, and it moves startup on if the
 * loading screen is still visible.
 */
package com.ixvilio.orbitvpn

import android.os.CountDownTimer
import android.view.View

class GooglePlayConnectTimer(private val activity: MainActivity) : CountDownTimer(7000, 1000) {
    override fun onTick(millis: Long) {
    }

    override fun onFinish() {
        val notificationMessage = activity.getString(R.string.cannot_connect_to_google_play).also {
            activity.logMessage(it)
        }
        activity.animate.showNotification(notificationMessage, false)

        // Move to next startup step if the loading screen is still shown
        if (activity.binding.lytLoading.visibility == View.VISIBLE) {
            activity.advanceStartupStep()
        }
    }
}
