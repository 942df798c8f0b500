/*
 * Serializable, immutable record of one server entry: location, credentials, config, status,
 * premium flag and speed, with every field a nullable string.
 */
package com.ixvilio.orbitvpn.models

import java.io.Serializable

data class Country(
    val alias: String?,
    val country: String?,
    val city: String?,
    val userName: String?,
    val passWord: String?,
    val config: String?,
    val status: String?,
    val universalCredentials: String?,
    val premium: String?,
    val speed: String?
) : Serializable
