/*
 * Mutable subscription plan holding display strings and optional Play Billing ProductDetails.
 * billingPeriodDescription aliases title, while billingText and description both read duration,
 * and billingText also writes it.
 */
package com.ixvilio.orbitvpn.models

import com.android.billingclient.api.ProductDetails

class SubscriptionPlans(
    var planId: String? = null,
    var title: String? = null,
    var price: String? = null,
    var duration: String? = null,
    var productDetails: ProductDetails? = null
) {
    var productId: String? = null
    var billingPeriod: String? = null
    var billingPeriodDescription: String? get() = title; set(value) { title = value }
    var billingText: String? get() = duration; set(value) { duration = value }
    val description: String? get() = duration
}
