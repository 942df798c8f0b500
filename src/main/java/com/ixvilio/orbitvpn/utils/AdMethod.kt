/*
 * Shows interstitial ads and reports one outcome to a callback supplied by the caller, and also
 * holds rewarded ad state used by other screens. showInterstitial starts a 10-second timer, then
 * either shows an ad already held in interstitialAd or loads one and shows it when it arrives.
 * Whichever comes first of the timer, a click, a dismissal or a load failure reports, and timedOut
 * guards the later reports. context must be assigned before showInterstitial runs.
 * PreloadInterstitialCallback fills interstitialAd ahead of time, so the next call can skip
 * loading.
 */
package com.ixvilio.orbitvpn.utils

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.util.Log
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd

    class AdMethod {

        // Interstitial
        var interstitialAd: InterstitialAd? = null

        // rewarded
        var rewardedAd: RewardedAd? = null
        var countdownTimer: CountDownTimer? = null
        /**
         * Read and cleared by RewardedAdAction when a rewarded ad is dismissed; true means the
         * location selection follows the dismissal.
         */
        var rewardPending = false
        /**
         * Must be an Activity at show time, because both show paths cast it; reading it before
         * assignment throws UninitializedPropertyAccessException.
         */
        lateinit var context: Context
        /**
         * Set true when the timer fires or when a click or dismissal reports. Those paths check it
         * first, so each of them reports at most once per call.
         */
        var timedOut = false

        interface OnPlanListener {
            fun onPlanFetchComplete()
        }

        /**
         * Adapter for callers that pass a listener: the reported Boolean is dropped and
         * onPlanFetchComplete runs instead.
         */
        fun showInterstitial(listener: OnPlanListener) { showInterstitial { listener.onPlanFetchComplete() } }

        fun showInterstitial(privateServerCallback: Function1<Boolean?, Unit?>) {
            // This is a 10 second fallback. If no ad outcome arrives in time, timedOut is set and
            // the callback fires with true. A new call replaces an earlier call's timer and outcome.
            countdownTimer?.cancel()
            // Resetting here lets a new call report again after an earlier call has already
            // reported.
            timedOut = false
            countdownTimer = object : CountDownTimer(10000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    timedOut = true
                    privateServerCallback(true)
                }
            }.start()

            // Ads are tried only when adsDisabled is false and interstitialEnabled is true.
            // Otherwise the else-if branch below reports true, since timedOut was reset just
            // above.
            if (!AppConstants.adsDisabled && AppConstants.interstitialEnabled) {
                val adRequest = AdRequest.Builder().build()
                // adUnitSet equal to "1" picks the secondary interstitial unit, otherwise the
                // primary one. If the chosen id is null, no ad is requested and only the timer
                // reports true, after 10 s.
                val adUnitId =
                    if ((AppConstants.adUnitSet == "1")) AppConstants.secondaryInterstitialAdUnitId else AppConstants.interstitialAdUnitId

                if (adUnitId != null) {
                    if (interstitialAd != null) {
                        // An ad loaded earlier is shown at once and the timer is cancelled, so
                        // only a click or a dismissal reports.
                        interstitialAd!!.show(context as Activity)
                        countdownTimer?.cancel()
                        countdownTimer = null

                        interstitialAd?.setFullScreenContentCallback(object: FullScreenContentCallback() {

                            override fun onAdClicked() {
                                // Called when a click is recorded for an ad.
                                Log.d(AppConstants.logTag, "Ad was clicked.")

                                // The callback runs only if nothing has reported yet; setting
                                // timedOut keeps a later dismissal from reporting again.
                                if (!timedOut) {
                                    timedOut = true
                                    privateServerCallback(true)
                                }
                            }

                            // A click or a dismissal, whichever comes first, invokes the callback,
                            // so one ad view reports true once.
                            override fun onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                Log.d(AppConstants.logTag, "Ad dismissed fullscreen content.")
                                // Clearing the used ad makes the next call load a fresh one.
                                interstitialAd = null

                                if (!timedOut) {
                                    timedOut = true
                                    privateServerCallback(true)
                                }
                            }


                            override fun onAdImpression() {
                                // Called when an impression is recorded for an ad.
                                Log.d(AppConstants.logTag, "Ad recorded an impression.")
                            }

                            override fun onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                Log.d(AppConstants.logTag, "Ad showed fullscreen content.")
                            }
                        })
                    } else {
                        InterstitialAd.load(context, adUnitId, adRequest, object: InterstitialAdLoadCallback() {

                            override fun onAdFailedToLoad(error: LoadAdError) {
                                Log.e(AppConstants.logTag, error.toString())
                                interstitialAd = null

                                // If the timer has already reported true, a later load failure
                                // reports nothing.
                                if (!timedOut) {
                                    timedOut = false
                                    countdownTimer?.cancel()
                                    countdownTimer = null
                                    // For example, an error with code 3 or the message "No fill."
                                    // gives true. Any other load error gives false.
                                    privateServerCallback(error.message == "No fill." || error.code == 3)
                                }
                            }

                            override fun onAdLoaded(ad: InterstitialAd) {
                                Log.d(AppConstants.logTag, "interstitial Ad was loaded.")
                                // An ad that arrives after the timer fired is still shown. For
                                // example, a load that takes 12 s yields true at 10 s, and the
                                // click and dismissal handlers then skip reporting because
                                // timedOut is already true.
                                interstitialAd = ad

                                // adsDisabled is read again when the ad arrives. When it is set,
                                // the ad is stored but not shown, and the timer keeps running.
                                if (!AppConstants.adsDisabled) {
                                    interstitialAd!!.show(context as Activity)
                                    countdownTimer?.cancel()
                                    countdownTimer = null
                                    interstitialAd?.setFullScreenContentCallback(object: FullScreenContentCallback() {

                                        override fun onAdClicked() {
                                            // Called when a click is recorded for an ad.
                                            Log.d(AppConstants.logTag, "Ad was clicked.")

                                            if (!timedOut) {
                                                timedOut = true
                                                privateServerCallback(true)
                                            }
                                        }

                                        override fun onAdDismissedFullScreenContent() {
                                            // Called when ad is dismissed.
                                            Log.d(AppConstants.logTag, "Ad dismissed fullscreen content.")
                                            interstitialAd = null

                                            if (!timedOut){
                                                timedOut = true
                                                privateServerCallback(true)
                                            }
                                        }

                                        override fun onAdImpression() {
                                            Log.d(AppConstants.logTag, "Ad recorded an impression.")
                                        }

                                        override fun onAdShowedFullScreenContent() {
                                            Log.d(AppConstants.logTag, "Ad showed fullscreen content.")
                                        }
                                    })
                                }
                            }
                        })
                    }
                }
            } else if (!timedOut) {
                // With ads disabled, the timer is cancelled and the callback returns true at once.
                timedOut = false
                countdownTimer?.cancel()
                countdownTimer = null

                privateServerCallback(true)
            }
        }

        /**
         * Load callback used for preloading. Success stores the ad in the given AdMethod, so the
         * next showInterstitial shows it without loading. Failure clears it, so the next call
         * loads instead. Neither path shows an ad or calls an outcome callback.
         */
        class PreloadInterstitialCallback(private val adMethod: AdMethod) : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                Log.d(AppConstants.logTag, "interstitial Ad was loaded.")
                adMethod.interstitialAd = ad
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.e(AppConstants.logTag, adError.message)
                adMethod.interstitialAd = null
            }
        }
    }
