package com.ixvilio.orbitvpn.utils

/**
 * Maps a country name to its lower-case ISO code; an unknown name gives null.
 */
class CountryCodes {
    private val codes = mapOf(
        "United States" to "us",
        "Germany" to "de",
        "Japan" to "jp",
        "United Kingdom" to "gb",
        "Denmark" to "dk",
        "France" to "fr",
        "Netherlands" to "nl",
        "Canada" to "ca",
        "Singapore" to "sg",
        "Australia" to "au"
    )

    /**
     * Lookup is exact and case-sensitive. "germany", " Germany" or a null name all give null.
     */
    fun getCountryCode(name: String?): String? = codes[name]
}
