/*
 * Serializable country, city and server string; ipAddress() returns server unchanged.
 */
package com.ixvilio.orbitvpn.models

import java.io.Serializable

data class ServerInfo(
    val country: String,
    val city: String,
    val server: String
) : Serializable {
    fun ipAddress(): String = server
}
