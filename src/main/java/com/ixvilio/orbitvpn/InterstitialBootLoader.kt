/*
 * Runs once to start loading an interstitial ad, but skips the load when AppConstants.isPremium is
 * true or interstitialEnabled is false; the load result goes to InterstitialLoadCallback together
 * with the activity.
 */
package com.ixvilio.orbitvpn

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.ixvilio.orbitvpn.utils.AppConstants
import kotlin.jvm.internal.Ref

class InterstitialBootLoader(val activity: MainActivity) : Runnable  {

    override fun run() {
        // Starts empty and is passed only to the load callback, so any loaded ad can only land
        // there.
        val adHolder = Ref.ObjectRef<InterstitialAd?>()
        if (!AppConstants.isPremium && AppConstants.interstitialEnabled) {
            val requestBuilder = AdRequest.Builder()
            val loadCallback = InterstitialLoadCallback(adHolder, activity)
            val request = requestBuilder.build()
            val adUnitId: String?
            if (AppConstants.interstitialSource == "1") { adUnitId = AppConstants.altInterstitialId }
            else {
                adUnitId = AppConstants.interstitialId
            }
            if (adUnitId != null) {
                InterstitialAd.load(activity, adUnitId, request, loadCallback)
            }
        }
    }
}
