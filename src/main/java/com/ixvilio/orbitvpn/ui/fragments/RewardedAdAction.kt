/*
 * Runs a server pick for the basic servers screen, with a rewarded ad shown first when ads allow
 * it. An instance in mode 0 builds a fresh AdMethod on the fragment's context and a mode-1 copy of
 * itself as the follow-up action. The ad callbacks invoke that copy, and the copy calls
 * selectLocation with the stored region, city and premium values. So the location is chosen after
 * the ad ends, or directly when ads are off, the load fails or the ad cannot be shown.
 */
package com.ixvilio.orbitvpn.ui.fragments

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.ixvilio.orbitvpn.utils.AdMethod
import com.ixvilio.orbitvpn.utils.AppConstants
import com.ixvilio.orbitvpn.utils.RewardListener

    /**
     * Holds the values passed to selectLocation. mode picks the step: 0 takes the ad path, and any
     * other value selects the location at once.
     */
    class RewardedAdAction internal constructor(
        private val fragment: BasicServersFragment,
        private val region: String,
        private val city: String,
        private val premium: String,
        private val mode: Int
    ) : Function0<Unit> {
        override fun invoke() {
            // Only 0 starts the ad flow; the copy built below has mode 1, so invoking it goes
            // straight to selectLocation.
            when (mode) {
                0 -> {
                    // Use the fragment's context
                    val fragmentContext = fragment.requireContext()

                    // A new AdMethod is made on each call, so its rewardedAd starts null and
                    // nothing carries over between taps. context must be set here because it is
                    // lateinit and is read again when the loaded ad is shown.
                    val adMethod = AdMethod().apply { context = fragmentContext }

                    // Action to run after the ad
                    val postAdAction = RewardedAdAction(
                        fragment, region, city, premium, mode = 1
                    )

                    // Check if ads should be shown
                    if (!AppConstants.adsDisabled && AppConstants.rewardedEnabled) {
                        // Show the already loaded ad if there is one
                        adMethod.rewardedAd?.let {
                            // Both the show and the load cast the fragment's context to Activity,
                            // which throws ClassCastException if it is not one.
                            adMethod.rewardedAd?.show(
                                fragmentContext as Activity,
                                RewardListener(adMethod, 0)
                            )
                        }
                            ?: run {
                                // Load and show rewarded ad
                                val adRequest = AdRequest.Builder().build()
                                // adUnitSet equal to "1" selects the secondary rewarded unit; any
                                // other value selects the primary one.
                                val adUnitId =
                                    if (AppConstants.adUnitSet == "1") AppConstants.secondaryRewardedAdUnitId else AppConstants.rewardedAdUnitId

                                // With no unit id, neither the ad nor postAdAction runs, so this
                                // call selects no location.
                                if (adUnitId != null) {
                                    RewardedAd.load(
                                        fragmentContext as Activity,
                                        adUnitId,
                                        adRequest,
                                        object : RewardedAdLoadCallback() {
                                            override fun onAdFailedToLoad(error: LoadAdError) {
                                                Log.d(AppConstants.logTag, "Rewarded Ad: $error")
                                                adMethod.rewardedAd = null
                                                postAdAction.invoke() // Fallback if ad fails
                                            }

                                            override fun onAdLoaded(rewarded: RewardedAd) {
                                                Log.d(AppConstants.logTag, "Rewarded Ad was loaded.")
                                                // The full-screen callback is attached before show
                                                // is called below, so the show outcomes reach these
                                                // handlers.
                                                adMethod.rewardedAd = rewarded

                                                // Set callback
                                                adMethod.rewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                                                    override fun onAdClicked() {
                                                        Log.d(AppConstants.logTag, "Rewarded Ad was clicked.")
                                                    }

                                                    override fun onAdDismissedFullScreenContent() {
                                                        Log.d(AppConstants.logTag, "Rewarded Ad dismissed fullscreen content.")
                                                        adMethod.rewardedAd = null

                                                        // The selection runs on dismissal only when
                                                        // rewardPending is true. It is cleared first, so a
                                                        // later dismissal on the same AdMethod cannot select
                                                        // twice. If it is false, closing the ad selects
                                                        // nothing.
                                                        if (adMethod.rewardPending) {
                                                            adMethod.rewardPending = false
                                                            postAdAction.invoke()
                                                        }
                                                    }

                                                    override fun onAdFailedToShowFullScreenContent(error: AdError) {
                                                        Log.e(AppConstants.logTag, "Rewarded Ad failed to show fullscreen content.")
                                                        adMethod.rewardedAd = null
                                                        // Unlike dismissal, a show failure selects the
                                                        // location without checking rewardPending.
                                                        postAdAction.invoke()
                                                    }

                                                    override fun onAdImpression() {
                                                        Log.d(AppConstants.logTag, "Rewarded Ad recorded an impression.")
                                                    }

                                                    override fun onAdShowedFullScreenContent() {
                                                        Log.d(AppConstants.logTag, "Rewarded Ad showed fullscreen content.")
                                                    }
                                                }

                                                // Show rewarded ad
                                                adMethod.rewardedAd?.show(adMethod.context as Activity, RewardListener(adMethod, 1))
                                            }
                                        }
                                    )
                                }
                            }
                    } else {
                        postAdAction.invoke() // Skip ad if disabled
                    }
                }
                else -> {
                    // Default action when mode is not 0
                    fragment.selectLocation(region, city, premium)
                }
            }
        }
    }
