/*
 * Opens the kill switch guide from the settings screen, then walks its three pager steps. The text
 * and image of each page are checked against an ordered list, and the test presses Next after
 * every step. It then checks that Next on the last page keeps the pager there and that the back
 * image finishes the guide.
 */
package com.ixvilio.orbitvpn

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.ixvilio.orbitvpn.ui.activities.KillSwitchActivity
import com.ixvilio.orbitvpn.ui.activities.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KillSwitchTest {
    @Before
    fun setUp() = useData()

    @Test
    fun guideFromSettingsShowsThreeStepsNextMovesOnBackCloses() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        settings.get().binding.thirdOptionLayout.performClick()
        // The intent that settings actually started is passed to the guide, so the guide runs with
        // the same extras as in the app.
        val guide = Robolectric.buildActivity(KillSwitchActivity::class.java, shadowOf(settings.get()).nextStartedActivity).setup()
        val activity = guide.get()
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        assertEquals(3, activity.findViewById<TabLayout>(R.id.tabLayout).tabCount)
        val steps = listOf(
            R.string.settings_kill_switch_step_1_title to R.drawable.back_order,
            R.string.settings_kill_switch_step_2_title to R.drawable.delete_order,
            R.string.settings_kill_switch_step_3_title to R.drawable.info_solid,
        )
        // The list index doubles as the pager position, so the first entry must be the page shown
        // on open, with Next advancing one position per step.
        steps.forEachIndexed { i, (text, image) ->
            idle(1000)
            assertEquals(i, pager.currentItem)
            // ViewPager2 keeps its pages in an inner RecyclerView at child 0. A holder exists only
            // for a bound position, so !! fails if that page was never laid out.
            val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(i)!!.itemView
            assertEquals(activity.getString(text), page.findViewById<TextView>(R.id.step_text).text.toString())
            assertEquals(image, shadowOf(page.findViewById<ImageView>(R.id.step_image).drawable).createdFromResId)
            activity.findViewById<TextView>(R.id.btnNext).performClick()
        }
        // Three Next clicks from position 0 would reach 3, but the pager has only three pages, so
        // it stays at 2.
        idle(1000)
        assertEquals(2, pager.currentItem) // next on the last step stays there
        activity.findViewById<ImageView>(R.id.imgBack).performClick()
        assertTrue(activity.isFinishing)
        // The guide is torn down before settings, the reverse of the order they were started.
        listOf(guide, settings).forEach { it.pause().stop().destroy() }
    }
}
