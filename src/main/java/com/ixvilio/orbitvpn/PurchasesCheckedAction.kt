package com.ixvilio.orbitvpn

import android.view.View
import com.ixvilio.orbitvpn.utils.SharedPreference
import kotlin.jvm.internal.Ref

/**
 * Runs on the UI thread after the purchase query: remembers whether an active subscription was
 * found, so the next start skips the boot ad, and moves startup on.
 */
class PurchasesCheckedAction(private val activity: MainActivity, private val allActiveSubs: Ref.IntRef) : Runnable {
    override fun run() {
        // Zero active subscriptions stores false, which replaces an earlier true.
        SharedPreference.putBoolean(activity, "PURCHASE_PREMIUM", allActiveSubs.element > 0)
        // Once the server load has hidden the loading screen, startup is not moved on from here.
        if (activity.binding.lytLoading.visibility == View.VISIBLE) {
            activity.advanceStartupStep()
        }
    }
}
