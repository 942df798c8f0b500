package com.ixvilio.orbitvpn.models

import java.io.Serializable

/**
 * Every field is nullable with a default, so City() builds an empty instance.
 */
data class City(
    var cityName: String? = null,
    var ctryName: String? = null,
    var status: String? = null,
    var premium: String? = null,
    var speed: String? = null,
    var advance: String? = null
) : Serializable
