package com.ixvilio.orbitvpn.models

/**
 * Plain class without data-class equality; stepNumber defaults to 0.
 */
class Steps(
    var stepNumber: Int = 0,
    var stepTitle: String? = null
)
