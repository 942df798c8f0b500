/*
 * Mutable name with optional user name and password; sortKey returns the name.
 */
package com.ixvilio.orbitvpn.models

data class Credentials(
    var name: String = "",
    var userName: String? = null,
    var passWord: String? = null
) {
    val sortKey: String get() = name
}
