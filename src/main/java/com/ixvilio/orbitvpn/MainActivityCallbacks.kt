/*
 * Bundles several callback interfaces into one object, all working on a shared MainActivity
 * instance. A mode number picks the branch only in onActivityResult and onFailure. The
 * activity-result path covers the notification permission answer (mode 0), the VPN consent result
 * (mode 2) and otherwise a chosen server, which updates the view model and then either reconnects
 * or starts the VPN. The other handlers respond to ad consent, the billing purchase query, drawer
 * navigation and completion of the anonymous sign-in task.
 */
package com.ixvilio.orbitvpn

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.Log
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.navigation.NavigationView
import com.google.android.ump.FormError
import com.ixvilio.orbitvpn.ui.activities.CloseClickListener
import com.ixvilio.orbitvpn.ui.activities.FaqActivity
import com.ixvilio.orbitvpn.ui.activities.PrivacyPolicyActivity
import com.ixvilio.orbitvpn.ui.activities.ServersActivity
import com.ixvilio.orbitvpn.ui.activities.SettingsActivity
import com.ixvilio.orbitvpn.ui.activities.SplitTunnelingActivity
import com.ixvilio.orbitvpn.ui.activities.SubscriptionPlanActivity
import com.ixvilio.orbitvpn.ui.activities.TermsOfServiceActivity
import com.ixvilio.orbitvpn.ui.activities.WhyAdsActivity
import com.ixvilio.orbitvpn.utils.AppConstants
import com.ixvilio.orbitvpn.utils.GoogleMobileAdsConsentManager
import app.ui.packages.MultiActionClickListener
import kotlin.jvm.internal.Ref
import java.util.Random

/**
 * The object passed to onActivityResult must match the mode: a Boolean for mode 0 and an
 * ActivityResult for every other mode, or the casts throw ClassCastException.
 */
class MainActivityCallbacks(val activity: MainActivity, private val mode: Int) :
    NavigationView.OnNavigationItemSelectedListener, ActivityResultCallback<Any>, OnFailureListener, OnCompleteListener<Any>, GoogleMobileAdsConsentManager.OnConsentGatheringCompleteListener,
    PurchasesResponseListener {

    override fun onActivityResult(o: Any) {
        when (mode) {
            0 -> {
                val isGranted = o as Boolean
                // A granted permission needs no further step, so only a denial is handled.
                if (!isGranted) {
                    // When the system asks for a rationale, a full-screen custom dialog is shown;
                    // otherwise a standard alert offers to open the app settings.
                    if (activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                        // The rationale dialog is skipped while the activity is finishing.
                        if (!activity.isFinishing) {
                            // A bound reference to the activity's permission launcher is passed,
                            // with the dialog, to the continue button's listener.
                            val launcher = activity::launchNotificationPermission

                            val dialog = Dialog(activity)
                            dialog.setContentView(R.layout.permission_layout)
                            // Match-parent size and a transparent window background let the layout
                            // draw its own full-screen overlay.
                            dialog.window?.setLayout(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                            dialog.window?.setBackgroundDrawable(
                                ColorDrawable(
                                    ContextCompat.getColor(
                                        activity, android.R.color.transparent
                                    )
                                )
                            )
                            // Back presses and outside touches do not close the dialog, so closing
                            // depends on the listeners set below.
                            dialog.setCanceledOnTouchOutside(false)
                            dialog.setCancelable(false)
                            dialog.show()

                            val continueButton: MaterialButton =
                                dialog.findViewById(R.id.enablealwaysbtn)
                            val clsBtn: ConstraintLayout = dialog.findViewById(R.id.mainMenuClsBtn)
                            val menuOverlay: ConstraintLayout =
                                dialog.findViewById(R.id.menuOverlay)

                            continueButton.setOnClickListener(
                                MultiActionClickListener(
                                    3, launcher, dialog
                                )
                            )
                            // The close button and the overlay share the same CloseClickListener
                            // mode.
                            clsBtn.setOnClickListener(CloseClickListener(2))
                            menuOverlay.setOnClickListener(CloseClickListener(2))
                        }
                    } else {
                        val builder = MaterialAlertDialogBuilder(activity)
                        val title = activity.getString(R.string.notification_title)
                        builder.setTitle(title)
                        builder.setMessage(activity.getString(R.string.notification_message))
                        val positiveClickListener = AppSettingsClickListener(activity)
                        builder.setPositiveButton(
                            "Open Settings",
                            positiveClickListener
                        )
                        // A null listener means Later just dismisses the alert.
                        builder.setNegativeButton("Later", null)
                        builder.create().show()
                    }
                }
            }

            // RESULT_OK means consent was given and the flow continues into prepareVpn; any other
            // code shows the login error and reports DISCONNECTED.
            2 -> {
                val result = o as ActivityResult
                if (result.resultCode == Activity.RESULT_OK) {
                    activity.prepareVpn()
                } else {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.login_error),
                        Toast.LENGTH_LONG
                    ).show()
                    activity.onStateChanged("DISCONNECTED")
                }
            }

            else -> {
                // Any other mode reads a server choice from the result's COUNTRY_NAME, CITY_NAME,
                // PREMIUM and SERVER extras.
                val result = o as ActivityResult
                activity.let {
                    val data = result.data
                    // A cancelled result, or one without data, changes nothing.
                    if (data != null && result.resultCode == Activity.RESULT_OK) {
                        // The string template turns a missing extra into the text null rather than
                        // an empty string, so the country check below is true only for an extra
                        // that is present and empty.
                        it.viewModel.country = "${data.getStringExtra("COUNTRY_NAME")}"
                        it.viewModel.city = "${data.getStringExtra("CITY_NAME")}"
                        it.viewModel.duration = "${data.getStringExtra("PREMIUM")}"
                        it.viewModel.ipAddress = "${data.getStringExtra("SERVER")}"
                        // An empty country name makes the code pick a random favorite in place of
                        // a named server.
                        if (it.viewModel.country == "") {
                            try {
                                // If there are no favorites, nothing happens: there is no location
                                // update and no connect.
                                if (it.viewModel.favorites.size > 0) {
                                    // nextInt(size) returns 0 up to size minus 1; with three
                                    // favorites the index is 0, 1 or 2.
                                    val i = Random().nextInt(it.viewModel.favorites.size)
                                    it.viewModel.country = it.viewModel.favorites[i].countryName!!
                                    it.viewModel.city = it.viewModel.favorites[i].cityName!!
                                    it.viewModel.duration = it.viewModel.favorites[i].premium!!
                                    it.updateLocation(
                                        it.viewModel.country,
                                        it.viewModel.city,
                                        it.viewModel.duration
                                    )
                                    // While connected, the location change goes through a
                                    // disconnect: disconnectRequested is set before the thread
                                    // stops, and the button shows the connect label. Otherwise the
                                    // VPN is prepared directly. Both paths start the force-stop
                                    // timer and clear countries first.
                                    if (it.viewModel.status == "CONNECTED") {
                                        it.startForceStopTimer()
                                        it.countries.clear()
                                        it.disconnectRequested = true
                                        it.stopVpnThread()
                                        it.logMessage(it.getString(R.string.changing_location))
                                        it.binding.downloadText.text =
                                            it.getString(R.string.log_btn_connect)
                                    } else {
                                        it.startForceStopTimer()
                                        it.countries.clear()
                                        it.prepareVpn()
                                    }
                                }
                            } catch (e: IndexOutOfBoundsException) {
                                Toast.makeText(
                                    it.activityContext, it.getString(R.string.error_location),
                                    Toast.LENGTH_LONG
                                ).show()
                                it.restartActivity()
                            }
                        } else if (AppConstants.SERVER_LIST.size > 0) {
                            try {
                                if (it.viewModel.status == "CONNECTED") {
                                    it.startForceStopTimer()
                                    it.countries.clear()
                                    it.disconnectRequested = true
                                    it.stopVpnThread()
                                    it.logMessage(
                                        it.getString(R.string.changing_location)
                                    )
                                    it.binding.downloadText.text =
                                        it.getString(R.string.log_btn_connect)
                                } else {
                                    it.startForceStopTimer()
                                    it.countries.clear()
                                    it.prepareVpn()
                                }
                            } catch (e: IndexOutOfBoundsException) {
                                Toast.makeText(
                                    it.activityContext, it.getString(R.string.error_location),
                                    Toast.LENGTH_LONG
                                ).show()
                                it.restartActivity()
                            }
                        } else {
                            // An empty server list is reported as no internet, both as a
                            // notification and in the log.
                            val internet = it.getString(R.string.no_internet)
                            it.animate.showNotification(internet, false)
                            it.logMessage(internet)
                        }
                    }
                }
            }
        }
    }

    /**
     * A consent error is only logged; ads are still initialized whenever the consent information
     * allows ad requests.
     */
    override fun onConsentGatheringComplete(error: FormError?) {
        if (error != null) Log.d("Error", "${error.errorCode}: ${error.message}")

        // Consent has been gathered.
        if (activity.googleMobileAdsConsentManager.consentInformation.canRequestAds()) {
            activity.initializeMobileAdsSdk()
        }
    }

    /**
     * Counts the acknowledged purchases. PREMIUM is true when that count is at least one or
     * CACHED_VERSION equals "0"; for example, two purchases with one acknowledged give a count of
     * 1 and PREMIUM true.
     */
    override fun onQueryPurchasesResponse(
        billingResult: BillingResult, purchaseList: MutableList<Purchase>,
    ) {
        // Shared with the UI-thread runnable below
        val allActiveSubs = Ref.IntRef()
        if (purchaseList.size > 0) {
            // Unacknowledged purchases are skipped and do not count toward premium.
            for (p in purchaseList) {
                if (p.isAcknowledged) {
                    allActiveSubs.element++
                }
            }
        }
        // PREMIUM is assigned before the UI-thread action is posted, and the count holder is
        // handed to that action.
        AppConstants.PREMIUM = allActiveSubs.element > 0 || AppConstants.CACHED_VERSION == "0"
        activity.runOnUiThread(PurchasesCheckedAction(activity, allActiveSubs))
    }

    /**
     * Unchecks the item so the drawer keeps no selection, then starts the screen matching the id.
     * It always closes the drawer and returns true to consume the event; an unknown id only closes
     * the drawer.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        menuItem.setChecked(false)
        when (menuItem.getItemId()) {
            R.id.nav_splittunneling -> {
                activity.startActivity(Intent(activity, SplitTunnelingActivity::class.java))
            }

            R.id.nav_settings -> {
                activity.startActivity(Intent(activity, SettingsActivity::class.java))
            }

            R.id.nav_upgrade -> {
                activity.startActivity(Intent(activity, SubscriptionPlanActivity::class.java))
            }

            R.id.nav_why -> {
                activity.startActivity(Intent(activity, WhyAdsActivity::class.java))
            }

            // The store app is tried first, with the browser URL as the fallback when no store can
            // handle the intent.
            R.id.nav_rateus -> {
                try {
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activity.packageName)
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)
                        )
                    )
                }
            }

            // A plain-text message with the listing link is sent through a chooser titled Share
            // To:.
            R.id.nav_share -> {
                val sharingIntent = Intent()
                sharingIntent.setAction(Intent.ACTION_SEND)
                sharingIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "Hey! Check out this VPN: https://play.google.com/store/apps/details?id=" + activity.packageName
                )
                sharingIntent.type = "text/plain"
                activity.startActivity(
                    Intent.createChooser(
                        sharingIntent, "Share To:"
                    )
                )
            }

            R.id.nav_privacy -> {
                activity.startActivity(Intent(activity, PrivacyPolicyActivity::class.java))
            }

            R.id.nav_tos -> {
                activity.startActivity(Intent(activity, TermsOfServiceActivity::class.java))
            }

            R.id.nav_faq -> {
                activity.startActivity(Intent(activity, FaqActivity::class.java))
            }

            // The server list is started through vpnResultLauncher, so its result comes back
            // through that launcher's callback rather than through startActivity.
            R.id.nav_server -> {
                val intent = Intent(activity, ServersActivity::class.java)
                val launcher = activity.vpnResultLauncher
                launcher.launch(intent)
            }
        }
        // The drawer closes with animation after any activity has been started.
        activity.binding.drawerLayout.closeDrawer(GravityCompat.START, true)
        return true
    }

    /**
     * On success the countries are loaded. On failure the status shows an authentication error and
     * an error dialog appears, or the activity restarts if it is already finishing.
     */
    override fun onComplete(task: Task<Any>) {
        if (task.isSuccessful) {
            Log.d(TAG, "signInAnonymously:success")
            activity.logMessage(activity.getString(R.string.anonymous_sign_in_success))
            activity.loadCountries()
        } else {
            Log.e(TAG, "signInAnonymously:failure", task.exception)
            activity.logMessage(activity.getString(R.string.anonymous_sign_in_failed))
            activity.updateStatus(activity.getString(R.string.authentication_failed))
            if (!activity.isFinishing) {
                activity.errorDialog.showError(activity.getString(R.string.error_dialog_message))
            } else {
                activity.restartActivity()
            }
        }
    }

    /**
     * Modes 1 and 5 behave the same: they log the error, then show the error dialog or restart a
     * finishing activity. Any other mode treats the failure as a lost connection and shows a
     * notification, sets DISCONNECTED and logs it.
     */
    override fun onFailure(e: Exception) {
        when (mode) {
            1 -> {
                Log.e(TAG, "get failed with ", e)
                if (!activity.isFinishing) {
                    activity.errorDialog.showError(activity.getString(R.string.error_dialog_message))
                } else {
                    activity.restartActivity()
                }
            }

            5 -> {
                Log.e(TAG, "get failed with ", e)
                if (!activity.isFinishing) {
                    activity.errorDialog.showError(activity.getString(R.string.error_dialog_message))
                } else {
                    activity.restartActivity()
                }
            }

            else -> {
                activity.let {
                    it.animate.showNotification(it.getString(R.string.connection_lost), false)
                    it.onStateChanged("DISCONNECTED")
                    it.logMessage(it.getString(R.string.request_failed_disconnected))
                }
            }
        }
    }
    companion object {
        /**
         * This log tag is shared by the sign-in and failure log calls.
         */
        private const val TAG: String = "CHECKLOADING"
    }
}
