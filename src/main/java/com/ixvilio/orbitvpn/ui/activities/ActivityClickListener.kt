/*
 * Finishes the held activity on any tap, so a back button closes its screen and the screen below
 * it shows again.
 */
package com.ixvilio.orbitvpn.ui.activities

import android.view.View
import androidx.appcompat.app.AppCompatActivity

// Back buttons: 3 Faq, 4 Language, 5 PrivacyPolicy, 6 TermsOfService, 7 WhyAds
class ActivityClickListener(
    private val activity: AppCompatActivity,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.finish()
    }
}
