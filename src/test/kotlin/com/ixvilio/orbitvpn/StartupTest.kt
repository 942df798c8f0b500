/*
 * Runs MainActivity's startup on TEST_DATA and checks its end state: loading hidden, both data
 * countries listed, Berlin chosen, no premium, and the billing and sign-in log lines present.
 */
package com.ixvilio.orbitvpn

import android.view.View
import com.ixvilio.orbitvpn.utils.AppConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartupTest {
    @Before
    fun setUp() = useData()

    @Test
    fun startupEndsOnTheMainScreenWithAServer() {
        // Billing answers unavailable; startup goes on when the Google Play timer ends.
        val controller = startMain()
        val activity = controller.get()
        assertEquals(View.GONE, activity.binding.lytLoading.visibility)
        assertEquals(listOf("Germany", "Japan"), AppConstants.SERVERS.map { it.countryName })
        assertEquals("Berlin", activity.binding.serverCountry.text)
        // createdFromResId names the drawable's resource; the flag stub falls back to flag_dk, so
        // this separates a found code from the fallback.
        assertEquals(R.drawable.flag_de, shadowOf(activity.binding.serverFlag.drawable).createdFromResId)
        assertFalse(AppConstants.isPremium)
        // The billing and sign-in steps' lines.
        val lines = listOf(R.string.cannot_connect_to_google_play, R.string.anonymous_sign_in_success).map { activity.getString(it) }
        // Keeps each entry's text after its first space; an entry with none stays whole.
        assertTrue(AppConstants.logs.map { "$it".substringAfter(' ') }.containsAll(lines))
        controller.pause().stop().destroy()
    }
}
