package com.ixvilio.orbitvpn

import android.view.View
import com.ixvilio.orbitvpn.utils.AppConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartupTest {
    @Before
    fun setUp() = useData()

    @Test
    fun startupEndsOnTheMainScreenWithAServer() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Billing answers unavailable; startup goes on when the Google Play timer ends.
        idle(10000)
        assertEquals(View.GONE, activity.binding.lytLoading.visibility)
        assertEquals(listOf("Germany", "Japan"), AppConstants.SERVERS.map { it.countryName })
        assertTrue(activity.binding.serverCountry.text.isNotEmpty())
        assertFalse(AppConstants.isPremium)
        assertTrue(AppConstants.logs.isNotEmpty())
    }
}
