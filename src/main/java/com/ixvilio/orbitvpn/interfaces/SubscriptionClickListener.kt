/*
 * Callback asking the implementer to buy the subscription with the given product id.
 */
package com.ixvilio.orbitvpn.interfaces

interface SubscriptionClickListener {
    fun purchaseSubscription(productId: String)
}
