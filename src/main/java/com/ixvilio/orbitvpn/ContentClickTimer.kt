/*
 * Re-enables activity.binding.contentLayout when it finishes three seconds after start; onTick
 * does nothing.
 */
package com.ixvilio.orbitvpn

import android.os.CountDownTimer

class ContentClickTimer(private val activity: MainActivity) : CountDownTimer(3000, 1000) {
    override fun onTick(millis: Long) {
    }

    override fun onFinish() {
        activity.binding.contentLayout.isEnabled = true
    }
}
