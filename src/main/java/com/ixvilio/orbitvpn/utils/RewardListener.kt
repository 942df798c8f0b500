package com.ixvilio.orbitvpn.utils

import android.util.Log
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

// 0: an ad that was already loaded
// 1: an ad just loaded by RewardedAdAction
class RewardListener(
    private val adMethod: AdMethod,
    private val mode: Int
) : OnUserEarnedRewardListener {
    /**
     * The reward only marks the selection as earned; it is made when the ad is dismissed.
     */
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        Log.d(AppConstants.logTag, "User earned the reward.")
        // A second reward leaves this true. It is a flag, not a count.
        adMethod.rewardPending = true
    }
}
