package com.ixvilio.orbitvpn.viewmodels

import androidx.lifecycle.ViewModel
import com.ixvilio.orbitvpn.OpenVpnApi
import com.ixvilio.orbitvpn.models.City
import com.ixvilio.orbitvpn.utils.AppConstants

/**
 * Connection state and the selected location of the main screen.
 */
class MainViewModel : ViewModel() {
    /**
     * Starts disconnected until a tunnel broadcast says otherwise.
     */
    var status: String = AppConstants.VPN_DISCONNECTED
    var country: String = ""
    var city: String = ""
    var duration: String = ""
    /**
     * Backed by duration, so writing either changes both.
     */
    var cityDuration: String get() = duration; set(value) { duration = value }
    var ipAddress: String = ""
    var favorites: List<City> = emptyList()
    var lastError: String? = null

    // The tunnel reports the resulting state through its broadcast.
    suspend fun disconnect(api: OpenVpnApi) {
        api.stopVpn()
    }
}
