/*
 * Robolectric tests of the main screen's connect and disconnect paths. With the ping test on, a
 * granted VPN permission leads to a connected state with a running timer. A missing network ends
 * disconnected, and a server whose config is empty gives way to the next one. Disconnecting with
 * the report setting on opens a report of the session. Each test starts its own main screen
 * through start(), and tearDown ends it.
 */
package com.ixvilio.orbitvpn

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixvilio.orbitvpn.ui.activities.ConnectionReportActivity
import com.ixvilio.orbitvpn.utils.AppConstants
import com.ixvilio.orbitvpn.utils.SharedPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
class ConnectionTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * Always reads the controller that the current test started.
     */
    private val main get() = controller.get()

    @Before
    fun setUp() {
        useData()
        // Overrides ipUrl's default host with the loopback address for every test.
        SharedPreference.saveString(context, "IP_URL", "127.0.0.1")
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
    }

    // Starts the main screen, lets startup end and drops the requests it made (notification permission).
    private fun start() {
        controller = startMain()
        // Each read of nextStartedActivityForResult removes that request, so the empty loop drains
        // them all.
        while (shadowOf(main).nextStartedActivityForResult != null) continue
    }

    // Runs the main looper without moving the clock until [done]: the checks run on IO threads.
    private fun waitFor(done: () -> Boolean) {
        // At most 400 rounds of 25 ms, about 10 seconds; on timeout it returns quietly and the
        // next assertion fails.
        repeat(400) { if (done()) return; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
    }

    /**
     * The leading space lets text match only as the tail after a space, not glued onto the text
     * before it.
     */
    private fun logged(text: String) = AppConstants.logs.any { it.endsWith(" $text") }

    @Test
    fun powerButtonConnectsAfterVpnPermissionAndPingTest() {
        SharedPreference.saveBoolean(context, "PING_TEST", true)
        start()
        main.binding.powerButton.performClick()
        // After start() drained the earlier requests, the next one is the VPN permission, answered
        // below.
        waitFor { shadowOf(main).peekNextStartedActivityForResult() != null }
        // The VPN permission comes back granted through its launcher.
        ShadowVpnService.setPrepareResult(null)
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        waitFor { main.viewModel.status == AppConstants.VPN_CONNECTED }
        // Moves the clock so the timer shows between 1 and 9 seconds.
        idle(2000)
        assertEquals("CONNECTED", main.binding.statusText.text)
        assertEquals("Berlin", main.binding.downloadText.text)
        assertTrue(main.binding.timerText.text.matches(Regex("00:0[1-9]")))
        assertTrue(logged("Network status: connection established") && logged("CONNECTING") && logged("CONNECTED"))
    }

    @Test
    fun noNetworkEndsDisconnectedAndAServerThatCannotStartGivesWayToTheNext() {
        // Berlin's config is empty; a premium user may also use Frankfurt.
        useData(TEST_DATA.replace("client\\nremote 203.0.113.10 1194\\n", ""))
        AppConstants.isPremiumUser = true
        ShadowVpnService.setPrepareResult(null)
        start()
        val connectivity = shadowOf(context.getSystemService(ConnectivityManager::class.java))
        // Keeps the active network to restore later, then clears it so the connect finds no
        // network.
        val network = context.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        main.binding.powerButton.performClick()
        val noNetwork = context.getString(R.string.no_network_found)
        waitFor { main.binding.tvNotif.text == noNetwork }
        assertEquals("DISCONNECTED", main.binding.statusText.text)
        assertTrue(logged(noNetwork))

        connectivity.setActiveNetworkInfo(network)
        idle(3000)
        main.binding.powerButton.performClick()
        // Berlin, whose config was removed, fails to start first.
        waitFor { main.viewModel.status == "NOCONNECTION" }
        // Advances the clock before waiting for the switch to Frankfurt.
        idle(6000)
        waitFor { main.viewModel.status == AppConstants.VPN_CONNECTED }
        assertEquals("Frankfurt", main.binding.downloadText.text)
        assertTrue(logged("NOCONNECTION") && logged(context.getString(R.string.connection_failed_trying_next)))
    }

    @Test
    fun disconnectStopsTheTunnelAndOpensTheConnectionReport() {
        // With CONNECTION_REPORT on, the disconnect opens ConnectionReportActivity.
        SharedPreference.saveBoolean(context, "CONNECTION_REPORT", true)
        ShadowVpnService.setPrepareResult(null)
        start()
        main.binding.powerButton.performClick()
        waitFor { main.viewModel.status == AppConstants.VPN_CONNECTED }
        idle(3000)
        // A press while connected shows the confirmation dialog, whose disconnect button the next
        // line taps.
        main.binding.powerButton.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnDisconnect).performClick()
        idle(1000)
        assertEquals("DISCONNECTED", main.binding.statusText.text)
        assertEquals(context.getString(R.string.log_btn_disconnect), main.binding.downloadText.text)

        // Builds the report screen from the intent the main screen started.
        val report = Robolectric.buildActivity(ConnectionReportActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("Germany", report.findViewById<TextView>(R.id.txtCountry).text)
        assertEquals("Berlin", report.findViewById<TextView>(R.id.txtCity).text)
        // The report shows the same duration as the main screen's timer.
        assertEquals(main.binding.timerText.text, report.findViewById<TextView>(R.id.txtDuration).text)
        assertTrue(main.binding.timerText.text.matches(Regex("00:0[1-9]")))
        assertEquals(R.drawable.flag_de, shadowOf(report.findViewById<ImageView>(R.id.imgFlag).drawable).createdFromResId)
    }
}
