/*
 * Starts the Mobile Ads SDK with AdInitListener, then posts InterstitialBootLoader to the UI
 * thread without waiting for initialization.
 */
package com.ixvilio.orbitvpn

import com.google.android.gms.ads.MobileAds

class MobileAdsInitializer(private val activity: MainActivity) {
    fun initialize() {
        val initListener = AdInitListener()
        MobileAds.initialize(activity, initListener)
        activity.runOnUiThread(InterstitialBootLoader(activity))
    }
}
