/*
 * Routes every click on the settings screen by the index given at construction. The actions are
 * closing, saving an IP or URL, opening the language, kill-switch or about screens, and opening
 * battery optimisation settings. The save path checks the field text as a numeric IP or a web URL
 * before writing it under IP_URL, and an empty field is refilled from the stored value instead.
 * The battery path picks a manufacturer-specific screen and falls back to the general settings
 * screen when that target activity is missing.
 */
package com.ixvilio.orbitvpn.ui.activities

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.net.InetAddresses
import android.os.Build
import android.provider.Settings
import android.util.Patterns
import android.view.View
import android.widget.Toast
import com.ixvilio.orbitvpn.R
import com.ixvilio.orbitvpn.utils.SharedPreference

class SettingsClickListener(
    private val activity: SettingsActivity,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (index) {
            0 -> {
                activity.finish()
            }

            1 -> {
                with(activity) {
                    // An empty field is never saved; the else branch restores it to the stored
                    // ipUrl.
                    if (binding.etIpUrl.text.toString().isNotEmpty()) {
                        val ipText = binding.etIpUrl.text.toString()
                        // InetAddresses.isNumericAddress exists only from API 29, so older devices
                        // use the IP_ADDRESS pattern, which matches IPv4 text only.
                        val notIpAddress = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            !InetAddresses.isNumericAddress(ipText)
                        } else {
                            !Patterns.IP_ADDRESS.matcher(ipText).matches()
                        }
                        // Text is rejected only if it is neither a numeric address nor a web URL;
                        // a dotted numeric address passes the first test and a host name passes
                        // the second.
                        if (notIpAddress && !Patterns.WEB_URL.matcher(ipText).matches()) {
                            Toast.makeText(
                                activity, activity.getString(R.string.invalid_url),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            SharedPreference.getInstance().saveString(
                                activity, "IP_URL",
                                ipText
                            )
                            Toast.makeText(
                                activity, activity.getString(R.string.ip_url_default),
                                Toast.LENGTH_SHORT
                            ).show()
                            // Clearing focus after a successful save takes the cursor out of the
                            // field.
                            binding.etIpUrl.clearFocus()
                        }
                    } else binding.etIpUrl.setText(
                        SharedPreference.getInstance().ipUrl
                    )
                }
            }

            2 -> {
                activity.startActivity(Intent(activity, LanguageActivity::class.java))
            }

            3 -> {
                activity.startActivity(Intent(activity, KillSwitchActivity::class.java))
            }

            4 -> {
                activity.startActivity(Intent(activity, AboutUsActivity::class.java))
            }

            else -> {
                // This is an exact, case-sensitive match against the lowercase manufacturer
                // string.
                if (Build.MANUFACTURER == "samsung") {
                    val intent = Intent()
                    // Above API 24 the battery screen is opened from one package, and on API 24 or
                    // below from another; both use the same activity class name.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                        intent.component = ComponentName(
                            "com.samsung.android.lool",
                            "com.samsung.android.sm.ui.battery.BatteryActivity"
                        )
                    } else {
                        intent.component = ComponentName(
                            "com.samsung.android.sm",
                            "com.samsung.android.sm.ui.battery.BatteryActivity"
                        )
                    }

                    // If the vendor screen is missing, the general settings screen opens instead;
                    // that second start has no catch of its own.
                    try {
                        activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        activity.startActivity(Intent(Settings.ACTION_SETTINGS))
                    }

                } else {
                    try {
                        activity.startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
                    } catch (e: ActivityNotFoundException) {
                        activity.startActivity(Intent(Settings.ACTION_SETTINGS))
                    }
                }
            }
        }
    }
}
