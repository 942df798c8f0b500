/*
 * Callbacks for a chosen server (country, city, premium flag) or a tapped list position.
 */
package com.ixvilio.orbitvpn.interfaces

interface ItemServerClickListener {
    fun onServerSelected(countryName: String, cityName: String, premium: String)
    fun onPositionClick(position: Int)
}
