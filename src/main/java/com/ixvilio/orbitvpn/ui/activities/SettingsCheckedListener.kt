/*
 * Persists switch states as booleans through the SharedPreference singleton, and the preference
 * key is chosen by the index given at construction. Indices 0 to 6 expect a SettingsActivity, and
 * some of them also enable or disable related controls. Any other index expects a
 * SplitTunnelingActivity, saves through that activity's own sp instance and refilters its app
 * list.
 */
package com.ixvilio.orbitvpn.ui.activities

import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import com.ixvilio.orbitvpn.utils.SharedPreference

class SettingsCheckedListener(
    private val activity: AppCompatActivity,
    private val index: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (index) {

            0 -> {
                SharedPreference.getInstance().saveBoolean(
                    activity as SettingsActivity,
                    "AUTO_CHANGE", isChecked
                )
                // This compiles only because the cast in the call above smart-casts activity to
                // SettingsActivity; removing that cast breaks this line and the similar lines
                // below.
                activity.setSliderEnabled(isChecked)
            }

            1 -> {
                SharedPreference.getInstance().saveBoolean(
                    activity as SettingsActivity,
                    "AUTO_CONNECT", isChecked
                )
            }

            2 -> {
                SharedPreference.getInstance().saveBoolean(
                    activity as SettingsActivity,
                    "ALLOW_BYPASS", isChecked
                )
            }

            3 -> {
                SharedPreference.getInstance().saveBoolean(
                    activity as SettingsActivity,
                    "LIST_ALWAYS_EXPANDED", isChecked
                )
            }

            4 -> {
                SharedPreference.getInstance().saveBoolean(
                    activity as SettingsActivity,
                    "NETWORK_CHECK", isChecked
                )
                // The network check switch enables or disables a whole group of controls along
                // with saving its flag.
                activity.setGroupEnabled(isChecked)

            }

            5 -> {
                SharedPreference.getInstance().saveBoolean(
                    activity as SettingsActivity,
                    "CONNECTION_REPORT", isChecked
                )
            }

            6 -> {
                SharedPreference.getInstance().saveBoolean(
                    activity as SettingsActivity,
                    "PING_TEST", isChecked
                )
                // Text fields follow the ping test switch, so they can be edited only while the
                // switch is on.
                activity.setTextFieldsEnabled(isChecked)
            }

            else -> {
                (activity as SplitTunnelingActivity).sp.saveBoolean(
                    activity,
                    "HIDE_SYSTEM_APPS", isChecked
                )
                // The list is refiltered with the current trimmed search text, so toggling hidden
                // system apps takes effect without retyping the query, and a blank query is passed
                // as an empty string.
                activity.filterPackages(activity.binding.etSearch.text.toString().trim())
            }
        }
    }
}
