/*
 * Robolectric test of the advanced server list and a premium city's server screen. Countries
 * without a premium city are hidden, and Germany carries a badge. Tapping Frankfurt opens a screen
 * that lists both its servers with masked addresses and the German flag.
 */
package com.ixvilio.orbitvpn

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixvilio.orbitvpn.adapters.CityAdapter
import com.ixvilio.orbitvpn.adapters.CityServersAdapter
import com.ixvilio.orbitvpn.adapters.CountryAdapter
import com.ixvilio.orbitvpn.ui.activities.CityServersActivity
import com.ixvilio.orbitvpn.ui.activities.ServersActivity
import com.ixvilio.orbitvpn.ui.fragments.AdvanceServersFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CityServersTest {
    // Frankfurt, the premium city, with two servers.
    @Before
    fun setUp() = useData(TEST_DATA.replace("[\"203.0.113.20\"]", "[\"203.0.113.20\", \"203.0.113.47\"]"))

    @Test
    fun aPremiumCityListsItsServersMasked() {
        val main = startMain()
        val servers = Robolectric.buildActivity(ServersActivity::class.java).setup()
        // Page 1 of the pager holds the advanced server fragment read below.
        servers.get().binding.viewPager.currentItem = 1
        idle(1000)
        val list = servers.get().supportFragmentManager.fragments.filterIsInstance<AdvanceServersFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.server_list)
        // Japan has no premium city, so its row is hidden.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1)!!.itemView.visibility)
        val germany = list.findViewHolderForAdapterPosition(0) as CountryAdapter.ItemViewHolder
        assertEquals(View.VISIBLE, germany.badge.visibility)
        germany.container.performClick()
        idle(1000)
        (germany.cityList.findViewHolderForAdapterPosition(0) as CityAdapter.ViewHolder).container.performClick()

        // Robolectric records the started activity instead of launching it, so the test builds the
        // city screen from that intent.
        val intent = shadowOf(servers.get()).nextStartedActivityForResult.intent
        val city = Robolectric.buildActivity(CityServersActivity::class.java, intent).setup()
        idle(1000)
        val rows = city.get().findViewById<RecyclerView>(R.id.rvServers)
        val holders = (0 until rows.adapter!!.itemCount).map { rows.findViewHolderForAdapterPosition(it) as CityServersAdapter.ViewHolder }
        // Compared as sets, so the row order does not matter.
        assertEquals(setOf("IP: 220•••", "IP: 247•••"), holders.map { it.ipText.text.toString() }.toSet())
        // Every row shows the flag for Germany.
        holders.forEach { assertEquals(R.drawable.flag_de, shadowOf(it.flagIcon.drawable).createdFromResId) }
        // Destroyed in the reverse order of their start.
        city.pause().stop().destroy()
        servers.pause().stop().destroy()
        main.pause().stop().destroy()
    }
}
