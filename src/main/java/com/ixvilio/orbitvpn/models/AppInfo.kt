/*
 * Describes one installed app; isDisallowed defaults to false, and name simply returns appName.
 */
package com.ixvilio.orbitvpn.models

import android.graphics.drawable.Drawable

data class AppInfo(
    val appName: String,
    val packageName: String,
    val icon: Drawable,
    val isSystemApp: Boolean,
    val isDisallowed: Boolean = false
) {
    val name: String get() = appName
}
