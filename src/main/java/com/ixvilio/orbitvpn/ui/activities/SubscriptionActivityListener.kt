/*
 * Drives one subscription purchase through Google Play Billing for SubscriptionPlanActivity by
 * acting as several billing and task callbacks. A product details response launches the billing
 * flow with the first offer of the first product. A successful purchase update hands the first
 * purchase to handlePurchase on an IO coroutine, and an acknowledgement shows success on the UI
 * thread. A task failure closes the activity with an error toast, just as an empty product list
 * does.
 */
package com.ixvilio.orbitvpn.ui.activities

import android.util.Log
import android.view.View
import android.widget.Toast
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.common.collect.ImmutableList
import com.ixvilio.orbitvpn.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SubscriptionActivityListener(private val activity: SubscriptionPlanActivity) :
    PurchasesUpdatedListener,
    ProductDetailsResponseListener, OnFailureListener, AcknowledgePurchaseResponseListener {

    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsList: List<ProductDetails>
    ) {
        // The billing result is not checked here, so an empty list alone is enough to end the
        // screen.
        if (productDetailsList.isEmpty()) {
            Log.e("CHECKSUBSCRIPTION", "onProductDetailsResponse: No products")
            activity.finish()

            Toast.makeText(
                activity, activity.getString(R.string.play_error),
                Toast.LENGTH_LONG
            ).show()

            return
        }

        // Only the first product and its first offer are used, and when subscriptionOfferDetails
        // is null the params stay null and no flow is launched.
        val productDetails = productDetailsList[0]
        val productDetailsParams =
            productDetails.subscriptionOfferDetails?.get(0)?.let { offer ->
                val selectedOfferToken = offer.offerToken

                val productDetailsParamsList = ImmutableList.of(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(selectedOfferToken)
                        .build()
                )

                BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build()
            }

        // An activity reference from which the billing flow will be launched.
        productDetailsParams?.let {
            activity.billingClient.launchBillingFlow(activity, it)
        }
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        // Any other response code, including a user cancel, leads to no action here.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // If the code is OK but the purchase list is null, the failure toast is shown.
            purchases?.let {
                with(activity) {
                    // The loading layout is shown before the purchase is handled off the main
                    // thread.
                    lytLoading.visibility = View.VISIBLE

                    // Only the first purchase is handled, and an empty list would throw here.
                    val purchase = it[0]
                    CoroutineScope(Dispatchers.IO).launch {
                        handlePurchase(purchase, this@with)
                    }
                }
            } ?: Toast.makeText(
                activity,
                activity.getString(R.string.purchase_failed),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        // The result code is not inspected, so success is shown for any acknowledgement response.
        activity.runOnUiThread (ShowSuccessRunnable(activity))
    }

    override fun onFailure(exception: Exception) {
        activity.finish()
        Toast.makeText(
            activity, activity.getString(R.string.play_error),
            Toast.LENGTH_LONG
        ).show()
    }
}
