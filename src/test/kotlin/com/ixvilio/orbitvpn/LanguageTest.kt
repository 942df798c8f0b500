/*
 * Picks a language on the language screen opened from settings, and checks that the choice is
 * stored and shown. The list shows four fixed languages, and the marker icon moves to the picked
 * row. Picking Persian writes "fa" to SharedPreference and flips the screen to right-to-left. A
 * guide screen started afterwards must then read that stored locale for its configuration, layout
 * direction and strings.
 */
package com.ixvilio.orbitvpn

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixvilio.orbitvpn.ui.activities.KillSwitchActivity
import com.ixvilio.orbitvpn.ui.activities.LanguageActivity
import com.ixvilio.orbitvpn.ui.activities.SettingsActivity
import com.ixvilio.orbitvpn.utils.SharedPreference
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LanguageTest {
    @Before
    fun setUp() = useData()

    @Test
    fun languageChosenFromSettingsIsStoredAndLaterScreensFollowIt() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        settings.get().binding.fourthOptionLayout.performClick()
        val language = Robolectric.buildActivity(LanguageActivity::class.java, shadowOf(settings.get()).nextStartedActivity).setup()
        idle(500)
        // rows re-reads the list's current children on every call, so it reflects the state after
        // each click. It covers only rows that are laid out.
        fun rows() = language.get().binding.languageList.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
        // A row counts as marked only when its icon drawable was inflated from language_on.
        // Exactly one marked title means the marker moved rather than being added.
        fun marked() = rows().filter { shadowOf((it.findViewById<ImageView>(R.id.language_icon)).drawable).createdFromResId == R.drawable.language_on }
            .map { it.findViewById<TextView>(R.id.language_title).text.toString() }
        assertEquals(listOf("English", "日本語", "Русский", "فارسی"), rows().map { it.findViewById<TextView>(R.id.language_title).text.toString() })
        assertEquals(listOf("English"), marked())

        // Index 3 is the fourth row, "فارسی", so this click is expected to store "fa".
        rows()[3].performClick()
        idle(500)
        assertEquals("fa", SharedPreference.getInstance().language)
        assertEquals(listOf("فارسی"), marked())
        assertEquals(View.LAYOUT_DIRECTION_RTL, language.get().window.decorView.layoutDirection)

        // Screens opened from then on take the stored locale
        val guide = Robolectric.buildActivity(KillSwitchActivity::class.java).setup()
        // This guide is built without an intent from the language screen. Its locale can therefore
        // come only from the stored preference.
        assertEquals("fa", guide.get().resources.configuration.locales[0].language)
        assertEquals(View.LAYOUT_DIRECTION_RTL, guide.get().window.decorView.layoutDirection)
        // Checking a translated button label proves that the resources followed the locale, not
        // just the configuration.
        assertEquals("بعدی", guide.get().findViewById<TextView>(R.id.btnNext).text.toString())
        listOf(guide, language, settings).forEach { it.pause().stop().destroy() }
    }
}
