package com.ixvilio.orbitvpn.interfaces

interface PackageClickListener {
    /**
     * Reports a chosen package by name, with whether it is a system app.
     */
    fun onPackageSelected(packageName: String, isSystem: Boolean)
}
