/*
 * Shows subscription plans as cards with a price, a title and a description. Each card gets a
 * MultiActionClickListener holding 2, this adapter and that card's plan.
 */
package com.ixvilio.orbitvpn.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixvilio.orbitvpn.R
import com.ixvilio.orbitvpn.interfaces.SubscriptionClickListener
import com.ixvilio.orbitvpn.models.SubscriptionPlans
import app.ui.packages.MultiActionClickListener

class SubscriptionPlanAdapter(
    val plans: List<SubscriptionPlans>,
    val clickListener: SubscriptionClickListener
) :
    RecyclerView.Adapter<SubscriptionPlanAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return plans.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val plan = plans[position]
        // The price is the formattedPrice of the first pricing phase of the first offer. A null
        // anywhere along the chain leaves the text empty, while the get(0) calls expect each list
        // to have at least one entry.
        holder.price.text =
            plan.productDetails?.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                0
            )?.formattedPrice
        holder.title.text = plan.title
        holder.description.text = plan.description
        // The listener is rebuilt on each bind so that a reused card refers to the plan now at its
        // position.
        holder.cardView.setOnClickListener(MultiActionClickListener(2, this, plan))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_subscription_plan, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val price: TextView = itemView.findViewById(R.id.plan_price)
        val description: TextView = itemView.findViewById(R.id.plan_description)
        val title: TextView = itemView.findViewById(R.id.plan_title)
        val cardView: ConstraintLayout = itemView.findViewById(R.id.plan_card)
    }
}
