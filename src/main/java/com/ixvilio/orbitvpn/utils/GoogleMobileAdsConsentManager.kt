package com.ixvilio.orbitvpn.utils

import android.app.Activity
import android.content.Context
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/**
 * Gathers ad consent through the UMP SDK; the listener hears once, with the form or request error if
 * there was one.
 */
class GoogleMobileAdsConsentManager(context: Context) {
    val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(context)

    interface OnConsentGatheringCompleteListener {
        fun onConsentGatheringComplete(error: FormError?)
    }

    fun gatherConsent(activity: Activity, listener: OnConsentGatheringCompleteListener) {
        // Default parameters: no debug geography or test device. If the update fails, no form is
        // loaded and the listener gets that error.
        consentInformation.requestConsentInfoUpdate(activity, ConsentRequestParameters.Builder().build(), {
            // The form shows only when consent is required. The listener gets null when no form
            // error occurred.
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { listener.onConsentGatheringComplete(it) }
        }, { listener.onConsentGatheringComplete(it) })
    }
}
