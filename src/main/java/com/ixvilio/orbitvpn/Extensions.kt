package com.ixvilio.orbitvpn

import android.content.SharedPreferences
import com.ixvilio.orbitvpn.utils.AppConstants

/**
 * whatIf-style helpers the whatif library lacks. They are inline, so their lambdas may suspend, and
 * Boolean.whatIf returns its receiver, so a listener lambda can end with it.
 */
inline fun Boolean.whatIf(whatIf: () -> Unit, whatIfNot: () -> Unit = {}): Boolean {
    // Exactly one branch runs, and whatIfNot does nothing by default.
    if (this) whatIf() else whatIfNot()
    return this
}

// A non-zero Int counts as true.
inline fun Int.whatIf(whatIf: () -> Unit, whatIfNot: () -> Unit): Boolean = (this != 0).whatIf(whatIf, whatIfNot)

/**
 * Behaves the same as Boolean.whatIf; only the name differs.
 */
inline fun Boolean.whatIfSuccess(whatIf: () -> Unit, whatIfNot: () -> Unit): Boolean = this.whatIf(whatIf, whatIfNot)

// MainActivity's reads of the preferences file that SharedPreference writes.
val SharedPreferences.autoConnect: Boolean get() = getBoolean("AUTO_CONNECT", false)

val SharedPreferences.purchasePremium: Boolean get() = getBoolean("PURCHASE_PREMIUM", false)

val SharedPreferences.saveCountries: Boolean get() = getBoolean("SAVE_COUNTRIES", false)

/**
 * This is null when no server has been stored.
 */
val SharedPreferences.selectedCity: String? get() = getString(AppConstants.SERVER, null)

// Seconds of the current connection.
var SharedPreferences.connectionCount: Int
    get() = getInt("CONNECTION_COUNT", 0)
    set(value) = edit().putInt("CONNECTION_COUNT", value).apply()

/**
 * Each call runs a new PrepareVpnTask for the given activity.
 */
fun prepareVpnCheck(activity: MainActivity) = PrepareVpnTask(activity).execute()
