package com.ixvilio.orbitvpn

import android.os.Looper
import com.ixvilio.orbitvpn.utils.AppConstants
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

/** Two countries, two German cities (one premium), content, documents and plans. */
const val TEST_DATA = """{
  "servers": {
    "Germany": {
      "Berlin": {"status": "1", "premium": "0", "online": "1", "servers": ["203.0.113.10", "203.0.113.11"], "config": "client\nremote 203.0.113.10 1194\n"},
      "Frankfurt": {"status": "1", "premium": "1", "online": "1", "servers": ["203.0.113.20"], "config": "client\nremote 203.0.113.20 1194\n"}
    },
    "Japan": {
      "Tokyo": {"status": "1", "premium": "0", "online": "0", "servers": ["203.0.113.30"], "config": "client\nremote 203.0.113.30 1194\n"}
    }
  },
  "content": {
    "faq": {"q1": {"question": "Is it free?", "answer": "Yes, with ads."}, "q2": {"question": "Logs?", "answer": "None kept."}},
    "articles": {"why_ads": "Ads keep the service free."}
  },
  "app_documents": {"C7KCdtfbpS6YqQmYuqfX": {"Privacy": "We keep no logs.", "terms_of_service": "Use it fairly."}},
  "app_information": {"QcaYwZP5joRUV2BPND7k": {"header": "About", "title": "Orbit", "description": "A VPN client."}},
  "subscription_plans": {"monthly": {"productId": "orbit_monthly", "planId": "monthly", "billingPeriod": "P1M", "billingPeriodDescription": "Monthly", "billingText": "Billed monthly", "price": "4.99"},
    "yearly": {"productId": "orbit_yearly", "planId": "yearly", "billingPeriod": "P1Y", "billingPeriodDescription": "Yearly", "billingText": "Billed yearly", "price": "29.99"}}
}"""

/** Points the Firestore replacement at [json] and clears the app's in-memory state from earlier tests. */
fun useData(json: String = TEST_DATA) {
    // A new file per call: the Firestore stub rereads the file named by the property on every
    // query, so the switch takes effect at once. deleteOnExit removes the file when the JVM ends.
    val file = File.createTempFile("firestore", ".json").apply { deleteOnExit(); writeText(json) }
    System.setProperty("firestore.data", file.path)
    AppConstants.cityList.clear()
    AppConstants.SERVERS.clear()
    AppConstants.logs.clear()
    AppConstants.isPremiumUser = false
}

/** Runs the main looper for [ms] of clock time, letting tasks posted from other threads arrive. */
fun idle(ms: Long = 3000) {
    // Integer division drops a remainder: 3000 ms is 12 rounds, 1100 ms only 4 (1000 ms), and
    // under 250 ms none. The 20 ms real sleep gives other threads time to post.
    repeat((ms / 250).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        Thread.sleep(20)
    }
}

/** Launches the main screen and lets its startup run to the end. */
fun startMain(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup().also { idle(10000) }
