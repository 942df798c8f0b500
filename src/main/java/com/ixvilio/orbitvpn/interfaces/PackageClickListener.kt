package com.ixvilio.orbitvpn.interfaces

interface PackageClickListener {
    /**
     * Reports a tapped package by name, with whether it was excluded until this tap.
     */
    fun onPackageSelected(packageName: String, isDisallowed: Boolean)
}
