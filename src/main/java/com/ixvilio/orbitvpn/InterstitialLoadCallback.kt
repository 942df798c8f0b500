package com.ixvilio.orbitvpn

import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.ixvilio.orbitvpn.utils.AppConstants
import kotlin.jvm.internal.Ref

/**
 * Boot interstitial callback: keeps the loaded ad in the holder and shows it unless the user became
 * premium meanwhile.
 */
class InterstitialLoadCallback(private val holder: Ref.ObjectRef<InterstitialAd?>, private val activity: MainActivity) :
    InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        Log.e(AppConstants.LOG_TAG, loadAdError.toString())
        // Cleared on failure so no earlier ad is left in the holder.
        holder.element = null
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        holder.element = interstitialAd
        // Premium is read when the ad arrives. For a premium user the ad is still kept in the
        // holder, just not shown.
        if (!AppConstants.isPremium) interstitialAd.show(activity)
    }
}
