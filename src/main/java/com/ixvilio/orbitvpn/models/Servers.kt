/*
 * Serializable country name with its list of cities; country returns countryName.
 */
package com.ixvilio.orbitvpn.models

import java.io.Serializable

class Servers(
    val countryName: String?,
    val cities: List<City>
) : Serializable {
    val country: String? get() = countryName
}
