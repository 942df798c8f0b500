/*
 * Robolectric tests of ad behaviour. For a free user, every interstitial answers no fill while
 * each screen's flow still completes and each banner container stays empty. AdMethod reports an
 * interstitial once, even after an earlier timeout. For a premium user no ad loads, and a premium
 * city is picked without a rewarded ad.
 */
package com.ixvilio.orbitvpn

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.ixvilio.orbitvpn.adapters.CityAdapter
import com.ixvilio.orbitvpn.adapters.CountryAdapter
import com.ixvilio.orbitvpn.ui.activities.CityServersActivity
import com.ixvilio.orbitvpn.ui.activities.ServersActivity
import com.ixvilio.orbitvpn.ui.activities.SettingsActivity
import com.ixvilio.orbitvpn.ui.activities.SplitTunnelingActivity
import com.ixvilio.orbitvpn.ui.fragments.BasicServersFragment
import com.ixvilio.orbitvpn.utils.AdMethod
import com.ixvilio.orbitvpn.utils.AppConstants
import com.ixvilio.orbitvpn.utils.SharedPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    @Before
    fun setUp() {
        useData()
        // Zeroes the shared AdView.loads counter so each test counts only its own loads.
        AdView.loads = 0
    }

    // The app logs each interstitial that answers no fill.
    private fun noFills() = ShadowLog.getLogsForTag(AppConstants.LOG_TAG).count { it.msg.contains("No fill.") }

    // Starts the main screen, then the four screens with a banner; the server screen comes first.
    private fun screens(): List<ActivityController<out Activity>> {
        val main = startMain()
        // The other screens start only after the main screen's loading view is gone.
        assertEquals(View.GONE, main.get().binding.lytLoading.visibility)
        val city = Intent(RuntimeEnvironment.getApplication(), CityServersActivity::class.java).putExtra("COUNTRY", "Germany").putExtra("CITY", "Berlin")
        return listOf(Robolectric.buildActivity(ServersActivity::class.java).setup(), Robolectric.buildActivity(CityServersActivity::class.java, city).setup(),
            Robolectric.buildActivity(SettingsActivity::class.java).setup(), Robolectric.buildActivity(SplitTunnelingActivity::class.java).setup(), main)
    }

    @Test
    fun eachAdAnswersNoFillAndItsFlowGoesOnForAFreeUser() {
        val started = screens()
        idle(1000)
        // The boot interstitial (at start and after the ads SDK starts), then the one before the server list.
        assertEquals(3, noFills())
        // The server screen's loading dialog has closed, so its flow went on despite the no fill.
        assertFalse((started[0].get() as ServersActivity).loadingIndicator.dialog.isShowing)
        // One load per screen with a banner; the main screen adds none.
        assertEquals(4, AdView.loads)
        // The four ids pair with the first four controllers, so index 4, the main screen, is
        // skipped.
        listOf(R.id.adView, R.id.adBanner, R.id.banner_container, R.id.adBanner).forEachIndexed { i, id ->
            assertEquals(0, started[i].get().findViewById<ViewGroup>(id).childCount)
        }
        // Ends every controller so no screen outlives the test.
        started.forEach { it.pause().stop().destroy() }
    }

    @Test
    fun anInterstitialReportsOnceAfterAnEarlierTimeoutAndANoFillLetsTheFlowGoOn() {
        val results = mutableListOf<Boolean?>()
        var events: FullScreenContentCallback? = null
        val adMethod = AdMethod().apply { context = Robolectric.buildActivity(Activity::class.java).setup().get() }
        adMethod.timedOut = true // as an earlier call's 10 second fallback leaves it
        // A fake ad that keeps the callback AdMethod installs, so the test can fire its events by
        // hand; show does nothing.
        adMethod.interstitialAd = object : InterstitialAd() {
            override fun getFullScreenContentCallback() = events
            override fun setFullScreenContentCallback(callback: FullScreenContentCallback?) { events = callback }
            override fun show(activity: Activity) {}
        }
        adMethod.showInterstitial { results += it }
        events!!.onAdClicked()
        events!!.onAdDismissedFullScreenContent()
        // A click then a dismiss gives a single true, even with timedOut already set.
        assertEquals(listOf(true), results)
        // No ad is cached now: the load answers no fill, and the flow goes on once.
        adMethod.showInterstitial { results += it }
        // Runs past the 10 second fallback. The list grows by exactly one, so the no fill and the
        // fallback do not both report.
        idle(11000)
        assertEquals(listOf(true, true), results)
    }

    @Test
    fun aPremiumUserIsShownNoAd() {
        AppConstants.isPremiumUser = true
        // What the purchase check of an earlier start remembered.
        SharedPreference.putBoolean(RuntimeEnvironment.getApplication(), "PURCHASE_PREMIUM", true)
        val started = screens()
        val servers = started[0].get() as ServersActivity
        assertFalse(servers.loadingIndicator.dialog.isShowing)
        // A premium city is chosen at once, without the rewarded ad.
        val germany = servers.supportFragmentManager.fragments.filterIsInstance<BasicServersFragment>().first().requireView()
            .findViewById<RecyclerView>(R.id.server_list).findViewHolderForAdapterPosition(1) as CountryAdapter.ItemViewHolder
        // Position 1 of the basic list is Germany, and this tap expands its cities before the
        // second tap.
        germany.container.performClick()
        idle(1000)
        (germany.cityList.findViewHolderForAdapterPosition(1) as CityAdapter.ViewHolder).container.performClick()
        // Frankfurt came back in the result intent, so the city was chosen with no ad in between.
        assertEquals("Frankfurt", shadowOf(servers).resultIntent.getStringExtra("CITY_NAME"))
        // None of the three counts can be negative, so a zero sum means no no fill, no banner load
        // and no rewarded log.
        assertEquals(0, noFills() + AdView.loads + ShadowLog.getLogsForTag(AppConstants.LOG_TAG).count { it.msg.startsWith("Rewarded") })
        started.forEach { it.pause().stop().destroy() }
    }
}
