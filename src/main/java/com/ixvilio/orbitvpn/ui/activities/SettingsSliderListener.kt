/*
 * Saves the auto-change delay slider's value and shows it in a label on every change, including
 * changes that were not made by the user.
 */
package com.ixvilio.orbitvpn.ui.activities

import com.google.android.material.slider.Slider
import com.ixvilio.orbitvpn.R
import com.ixvilio.orbitvpn.utils.SharedPreference

class SettingsSliderListener(private val activity: SettingsActivity) : Slider.OnChangeListener {
    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
        // Fractions are truncated, so 4.7 is both saved and shown as 4.
        val changed = value.toInt().toString()
        SharedPreference.getInstance().saveInt(
            activity, "AUTO_CHANGE_DELAY",
            value.toInt()
        )
        activity.binding.tvAutoChangeDelay.text = activity.getString(R.string.auto_change_delay,
            changed)
    }
}
