// Stand-in for the Mobile Ads SDK's RewardItem, the reward handed to OnUserEarnedRewardListener (never earned here).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
