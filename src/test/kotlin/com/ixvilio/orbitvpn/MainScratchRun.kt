package com.ixvilio.orbitvpn

import android.content.Context
import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.ixvilio.orbitvpn.utils.AppConstants
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

// Scratch run of MAIN (deleted before hand-back).
@RunWith(RobolectricTestRunner::class)
class MainScratchRun {
    private fun idle(s: Int) = repeat(s * 2) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); Thread.sleep(150) }

    @Test
    fun run() {
        System.setProperty("firestore.data", "stubs/sample-data.json")
        RuntimeEnvironment.getApplication().getSharedPreferences("ORBIT_VPN", 0).edit().putBoolean("CONNECTION_REPORT", true).commit()
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(10)
        println("status=" + a.viewModel.status + " country=" + a.viewModel.country + " loading=" + (a.binding.lytLoading.visibility == View.VISIBLE))
        println("header enabled=" + a.binding.headerLayout.isEnabled + " clickable=" + a.binding.powerButton.isClickable)
        println("click=" + a.binding.powerButton.performClick())
        println("after click header=" + a.binding.headerLayout.isEnabled + " countries=" + a.countries.size + " status=" + a.viewModel.status)
        org.robolectric.shadows.ShadowLog.stream = System.out
        idle(3)
        AppConstants.logs.forEach { println("  " + it) }
        println("after connect: status=" + a.viewModel.status + " down=" + a.binding.downloadText.text + " timer=" + a.binding.timerText.text + " statusText=" + a.binding.statusText.text)
        idle(5)
        println("timer=" + a.binding.timerText.text)
        a.binding.powerButton.performClick()
        idle(1)
        val d = ShadowDialog.getLatestDialog()
        println("dialog=" + d + " showing=" + d?.isShowing)
        d.findViewById<View>(R.id.btnDisconnect).performClick()
        idle(2)
        println("after disconnect: status=" + a.viewModel.status + " down=" + a.binding.downloadText.text)
        println("started=" + shadowOf(a).nextStartedActivity?.let { it.component?.className + " " + it.extras?.keySet()?.joinToString { k -> k + "=" + it.extras?.get(k) } })
        AppConstants.logs.forEach { println(it) }
    }
}
