package com.ixvilio.orbitvpn.utils

import com.ixvilio.orbitvpn.models.City
import com.ixvilio.orbitvpn.models.Servers

/**
 * App-wide keys, flags, ad unit ids and in-memory lists. Names that mean the same value are aliases
 * of one backing member.
 */
class AppConstants {
    companion object {
        // One preferences file for the whole app; SplitTunnelingActivity opens it by this literal name.
        const val SHARED_PREFERENCE_NAME = "ORBIT_VPN"
        const val SAVED_COUNTRIES = "SAVED_COUNTRIES"
        const val SENT_ATTACHMENT = "SENT_ATTACHMENT"
        const val SERVER = "SERVER"
        /**
         * MainViewModel.status starts at VPN_DISCONNECTED. Tests compare the screen's status text
         * with these same strings.
         */
        const val VPN_CONNECTED = "CONNECTED"
        const val VPN_DISCONNECTED = "DISCONNECTED"
        const val LOG_TAG = "OrbitVPN"
        val logTag: String get() = LOG_TAG

        // Premium stays false until a purchase query finds an active subscription.
        var isPremiumUser: Boolean = false
        /**
         * Setting either writable alias changes isPremiumUser, so every read-only alias below
         * follows at once.
         */
        var PREMIUM: Boolean get() = isPremiumUser; set(value) { isPremiumUser = value }
        var isSubscribed: Boolean get() = isPremiumUser; set(value) { isPremiumUser = value }
        val isPremium: Boolean get() = isPremiumUser
        val IS_PREMIUM: Boolean get() = isPremiumUser
        val isAppUnlocked: Boolean get() = isPremiumUser
        val isAdFree: Boolean get() = isPremiumUser
        val adsDisabled: Boolean get() = isPremiumUser
        val CACHED_VERSION: String = ""

        // Ads may show only to users without premium.
        val isAdsEnabled: Boolean get() = !isPremiumUser
        val interstitialEnabled: Boolean get() = isAdsEnabled
        val isBannerEnabled: Boolean get() = isAdsEnabled
        val isAppAdAvailable: Boolean get() = isAdsEnabled
        val shouldShowAds: Boolean get() = isAdsEnabled
        val rewardedEnabled: Boolean get() = isAdsEnabled

        // "1" selects the alternate ad units.
        val useAlternateAdUnit: String? = "0"
        val interstitialSource: String? get() = useAlternateAdUnit
        val bannerSource: String? get() = useAlternateAdUnit
        val adUnitSet: String? get() = useAlternateAdUnit

        const val INTERSTITIAL_AD_UNIT_ID = "interstitial-ad-unit"
        val interstitialId: String? get() = INTERSTITIAL_AD_UNIT_ID
        val interstitialAdUnitId: String? get() = INTERSTITIAL_AD_UNIT_ID
        val secondaryInterstitialAdUnitId: String? = "interstitial-ad-unit-alternate"
        val altInterstitialId: String? get() = secondaryInterstitialAdUnitId
        val rewardedAdUnitId: String? = "rewarded-ad-unit"
        val secondaryRewardedAdUnitId: String? = "rewarded-ad-unit-alternate"
        const val ADMOB_MAIN_BANNER_ID = "banner-ad-unit"
        val bannerId: String get() = ADMOB_MAIN_BANNER_ID
        val alternateBannerId: String = "banner-ad-unit-alternate"

        var cityList: MutableList<City> = mutableListOf()
        var SERVERS: MutableList<Servers> = mutableListOf()
        /**
         * SERVER_LIST reads SERVERS on each access: it sees later additions and a reassigned list,
         * and is not a copy.
         */
        val SERVER_LIST: List<Servers> get() = SERVERS

        /**
         * One list for the whole process. logList returns this same instance, so additions through
         * either are shared. ConnectionTest reads it to check what was logged.
         */
        val logs: ArrayList<CharSequence> = ArrayList()
        val logList: ArrayList<CharSequence> get() = logs
    }
}
