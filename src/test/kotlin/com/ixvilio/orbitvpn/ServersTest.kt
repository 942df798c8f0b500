/*
 * Drives the server list screen that the main screen opens for a result, then feeds its result
 * back to see the main screen connect. Helpers find the list inside BasicServersFragment and
 * expand a country row into its city holders. Further helpers open the screen for a result and
 * hand the result back. The tests cover listing, search, an offline city, the all-countries row,
 * and the premium city dialog with its three buttons.
 */
package com.ixvilio.orbitvpn

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixvilio.orbitvpn.adapters.CityAdapter
import com.ixvilio.orbitvpn.adapters.CountryAdapter
import com.ixvilio.orbitvpn.ui.activities.ServersActivity
import com.ixvilio.orbitvpn.ui.activities.SubscriptionPlanActivity
import com.ixvilio.orbitvpn.ui.fragments.BasicServersFragment
import com.ixvilio.orbitvpn.utils.AppConstants
import com.ixvilio.orbitvpn.utils.SharedPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
class ServersTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        useData()
        // IP_URL is preset in the same preferences the app reads before any screen starts.
        SharedPreference.saveString(context, "IP_URL", "127.0.0.1")
        // A null prepare result makes VpnService.prepare report that consent is already given, so
        // connecting never waits on a consent dialog.
        ShadowVpnService.setPrepareResult(null)
    }

    /**
     * first() throws if the server screen holds no BasicServersFragment.
     */
    private fun list(servers: ServersActivity): RecyclerView = servers.supportFragmentManager.fragments
        .filterIsInstance<BasicServersFragment>().first().requireView().findViewById(R.id.server_list)

    // Expands the country row at [row] and returns its city rows.
    private fun cities(servers: ServersActivity, row: Int): List<CityAdapter.ViewHolder> {
        // Row 0 is a FirstItemViewHolder, so only rows from 1 up can be cast here.
        val country = list(servers).findViewHolderForAdapterPosition(row) as CountryAdapter.ItemViewHolder
        country.container.performClick()
        idle(1000)
        // Each city position must be bound after the click and idle; an unbound position gives
        // null and the cast fails.
        return (0 until country.cityList.adapter!!.itemCount).map { country.cityList.findViewHolderForAdapterPosition(it) as CityAdapter.ViewHolder }
    }

    // Hands the server screen's result to the main screen and waits for the reconnection there.
    private fun returnTo(main: MainActivity, request: Intent, servers: ServersActivity) {
        assertTrue(servers.isFinishing)
        // receiveResult delivers the finished screen's code and intent to the main activity as if
        // the request had returned.
        shadowOf(main).receiveResult(request, shadowOf(servers).resultCode, shadowOf(servers).resultIntent)
        // This waits up to 40 rounds of a 50 ms sleep plus idling, about 2 seconds of sleep. Once
        // the status reads connected, the remaining rounds do nothing.
        repeat(40) { if (main.viewModel.status != AppConstants.VPN_CONNECTED) { Thread.sleep(50); idle(250) } }
    }

    private fun open(main: MainActivity): Pair<Intent, ActivityController<ServersActivity>> {
        main.binding.serverLayout.performClick()
        // The intent is taken from the for-result queue, and returnTo later replays it as the
        // request.
        val request = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(ServersActivity::class.java.name, request.component!!.className)
        return request to Robolectric.buildActivity(ServersActivity::class.java, request).setup()
    }

    @Test
    fun aCityPickedOnTheServerScreenIsConnectedOnTheMainScreen() {
        val main = startMain()
        val (request, servers) = open(main.get())
        // The interstitial answers no fill and the loading indicator goes.
        assertFalse(servers.get().loadingIndicator.dialog.isShowing)
        val rows = list(servers.get())
        assertTrue(rows.findViewHolderForAdapterPosition(0) is CountryAdapter.FirstItemViewHolder)
        // Positions 1 and 2 are the two countries in order; position 0 is the all-countries row.
        assertEquals(listOf("Germany", "Japan"), (1..2).map { (rows.findViewHolderForAdapterPosition(it) as CountryAdapter.ItemViewHolder).countryName.text.toString() })
        assertEquals(listOf("Berlin Online", "Frankfurt Online"), cities(servers.get(), 1).map { "${it.nameText.text} ${it.statusText.text}" })

        servers.get().binding.imgClearSearch.performClick()
        servers.get().binding.etSearch.setText("jap")
        idle(1000)
        // Lower-case "jap" still matches Japan, and the count of 1 shows the all-countries row is
        // not kept while a search is active.
        assertEquals(1, list(servers.get()).adapter!!.itemCount)
        servers.get().binding.etSearch.setText("Atlantis")
        idle(1000)
        assertEquals(0, list(servers.get()).adapter!!.itemCount)
        assertEquals(View.VISIBLE, servers.get().findViewById<View>(R.id.empty_state).visibility)
        // Clearing the search brings back the full list, so the row positions used below hold
        // again.
        servers.get().binding.etSearch.setText("")
        idle(1000)

        // single() also asserts that Japan has exactly one city.
        val tokyo = cities(servers.get(), 2).single()
        assertEquals("Offline", tokyo.statusText.text.toString())
        tokyo.container.performClick()
        // An offline city can still be picked; the result carries its country name.
        assertEquals("Japan", shadowOf(servers.get()).resultIntent.getStringExtra("COUNTRY_NAME"))
        returnTo(main.get(), request, servers.get())
        assertEquals("Tokyo", main.get().binding.serverCountry.text.toString())
        assertEquals(AppConstants.VPN_CONNECTED, main.get().binding.statusText.text.toString())
        servers.pause().stop().destroy()
        main.pause().stop().destroy()
    }

    @Test
    fun allCountriesPicksAFavouriteAndAPremiumCityOffersUpgradeOrAnAd() {
        val main = startMain()
        val (request, servers) = open(main.get())
        list(servers.get()).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The all-countries row returns an empty COUNTRY_NAME.
        assertEquals("", shadowOf(servers.get()).resultIntent.getStringExtra("COUNTRY_NAME"))
        returnTo(main.get(), request, servers.get())
        // Only free cities are favourites for a free user.
        assertTrue(main.get().binding.serverCountry.text.toString() in listOf("Berlin", "Tokyo"))
        assertEquals(AppConstants.VPN_CONNECTED, main.get().viewModel.status)

        // The request is dropped because this screen's result is read from its shadow, not
        // returned to main.
        val (_, premium) = open(main.get())
        // Index 1 of Germany's cities is Frankfurt, the premium city.
        val frankfurt = cities(premium.get(), 1)[1]
        // offer clicks the city, presses one button in the dialog that pops up, and checks that
        // the dialog is then dismissed.
        fun offer(button: Int) {
            frankfurt.container.performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
            idle(1000)
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
        }
        offer(R.id.not_thank_you)
        assertFalse(premium.get().isFinishing)
        offer(R.id.btn_upgrade_now)
        assertEquals(SubscriptionPlanActivity::class.java.name, shadowOf(premium.get()).nextStartedActivity.component!!.className)
        assertFalse(premium.get().isFinishing)
        // The rewarded ad answers no fill and the premium city is chosen all the same.
        offer(R.id.btn_watch_ads)
        assertTrue(ShadowLog.getLogsForTag(AppConstants.LOG_TAG).any { it.msg.startsWith("Rewarded Ad: ") })
        assertEquals("Frankfurt", shadowOf(premium.get()).resultIntent.getStringExtra("CITY_NAME"))
        // PREMIUM comes back as the string "1", not a boolean.
        assertEquals("1", shadowOf(premium.get()).resultIntent.getStringExtra("PREMIUM"))
        servers.pause().stop().destroy()
        premium.pause().stop().destroy()
        main.pause().stop().destroy()
    }
}
