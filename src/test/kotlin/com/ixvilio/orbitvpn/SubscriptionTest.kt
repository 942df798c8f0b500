/*
 * Drives SubscriptionPlanActivity on TEST_DATA's two plans, with toasts, read through ShadowToast,
 * as the trace of each step. The first test checks the plan rows, a restore and the later timeout
 * close; the second feeds purchase results straight to a SubscriptionActivityListener, then picks
 * a plan. Both end with isPremium false.
 */
package com.ixvilio.orbitvpn

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.ixvilio.orbitvpn.ui.activities.SubscriptionActivityListener
import com.ixvilio.orbitvpn.ui.activities.SubscriptionPlanActivity
import com.ixvilio.orbitvpn.utils.AppConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {
    @Before
    fun setUp() = useData()

    /**
     * Text of view id in each child the recycler has laid out, in child order; rows not attached
     * are not read.
     */
    private fun rows(recycler: RecyclerView, id: Int) =
        (0 until recycler.childCount).map { recycler.getChildAt(it).findViewById<TextView>(id).text.toString() }

    @Test
    fun plansShowThenUnavailablePlayShowsItsMessageAndCloses() {
        val controller = Robolectric.buildActivity(SubscriptionPlanActivity::class.java).setup()
        val activity = controller.get()
        idle(2000)
        val recycler = activity.findViewById<RecyclerView>(R.id.subscriptionRecycler)
        // Plans from the data, cheapest first, titled by their period description.
        assertEquals(listOf("Monthly", "Yearly"), rows(recycler, R.id.plan_title))
        assertEquals(listOf("Billed monthly", "Billed yearly"), rows(recycler, R.id.plan_description))

        // Restore finds no purchase: its message, the screen stays.
        activity.findViewById<View>(R.id.btnRestore).performClick()
        idle(500)
        assertEquals(activity.getString(R.string.google_play_not_available), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)

        // Play never connects: after 12 s the error shows and the still-loading screen closes.
        idle(12000)
        // The looper clock is now 14.5 s past setup (2000 + 500 + 12000 ms), so a 12 s timer
        // started before the restore click has fired.
        assertEquals(activity.getString(R.string.error_message), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
        assertFalse(AppConstants.isPremium)
        controller.pause().stop().destroy()
    }

    @Test
    fun choosingAPlanWithoutPlayClosesAndOnlyAPurchaseMakesPremium() {
        val controller = Robolectric.buildActivity(SubscriptionPlanActivity::class.java).setup()
        val activity = controller.get()
        idle(2000)
        // A cancelled or empty purchase result leaves the user free.
        val listener = SubscriptionActivityListener(activity)
        listener.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.USER_CANCELED).build(), null)
        listener.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(), null)
        assertEquals(activity.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast())
        // One toast for two results, so one of them shows none, and the first 2 s showed none
        // either.
        assertEquals(1, ShadowToast.shownToastCount())

        // The store has no details for the chosen plan: Play error, the screen closes.
        activity.findViewById<RecyclerView>(R.id.subscriptionRecycler).getChildAt(1).findViewById<View>(R.id.plan_card).performClick()
        // Two 250 ms steps let what the click on row 1, the yearly plan, posts reach the main
        // thread.
        idle(500)
        assertEquals(activity.getString(R.string.play_error), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
        assertFalse(AppConstants.isPremium)
        controller.pause().stop().destroy()
    }
}
