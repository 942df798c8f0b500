/*
 * Shows subscription plans read from Firestore, attaches Google Play Billing product details to
 * them, and handles buying, restoring and acknowledging subscriptions. Firestore documents become
 * SubscriptionPlans in vm.plans, and queryAvailableProducts turns them into a product-details
 * query. The matched details are stored on each plan, and the list, sorted by price, goes to
 * SubscriptionPlanAdapter. The loading layout is hidden only after both the billing connection and
 * the Firestore load finish, whichever comes second, which the flags isBillingConnecting and
 * isFirstLoad coordinate. A 12-second timer closes the screen if it is still loading.
 */
package com.ixvilio.orbitvpn.ui.activities

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.google.android.material.card.MaterialCardView
import com.google.common.collect.ImmutableList
import com.google.firebase.firestore.FirebaseFirestore
import com.ixvilio.orbitvpn.adapters.SubscriptionPlanAdapter
import com.ixvilio.orbitvpn.interfaces.SubscriptionClickListener
import com.ixvilio.orbitvpn.models.SubscriptionPlans
import com.ixvilio.orbitvpn.utils.SharedPreference
import com.ixvilio.orbitvpn.viewmodels.SubscriptionPlanViewModel
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Registers itself as the SubscriptionClickListener passed to the adapter, so a plan tap comes
 * back through purchaseSubscription.
 */
class SubscriptionPlanActivity : AppCompatActivity(), SubscriptionClickListener {

    /**
     * Obtained through ViewModelProvider in onCreate and holds the mutable list of plans that both
     * the Firestore callback and the product query read and write.
     */
    internal lateinit var vm: SubscriptionPlanViewModel


    /**
     * Its visibility is also what the timeout timer checks before deciding to close the screen.
     */
    internal lateinit var lytLoading: View
    private lateinit var lytContent: View
    internal lateinit var lytSuccess: View

    /**
     * Stays true until billing setup reports OK; a non-OK setup leaves it true, so the Firestore
     * callback never hides the loading layout.
     */
    internal var isBillingConnecting = true

    /**
     * Nullable so it can be cancelled once and dropped; null means no timeout is pending.
     */
    private var googlePlayConnectTimer: CountDownTimer? = null
    internal lateinit var billingClient: BillingClient
    /**
     * Allows exactly one repeat of queryAvailableProducts when products and plans don't match in
     * count.
     */
    private var canRetryQuery = true
    /**
     * Cleared by the Firestore success callback; billing setup hides the loading layout itself
     * only when this is already false.
     */
    internal var isFirstLoad = true

    /**
     * Settings are loaded first because the language code comes from them, and the locale must be
     * applied before super.attachBaseContext so resources resolve in that language and layout
     * direction follows it.
     */
    override fun attachBaseContext(newBase: Context) {
        SharedPreference.getInstance().loadSettings(newBase)
        val locale = Locale(SharedPreference.getInstance().language)
        Locale.setDefault(locale)
        val config: Configuration = newBase.resources.configuration
        config.setLocale(locale)
        config.setLayoutDirection(locale)
        val context = newBase.createConfigurationContext(config)
        super.attachBaseContext(ContextWrapper(context))
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.ixvilio.orbitvpn.R.layout.activity_plan)

        vm = ViewModelProvider(this)[SubscriptionPlanViewModel::class.java]

        lytLoading = findViewById<View>(com.ixvilio.orbitvpn.R.id.lytLoading)
        lytContent = findViewById<View>(com.ixvilio.orbitvpn.R.id.lytContent)
        lytSuccess = findViewById<View>(com.ixvilio.orbitvpn.R.id.lytSuccess)

        // Runs 12000 ms with 1000 ms ticks that do nothing; only onFinish matters, and it only
        // fires if billing never reaches OK, since an OK setup cancels it.
        googlePlayConnectTimer = object : CountDownTimer(12000, 1000) {
            override fun onTick(l: Long) {
                // Noop
            }

            override fun onFinish() {
                Toast.makeText(
                    this@SubscriptionPlanActivity,
                    getString(com.ixvilio.orbitvpn.R.string.error_message),
                    Toast.LENGTH_LONG
                ).show()
                // The toast shows either way, but the screen closes only when the content never
                // finished loading.
                if (lytLoading.visibility == View.VISIBLE) {
                    /* Still loading?! */
                    finish()
                }
            }
        }
        googlePlayConnectTimer?.start()

        // purchasesUpdatedListener is a property initialized at construction, so it is already set
        // when onCreate reads it here.
        billingClient = BillingClient.newBuilder(this)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder()
                    .enableOneTimeProducts()
                    .enablePrepaidPlans()
                    .build()
            )
            .build()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // A non-OK result does nothing here; the timer still running is what eventually
                // reports the failure.
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    // The BillingClient is ready.
                    Log.i("CHECKSUBSCRIPTION", "billing successfully started")
                    isBillingConnecting = false
                    // If Firestore finished first, this is the second of the two events and hides
                    // the loading layout.
                    if (!isFirstLoad) {
                        lytLoading.visibility = View.GONE
                    }
                    if (googlePlayConnectTimer != null) {
                        googlePlayConnectTimer!!.cancel()
                        googlePlayConnectTimer = null
                    }
                }
            }

            // The connection is not retried; losing it closes the screen.
            override fun onBillingServiceDisconnected() {
                if (googlePlayConnectTimer != null) {
                    googlePlayConnectTimer!!.cancel()
                    googlePlayConnectTimer = null
                }
                finish()
                Toast.makeText(
                    this@SubscriptionPlanActivity,
                    getString(com.ixvilio.orbitvpn.R.string.google_play_services_disconnected),
                    Toast.LENGTH_LONG
                ).show()
            }
        })

        // Load data from Firestore
        FirebaseFirestore.getInstance()
            .collection("subscription_plans")
            .get()
            .addOnSuccessListener { documents ->
                for (document in documents) {
                    // Each field is read as a string and is null when the document lacks it; price
                    // stays a string and is parsed only for sorting.
                    val subscriptionPlan = SubscriptionPlans().apply {
                        productId = document.getString("productId")
                        planId = document.getString("planId")
                        billingPeriod = document.getString("billingPeriod")
                        billingPeriodDescription = document.getString("billingPeriodDescription")
                        billingText = document.getString("billingText")
                        price = document.getString("price")
                    }
                    vm.plans.add(subscriptionPlan)
                }
                // Launched in lifecycleScope so the query is cancelled with the activity.
                lifecycleScope.launch { queryAvailableProducts() }
                isFirstLoad = false
                // If billing already connected, this callback is the second event and hides the
                // loading layout.
                if (!isBillingConnecting) lytLoading.visibility = View.GONE
            }
            .addOnFailureListener(SubscriptionActivityListener(this))

        findViewById<ImageView>(com.ixvilio.orbitvpn.R.id.btnBack).setOnClickListener {
            finish()
        }

        findViewById<MaterialCardView>(com.ixvilio.orbitvpn.R.id.btnRestore).setOnClickListener { checkSubscriptionRecovery() }
    }

    /**
     * Builds one SUBS product per plan, queries Play for their details and stores each match on
     * its plan. It then shows the sorted list or closes the screen when no products, or not all of
     * them, could be queried.
     */
    private suspend fun queryAvailableProducts() {
        try {
            val productList = ArrayList<QueryProductDetailsParams.Product>()

            // Add products to the list
            for (subscriptionPlan in vm.plans) {
                // Plans without a productId are skipped, which makes productList shorter than
                // vm.plans and triggers the mismatch handling below.
                if (subscriptionPlan.productId != null) {
                    productList.add(
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(subscriptionPlan.productId!!)
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build()
                    )
                }
            }

            if (productList.isEmpty()) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                        this@SubscriptionPlanActivity,
                        getString(com.ixvilio.orbitvpn.R.string.google_play_not_available),
                        Toast.LENGTH_LONG
                    ).show()
                    finish()
                }
                return
            }

            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()

            val result = billingClient.queryProductDetails(params)

            // Map product details to subscription plans
            for (subscriptionPlan in vm.plans) {
                // A plan whose productId is absent from the result gets null details.
                subscriptionPlan.productDetails = result.productDetailsList!!.firstOrNull { it.productId == subscriptionPlan.productId }
            }

            // Example: three plans with one missing productId give two products against three
            // plans. The first pass retries; the second pass has canRetryQuery false, so it falls
            // through to the toast and finish below.
            if (productList.size != vm.plans.size) {
                // Query once more when the product count does not match the plan count
                if (canRetryQuery) {
                    productList.clear()
                    canRetryQuery = false
                    queryAvailableProducts()
                    return
                }
            }

            withContext(Dispatchers.Main) {
                if (productList.size != vm.plans.size) {
                    Toast.makeText(
                        this@SubscriptionPlanActivity,
                        getString(com.ixvilio.orbitvpn.R.string.google_play_not_available),
                        Toast.LENGTH_LONG
                    ).show()
                    finish()
                }

                val recyclerView =
                    findViewById<RecyclerView>(com.ixvilio.orbitvpn.R.id.subscriptionRecycler)
                recyclerView.layoutManager = LinearLayoutManager(this@SubscriptionPlanActivity)
                // sortedBy puts null prices first. A price such as "4.99" sorts as 4.99f, while a
                // non-numeric one throws NumberFormatException, a subclass of
                // IllegalArgumentException that the catch below handles.
                recyclerView.adapter =
                    SubscriptionPlanAdapter(
                        vm.plans.sortedBy { it.price?.toFloat() },
                        this@SubscriptionPlanActivity
                    )
            }
        } catch (e: IllegalArgumentException) {
            // Any IllegalArgumentException raised during the query or sorting ends here, with the
            // same message and exit as an empty product list.
            Toast.makeText(
                this@SubscriptionPlanActivity,
                getString(com.ixvilio.orbitvpn.R.string.google_play_not_available),
                Toast.LENGTH_LONG
            ).show()
            finish()
        }
    }

    /**
     * Public entry that runs the private queryAvailableProducts on the given activity.
     */
    suspend fun fetchSubscriptionPlans(activity: SubscriptionPlanActivity) = activity.queryAvailableProducts()

    /**
     * A subscription bought earlier is acknowledged if needed and shown as a success; without one,
     * or without Play, there is nothing to restore.
     */
    private fun checkSubscriptionRecovery() {
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        billingClient.queryPurchasesAsync(params) { billingResult, purchases ->
            val purchase = purchases.firstOrNull { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            if (billingResult.responseCode != BillingResponseCode.OK || purchase == null) {
                runOnUiThread {
                    // Posted with runOnUiThread so the toast runs on the main thread whatever
                    // thread delivers the callback.
                    Toast.makeText(this, getString(com.ixvilio.orbitvpn.R.string.google_play_not_available), Toast.LENGTH_LONG).show()
                }
            } else if (purchase.isAcknowledged) {
                runOnUiThread(ShowSuccessRunnable(this))
            } else {
                // A purchased but unacknowledged subscription goes through the same
                // acknowledgement path as a new purchase.
                lifecycleScope.launch { handlePurchase(purchase) }
            }
        }
    }

    /**
     * Public overload that forwards to handlePurchase on the given activity.
     */
    suspend fun handlePurchase(purchase: Purchase, activity: SubscriptionPlanActivity) = activity.handlePurchase(purchase)

    /**
     * Runs on Dispatchers.IO and returns without action for pending or already acknowledged
     * purchases. Otherwise it acknowledges by purchase token, with the result delivered to
     * SubscriptionActivityListener.
     */
    suspend fun handlePurchase(purchase: Purchase) {
        withContext(Dispatchers.IO) {
            if (purchase.purchaseState == Purchase.PurchaseState.PENDING || purchase.isAcknowledged) {
                return@withContext
            }

            val token = purchase.purchaseToken
            val acknowledgePurchaseParams: AcknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(token)
                    .build()

            billingClient.acknowledgePurchase(
                acknowledgePurchaseParams,
                SubscriptionActivityListener(this@SubscriptionPlanActivity)
            )
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // billingClient is always assigned in onCreate, so the lateinit is set by this point.
        billingClient.endConnection()
    }

    /**
     * Queries details for the single tapped product; the response goes to
     * SubscriptionActivityListener rather than being handled here.
     */
    override fun purchaseSubscription(productId: String) {
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(
                ImmutableList.of(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                )
            )
            .build()

        billingClient.queryProductDetailsAsync(
            queryProductDetailsParams,
            SubscriptionActivityListener(this)
        )
    }

    /**
     * Declared last but initialized at construction, before onCreate passes it to the
     * BillingClient builder.
     */
    private val purchasesUpdatedListener = SubscriptionActivityListener(this)
}
