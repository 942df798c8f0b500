/*
 * When run, hides the subscription screen's loading layout, shows its success layout and sets the
 * shared AppConstants.isSubscribed flag to true.
 */
package com.ixvilio.orbitvpn.ui.activities

import android.view.View
import com.ixvilio.orbitvpn.utils.AppConstants

class ShowSuccessRunnable(private val activity: SubscriptionPlanActivity) : Runnable {
    override fun run() {
        activity.lytSuccess.visibility = View.VISIBLE
        activity.lytLoading.visibility = View.GONE
        AppConstants.isSubscribed = true
    }
}
