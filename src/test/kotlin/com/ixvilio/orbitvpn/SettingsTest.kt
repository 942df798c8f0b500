/*
 * Checks the settings screen both ways. Flipping its switches, slider and address field must write
 * values that SharedPreference returns. Values preset in the shared preferences file must show in
 * the controls. The file is opened under the name from AppConstants, so the test reads and writes
 * the same store the app uses. A free user gets auto-connect disabled and a premium user gets it
 * enabled, and the address field accepts only an address or URL.
 */
package com.ixvilio.orbitvpn

import android.content.Context
import android.provider.Settings
import com.ixvilio.orbitvpn.ui.activities.AboutUsActivity
import com.ixvilio.orbitvpn.ui.activities.SettingsActivity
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * A getter, so each access fetches the preferences again rather than holding one instance.
     */
    private val prefs get() = RuntimeEnvironment.getApplication()
        .getSharedPreferences(AppConstants.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE)

    @Before
    fun setUp() = useData()

    @Test
    fun drawerOpensSettingsWhoseChangesMainActivityReads() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().binding.navigationView.menu.performIdentifierAction(R.id.nav_settings, 0)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup()
        val b = settings.get().binding
        // Auto-change starts off, and its delay slider is disabled until the switch is on.
        assertFalse(b.autoChangeSwitch.isChecked || b.autoChangeDelaySlider.isEnabled)
        assertFalse(b.autoConnectSwitch.isEnabled) // free user

        b.autoChangeSwitch.performClick()
        assertTrue(b.autoChangeDelaySlider.isEnabled)
        // Setting the slider to 12 updates the text to "Delay: 12 seconds", and the stored delay
        // becomes 12.
        b.autoChangeDelaySlider.value = 12f
        assertEquals("Delay: 12 seconds", b.autoChangeDelayText.text.toString())
        b.pingTestSwitch.performClick()
        assertTrue(b.ipUrlEditText.isEnabled)
        b.ipUrlEditText.setText("127.0.0.1")
        b.ipUrlButton.performClick()
        assertEquals("IP / URL saved", ShadowToast.getTextOfLatestToast())

        // secondOptionLayout leads to the system battery optimisation list, and firstOptionLayout
        // to AboutUsActivity.
        b.secondOptionLayout.performClick()
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(settings.get()).nextStartedActivity.action)
        b.firstOptionLayout.performClick()
        assertEquals(AboutUsActivity::class.java.name, shadowOf(settings.get()).nextStartedActivity.component!!.className)

        // What MainActivity and its timers read
        val sp = SharedPreference.getInstance()
        // networkCheck is true here without any click, so it starts on.
        assertTrue(sp.networkCheck && sp.pingTest && sp.autoChange)
        assertEquals("127.0.0.1", sp.ipUrl)
        assertEquals(12, sp.getAutoChangeDelay)
        // Auto-connect stays false because its switch was disabled and never clicked.
        assertFalse(prefs.autoConnect)
        settings.pause().stop().destroy()
        main.pause().stop().destroy()
    }

    @Test
    fun storedValuesShowAndTheAddressFieldKeepsOnlyAnAddressOrUrl() {
        // commit writes synchronously, so the values are in place before the activity reads them
        // in setup.
        prefs.edit().putBoolean("ALLOW_BYPASS", true).putBoolean("AUTO_CONNECT", true).putBoolean("NETWORK_CHECK", false).putBoolean("PING_TEST", true)
            .putString("IP_URL", "127.0.0.1").putInt("AUTO_CHANGE_DELAY", 20).commit()
        AppConstants.isPremiumUser = true
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        val b = settings.get().binding
        assertTrue(b.allowBypassSwitch.isChecked && b.pingTestSwitch.isChecked)
        assertTrue(b.autoConnectSwitch.isEnabled && b.autoConnectSwitch.isChecked) // premium
        // A stored delay reads "Currently 20 seconds", a different wording from the text after a
        // slider change.
        assertEquals("Currently 20 seconds", b.autoChangeDelayText.text.toString())
        // Network check off disables the ping group, ping test on or not
        assertFalse(b.pingTestSwitch.isEnabled || b.ipUrlEditText.isEnabled)
        // Turning network check on re-enables both the ping switch and the address field.
        b.networkCheckSwitch.performClick()
        assertTrue(b.pingTestSwitch.isEnabled && b.ipUrlEditText.isEnabled)

        b.ipUrlEditText.setText("not an address")
        b.ipUrlButton.performClick()
        assertEquals(settings.get().getString(R.string.invalid_url), ShadowToast.getTextOfLatestToast())
        assertEquals("127.0.0.1", prefs.getString("IP_URL", null))
        b.ipUrlEditText.setText("example.org")
        b.ipUrlButton.performClick()
        assertEquals("example.org", prefs.getString("IP_URL", null))
        b.ipUrlEditText.setText("")
        b.ipUrlButton.performClick()
        // Saving empty text puts the stored "example.org" back into the field.
        assertEquals("example.org", b.ipUrlEditText.text.toString())

        b.pingTestSwitch.performClick()
        // The getBoolean default is true, so reading false proves that false was written.
        assertFalse(b.ipUrlEditText.isEnabled || prefs.getBoolean("PING_TEST", true))
        b.autoConnectSwitch.performClick()
        // On a premium user the switch is live, so one click turns auto-connect off.
        assertFalse(prefs.autoConnect)
        settings.pause().stop().destroy()
    }
}
