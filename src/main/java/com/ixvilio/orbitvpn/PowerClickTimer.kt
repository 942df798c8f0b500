/*
 * Re-enables activity.binding.headerLayout when it finishes three seconds after start; onTick does
 * nothing.
 */
package com.ixvilio.orbitvpn

import android.os.CountDownTimer

class PowerClickTimer(private val activity: MainActivity) : CountDownTimer(3000, 1000) {
    override fun onTick(millis: Long) {
    }

    override fun onFinish() {
        activity.binding.headerLayout.isEnabled = true
    }
}
