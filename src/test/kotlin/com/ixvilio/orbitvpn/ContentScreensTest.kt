/*
 * Robolectric tests of the text screens. With data, each screen hides its loading view and shows
 * its text, and FAQ rows open and close on tap. With failing data, every loading view is still
 * hidden.
 */
package com.ixvilio.orbitvpn

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvilio.orbitvpn.ui.activities.AboutUsActivity
import com.ixvilio.orbitvpn.ui.activities.FaqActivity
import com.ixvilio.orbitvpn.ui.activities.PrivacyPolicyActivity
import com.ixvilio.orbitvpn.ui.activities.TermsOfServiceActivity
import com.ixvilio.orbitvpn.ui.activities.WhyAdsActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContentScreensTest {
    @Before
    fun setUp() = useData()

    /** Opens [cls], checks its loading view [loading] is gone and returns the texts of [texts]. */
    private fun open(cls: Class<out Activity>, loading: Int, vararg texts: Int, use: (Activity) -> Unit = {}): List<String> {
        val controller = Robolectric.buildActivity(cls).setup()
        idle(500)
        val activity = controller.get()
        // The screen name is the assertion message, so a failure says which screen kept its
        // loader.
        assertEquals(cls.simpleName, View.GONE, activity.findViewById<View>(loading).visibility)
        use(activity)
        // The texts are read before the controller is destroyed, and use has run before both.
        return texts.map { activity.findViewById<TextView>(it).text.toString() }.also { controller.pause().stop().destroy() }
    }

    @Test
    fun eachScreenShowsItsTextAndFaqRowsExpandAndCollapse() {
        assertEquals(listOf("We keep no logs."), open(PrivacyPolicyActivity::class.java, R.id.loading, R.id.txtPrivacyPolicy))
        assertEquals(listOf("Use it fairly."), open(TermsOfServiceActivity::class.java, R.id.pbLoading, R.id.tvTermsOfService))
        assertEquals(listOf("Ads keep the service free."), open(WhyAdsActivity::class.java, R.id.pbLoading, R.id.tvWhyAds))
        // About reads three views: the header, the title and the description.
        assertEquals(listOf("About", "Orbit", "A VPN client."),
            open(AboutUsActivity::class.java, R.id.back_progress_bar, R.id.txtHeader, R.id.txtTitle, R.id.txtDescription))
        // No text ids are given, so only the use block checks this screen.
        open(FaqActivity::class.java, R.id.loading) { activity ->
            val rows = activity.findViewById<RecyclerView>(R.id.rvFaqs)
            // Reads rows by child index, which matches adapter positions here since both rows are
            // laid out.
            val row = { i: Int, id: Int -> rows.getChildAt(i).findViewById<TextView>(id) }
            assertEquals(listOf("Is it free?", "Logs?"), (0 until rows.childCount).map { row(it, R.id.questionText).text.toString() })
            // The answer text is set while it is still hidden.
            assertEquals("None kept.", row(1, R.id.answerText).text.toString())
            rows.getChildAt(1).performClick()
            idle(1000)
            // Tapping row 1 opens only its answer; row 0 stays closed.
            assertEquals(listOf(View.GONE, View.VISIBLE), (0..1).map { row(it, R.id.answerText).visibility })
            rows.getChildAt(1).performClick()
            idle(1000)
            // A second tap closes it again.
            assertEquals(View.GONE, row(1, R.id.answerText).visibility)
        }
    }

    @Test
    fun loadingGoesWhenTheFetchFails() {
        // Empty data makes every fetch fail; no texts are read, and only the loading views are
        // checked.
        useData("")
        open(PrivacyPolicyActivity::class.java, R.id.loading)
        open(TermsOfServiceActivity::class.java, R.id.pbLoading)
        open(WhyAdsActivity::class.java, R.id.pbLoading)
        open(AboutUsActivity::class.java, R.id.back_progress_bar)
        open(FaqActivity::class.java, R.id.loading)
    }
}
