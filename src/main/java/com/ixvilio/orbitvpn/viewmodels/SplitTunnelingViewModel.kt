package com.ixvilio.orbitvpn.viewmodels

import androidx.lifecycle.ViewModel
import com.ixvilio.orbitvpn.models.AppInfo

/**
 * Keeps the scanned app list and the excluded packages across configuration changes.
 */
class SplitTunnelingViewModel : ViewModel() {
    /**
     * A set, so excluding a package twice keeps one entry.
     */
    val excludedApps: MutableSet<String> = mutableSetOf()
    val includedApps: ArrayList<AppInfo> = ArrayList()
    var selectedApps: ArrayList<AppInfo> = ArrayList()
}
