/*
 * Opens the log screen from the main screen's status detail and compares its rows with
 * AppConstants.logs. A tunnel stop made while the screen is open must add one row ending in
 * DISCONNECTED. A first delete empties the list and shows a toast; a second delete on the empty
 * log finishes the screen and starts LogsActivity again.
 */
package com.ixvilio.orbitvpn

import android.view.View
import android.widget.TextView
import com.ixvilio.orbitvpn.ui.activities.LogsActivity
import com.ixvilio.orbitvpn.utils.AppConstants
import openvpn.tunnel.VpnTunnel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LogsTest {
    @Before
    fun setUp() = useData()

    @Test
    fun logScreenListsFollowsAndClearsTheLog() {
        val main = startMain()
        main.get().binding.statusDetail.performClick()
        val logs = Robolectric.buildActivity(LogsActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup()
        val shown = { logs.get().rvLogs.run { (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.logMessage).text.toString() } } }
        // The startup entries are snapshotted before the stop, using the same toString form the
        // rows are compared in.
        val startup = AppConstants.logs.map { "$it" }
        // At least two entries are required, so the equality below cannot pass on an empty list.
        assertTrue(startup.size >= 2)
        assertEquals(startup, shown())

        // A tunnel state arriving while the screen is open is logged by the main screen and shown.
        VpnTunnel.stop(main.get())
        // The state change is logged through the main activity, so the new row can appear only
        // after idling.
        idle(500)
        assertEquals(startup.size + 1, shown().size)
        assertTrue(shown().last().endsWith(" DISCONNECTED"))

        logs.get().findViewById<View>(R.id.imgDelete).performClick()
        idle(500)
        assertEquals(0, logs.get().adapter.itemCount)
        assertEquals(logs.get().getString(R.string.logs_cleared), ShadowToast.getTextOfLatestToast())

        // Clearing an empty log restarts the screen.
        logs.get().findViewById<View>(R.id.imgDelete).performClick()
        // The same button acts differently on an empty log: instead of a toast, the activity
        // finishes and relaunches itself.
        assertTrue(logs.get().isFinishing)
        assertEquals(LogsActivity::class.java.name, shadowOf(logs.get()).nextStartedActivity.component?.className)
        logs.pause().stop().destroy()
        main.pause().stop().destroy()
    }
}
