/*
 * Acts as one callback function whose behaviour is picked by the index given at construction. With
 * index 0 it takes a Firestore query result and turns each top-level field of each document into a
 * SubscriptionPlans entry on the activity's view model. It then starts fetchSubscriptionPlans on
 * an IO coroutine and clears the first-load flag. Any other index only dismisses the servers
 * screen's loading dialog. The activity must be the matching type for the index, because each
 * branch casts it without checking.
 */
package com.ixvilio.orbitvpn.ui.activities

import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.firestore.QuerySnapshot
import com.ixvilio.orbitvpn.R
import com.ixvilio.orbitvpn.models.SubscriptionPlans
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PlansFetchHandler(
    private val activity: AppCompatActivity,
    private val index: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (index) {

            0 -> {
                // A null value is allowed here, and it falls through to the error log below
                // without adding any plans.
                val snapshot = value as QuerySnapshot?

                with(activity as SubscriptionPlanActivity) {

                    snapshot?.let {
                        try {
                            for (document in it) {
                                val data: MutableMap<String, Any> = document.data
                                // Each key of a document is used as a plan id, and its value must
                                // be a map of that plan's fields; a non-map value makes the cast
                                // throw.
                                for ((key, _) in data) {
                                    val fields = document.get(key) as Map<*, *>
                                    val planId = key
                                    // Kotlin turns a missing or null field into the text "null",
                                    // so this comparison maps it to an empty string; a stored
                                    // value that reads "null" also becomes empty.
                                    val duration =
                                        if (fields["duration"].toString() != "null")
                                            fields["duration"].toString()
                                        else ""
                                    val price =
                                        if (fields["price"].toString() != "null")
                                            fields["price"].toString()
                                        else ""
                                    val description =
                                        if (fields["description"].toString() != "null")
                                            fields["description"].toString()
                                        else ""

                                    val plan = SubscriptionPlans(
                                        planId = planId,
                                        title = duration,
                                        price = price,
                                        duration = description,
                                        productDetails = null
                                    )

                                    // Plans are appended rather than replaced, so running this
                                    // handler twice with the same snapshot lists each plan twice.
                                    vm.plans.add(plan)
                                }
                            }

                            // Starts only after every document has been walked, and runs off the
                            // main thread with the activity passed in as the receiver.
                            CoroutineScope(Dispatchers.IO).launch {
                                fetchSubscriptionPlans(this@with)
                            }
                        } catch (e: NumberFormatException) {
                            this.finish()

                            Toast.makeText(
                                this, this.getString(R.string.subscription_fetch),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    } ?: Log.e("CHECKFIREBASE", "No such collection")

                    // Runs whether or not a snapshot arrived. The loading layout is hidden only
                    // when no billing connection is in progress, so while billing is still
                    // connecting it stays visible.
                    isFirstLoad = false
                    if (!isBillingConnecting) lytLoading.visibility = View.GONE
                }
            }

            else -> {
                // Any index other than 0 expects a ServersActivity.
                with(activity as ServersActivity) {
                    loadingIndicator.dialog.dismiss()
                }
            }
        }
    }
}
