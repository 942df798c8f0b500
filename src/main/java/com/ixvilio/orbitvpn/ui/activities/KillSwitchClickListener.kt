package com.ixvilio.orbitvpn.ui.activities

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.ixvilio.orbitvpn.R

// 0: next step
// else: back, closes the guide
class KillSwitchClickListener(
    private val activity: KillSwitchActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // ViewPager2 keeps the last step when asked to go past it.
                val viewPager = activity.findViewById<ViewPager2>(R.id.viewPager)
                // Reads the current page on each tap, so a swipe between taps is taken into
                // account.
                viewPager.currentItem = viewPager.currentItem + 1
            }
            else -> {
                activity.finish()
            }
        }
    }
}
