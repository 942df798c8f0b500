package com.ixvilio.orbitvpn

import com.google.android.gms.ads.internal.client.zzey

class MobileAdsInitializer(private val activity: MainActivity) {
    fun initialize() {
        val initListener = AdInitListener()
        // The interstitial loader is posted to the UI thread after ad initialisation is started.
        zzey.e().f(activity, initListener)
        activity.runOnUiThread(InterstitialBootLoader(activity))
    }
}
