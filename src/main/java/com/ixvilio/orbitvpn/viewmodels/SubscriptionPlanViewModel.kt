/*
 * Keeps the subscription plan list in a ViewModel, so it survives configuration changes.
 */
package com.ixvilio.orbitvpn.viewmodels

import androidx.lifecycle.ViewModel
import com.ixvilio.orbitvpn.models.SubscriptionPlans

class SubscriptionPlanViewModel : ViewModel() {
    val plans: MutableList<SubscriptionPlans> = mutableListOf()
}
