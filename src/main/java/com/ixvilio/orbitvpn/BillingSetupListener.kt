/*
 * Handles Google Play billing connection events for MainActivity. On a successful setup it logs,
 * queries purchases and cancels the connect timeout. On a disconnect it cancels that timeout, and
 * it advances startup if the loading screen is still showing.
 */
package com.ixvilio.orbitvpn

import android.util.Log
import android.view.View
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

class BillingSetupListener(private val activity: MainActivity) : BillingClientStateListener {
    override fun onBillingServiceDisconnected() {
        // Cancel active timeout and clear reference
        activity.googlePlayConnectTimer?.cancel()
        activity.googlePlayConnectTimer = null

        // A visible loading layout means startup is still waiting, and advancing here keeps it
        // from stalling on a lost billing service.
        if (activity.binding.lytLoading.visibility == View.VISIBLE) {
            activity.advanceStartupStep()
        }
        val logMessage = activity.getString(R.string.connection_to_google_play_lost)
        activity.logMessage(logMessage)
        val tag = "CHECKLOADING"
        Log.e(tag, "billing disconnected")
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Only an OK code is handled; any other code leaves googlePlayConnectTimer running, so its
        // onFinish reports the failure later.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            val tag = "CHECKLOADING"
            Log.i(tag, "billing successfully started")

            val logMessage = activity.getString(R.string.connected_to_google_play)
            activity.logMessage(logMessage)
            activity.queryPurchases()

            activity.googlePlayConnectTimer?.cancel()
            activity.googlePlayConnectTimer = null
        }
    }
}
