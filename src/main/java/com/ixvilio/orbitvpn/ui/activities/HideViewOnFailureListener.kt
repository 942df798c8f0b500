/*
 * Hides the given view when the task it is registered on fails, whatever the kind; kind 1, and any
 * kind outside 0 to 3, also log the exception under the CHECKFIREBASE tag first.
 */
package com.ixvilio.orbitvpn.ui.activities

import android.util.Log
import android.view.View
import com.google.android.gms.tasks.OnFailureListener

// 0: AboutUsActivity
// 1: FaqActivity
// 2: PrivacyPolicyActivity
// 3: TermsOfServiceActivity
// else: WhyAdsActivity
class HideViewOnFailureListener(
    private val view: View,
    private val kind: Int
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        // Every branch ends by setting the view to GONE, so kind only decides whether the failure
        // gets logged.
        when (kind) {
            0 -> {
                view.visibility = View.GONE
            }
            1 -> {
                Log.d("CHECKFIREBASE", "get failed with ", e)
                view.visibility = View.GONE
            }
            2 -> {
                view.visibility = View.GONE
            }
            3 -> {
                view.visibility = View.GONE
            }
            else -> {
                Log.d("CHECKFIREBASE", "get failed with ", e)
                view.visibility = View.GONE
            }
        }
    }
}
