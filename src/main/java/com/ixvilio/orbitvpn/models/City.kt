package com.ixvilio.orbitvpn.models

import com.ixvilio.orbitvpn.utils.AppConstants
import com.ixvilio.orbitvpn.utils.CountryCodes
import java.io.Serializable

/**
 * Every field is nullable with a default, so City() builds an empty instance.
 */
@kotlinx.serialization.Serializable
data class City(
    var cityName: String? = null,
    var ctryName: String? = null,
    var status: String? = null,
    var premium: String? = null,
    var speed: String? = null,
    var advance: String? = null
) : Serializable {
    // Filled from the city's entry in the "servers" document; openVPN holds the client config text.
    var onlineStatus: String? = null
    var openVPN: String = ""
    var isBestServer: Boolean = false

    constructor(cityName: String, status: String?, isBestServer: Boolean) : this(cityName, null, status) {
        this.isBestServer = isBestServer
    }

    val name: String? get() = cityName
    val city: String? get() = cityName
    var ipCaption: String? get() = cityName; set(value) { cityName = value }
    val countryName: String? get() = ctryName
    val country: String? get() = ctryName
    val ipCountry: String get() = ctryName.orEmpty()
    val ipCode: String get() = CountryCodes().getCountryCode(ctryName).orEmpty()
    val duration: String? get() = premium
    // A free user may use the cities that are not premium.
    val isAllowed: Boolean get() = premium != "1" || AppConstants.isPremium

    // The city's entry in its country's "servers" document.
    fun readEntry(country: String, fields: Map<*, *>) = apply {
        ctryName = country
        premium = fields["premium"] as String?
        onlineStatus = fields["online"] as String?
        openVPN = fields["config"] as String? ?: ""
    }
}
