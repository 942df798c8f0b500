package com.ixvilio.orbitvpn

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixvilio.orbitvpn.utils.AppConstants
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The start: launches MainActivity under Robolectric with the stubs' sample data, lets the startup
 * run and prints what the main screen shows and the app's log. Not a test (surefire does not pick
 * it up by name): run it with `mvn -B -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        // A firestore.data given with -D wins; the sample file is only the fallback.
        System.setProperty("firestore.data", System.getProperty("firestore.data") ?: "stubs/sample-data.json")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // 20 rounds of 500 ms give 10 s of clock time; the real sleeps let other threads post
        // their work.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); Thread.sleep(50) }
        println("== Main screen (visible texts) ==")
        printTexts(activity.window.decorView)
        println("== Log ==")
        AppConstants.logs.forEach { println(it) }
    }

    private fun printTexts(view: View) {
        // A view hidden here or above hides its whole subtree, so stop.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
