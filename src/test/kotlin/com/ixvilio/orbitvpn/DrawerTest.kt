/*
 * Robolectric test of the main screen's navigation drawer, run against one MainActivity for every
 * menu item. A local select step opens the drawer, fires a menu id, steps the drawer closed and
 * returns the next intent the activity started. Eight items must each start their own screen
 * class. Share must wrap text ending in the store link in a chooser, and rate must view a market
 * URI.
 */
package com.ixvilio.orbitvpn

import android.content.Intent
import androidx.core.view.GravityCompat
import com.ixvilio.orbitvpn.ui.activities.FaqActivity
import com.ixvilio.orbitvpn.ui.activities.PrivacyPolicyActivity
import com.ixvilio.orbitvpn.ui.activities.ServersActivity
import com.ixvilio.orbitvpn.ui.activities.SettingsActivity
import com.ixvilio.orbitvpn.ui.activities.SplitTunnelingActivity
import com.ixvilio.orbitvpn.ui.activities.SubscriptionPlanActivity
import com.ixvilio.orbitvpn.ui.activities.TermsOfServiceActivity
import com.ixvilio.orbitvpn.ui.activities.WhyAdsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DrawerTest {
    @Before
    fun setUp() = useData()

    @Test
    fun eachItemOpensItsScreenOrIntentAndClosesTheDrawer() {
        val controller = startMain()
        val activity = controller.get()
        val drawer = activity.binding.drawerLayout
        // select returns the intent its item started. nextStartedActivity removes that intent from
        // the shadow's queue, so each call sees only its own item's intent. Opening with animate
        // set to false leaves the drawer fully open before the action, so the later isDrawerOpen
        // check shows that the item itself closed it.
        val select = { id: Int ->
            drawer.openDrawer(GravityCompat.START, false)
            idle(250)
            assertTrue(activity.binding.navigationView.menu.performIdentifierAction(id, 0))
            // Robolectric draws no frames: the drawer's slide is stepped as drawing would.
            repeat(4) { idle(250); drawer.computeScroll() }
            assertFalse(drawer.isDrawerOpen(GravityCompat.START))
            shadowOf(activity).nextStartedActivity
        }
        val screens = mapOf(
            R.id.nav_server to ServersActivity::class.java, R.id.nav_splittunneling to SplitTunnelingActivity::class.java,
            R.id.nav_settings to SettingsActivity::class.java, R.id.nav_upgrade to SubscriptionPlanActivity::class.java,
            R.id.nav_why to WhyAdsActivity::class.java, R.id.nav_privacy to PrivacyPolicyActivity::class.java,
            R.id.nav_tos to TermsOfServiceActivity::class.java, R.id.nav_faq to FaqActivity::class.java)
        // component is null for an implicit intent, so the ?. turns that case into a failed
        // equality rather than an exception.
        for ((id, screen) in screens) assertEquals(screen.name, select(id).component?.className)

        val link = "https://play.google.com/store/apps/details?id=" + activity.packageName
        val share = select(R.id.nav_share)
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The chooser carries the real send intent under EXTRA_INTENT. The !! turn a missing inner
        // intent or missing text into a failure, and endsWith lets any prefix stand before the
        // link.
        assertTrue(share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(link))
        val rate = select(R.id.nav_rateus)
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals("market://details?id=" + activity.packageName, rate.dataString)
        controller.pause().stop().destroy()
    }
}
