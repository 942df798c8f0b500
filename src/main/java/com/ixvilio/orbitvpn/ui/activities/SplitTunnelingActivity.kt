/*
 * Lets the user pick which installed apps are kept out of the VPN tunnel. On first creation a
 * background coroutine scans installed packages into the ViewModel's app list, and a later rebuilt
 * screen reuses that list. A debounced search field and a hide-system-apps checkbox both feed
 * filterPackages, which stores the filtered list in the ViewModel and hands a copy to showPackages
 * to rebuild the adapter. Each app toggle updates the ViewModel's excluded set, writes it to
 * shared preferences and reloads the SharedPreference singleton. On first visit a help dialog is
 * shown, and a banner ad is loaded unless the user is premium or ads are off.
 */
package com.ixvilio.orbitvpn.ui.activities

import android.Manifest
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.ixvilio.orbitvpn.R
import com.ixvilio.orbitvpn.adapters.PackageAdapter
import com.ixvilio.orbitvpn.databinding.ActivitySplitTunnelingBinding
import com.ixvilio.orbitvpn.interfaces.PackageClickListener
import com.ixvilio.orbitvpn.models.AppInfo
import com.ixvilio.orbitvpn.ui.dialogs.HelpDialog
import com.ixvilio.orbitvpn.utils.AppConstants
import com.ixvilio.orbitvpn.utils.SharedPreference
import com.ixvilio.orbitvpn.viewmodels.SplitTunnelingViewModel
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The view binding is inflated in onCreate, so binding, adapter and sharedPreference must not be
 * read before onCreate has run.
 */
class SplitTunnelingActivity : AppCompatActivity() {
    internal lateinit var binding: ActivitySplitTunnelingBinding
    private lateinit var adapter: PackageAdapter
    private lateinit var installedPackages: List<ApplicationInfo>
    private lateinit var sharedPreference: SharedPreference
    /**
     * Read-only alias for the SharedPreference singleton, filled in onCreate.
     */
    internal val sp get() = sharedPreference
    private lateinit var viewModel: SplitTunnelingViewModel
    /**
     * The pending debounced search; each text change cancels it so only the newest query is
     * filtered.
     */
    private var searchJob: Job? = null

    /**
     * Receives toggles from PackageAdapter; isDisallowed is the app's state before the tap, so a
     * disallowed app is removed from the excluded set and an allowed one is added.
     */
    private val onPackageClickListener: PackageClickListener = object : PackageClickListener {
        override fun onPackageSelected(packageName: String, isDisallowed: Boolean) {
            if (isDisallowed) {
                viewModel.excludedApps.remove(packageName)
            } else {
                viewModel.excludedApps.add(packageName)
            }

            // The whole excluded set is written as a copy under DISALLOWED_PACKAGE, and then
            // loadAppFilterSettings is called so the singleton's cached settings are read again
            // after the write.
            val editor = this@SplitTunnelingActivity
                .getSharedPreferences("ORBIT_VPN", Context.MODE_PRIVATE).edit()
            editor.putStringSet("DISALLOWED_PACKAGE", viewModel.excludedApps.toSet())
            editor.apply()
            sharedPreference.loadAppFilterSettings(this@SplitTunnelingActivity)
        }
    }

    /**
     * Runs before onCreate, so settings are loaded straight from newBase to get the saved
     * language. The activity is then attached to a context whose configuration carries that locale
     * and its layout direction, so strings and right-to-left mirroring follow the in-app language
     * choice.
     */
    override fun attachBaseContext(newBase: Context) {
        SharedPreference.getInstance().loadSettings(newBase)
        val lang = SharedPreference.getInstance().language
        val locale = Locale(lang)
        Locale.setDefault(locale)
        val configuration = newBase.resources.configuration
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)
        val context = newBase.createConfigurationContext(configuration)
        super.attachBaseContext(ContextWrapper(context))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplitTunnelingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this).get(SplitTunnelingViewModel::class.java)

        binding.ivBack.setOnClickListener(SplitTunnelingClickListener(this, INITIAL_INDEX))

        val layoutManager =
            LinearLayoutManager(this@SplitTunnelingActivity, RecyclerView.VERTICAL, false)
        binding.rvApps.setLayoutManager(layoutManager)
        sharedPreference = SharedPreference.getInstance()
        sharedPreference.loadAppFilterSettings(this@SplitTunnelingActivity)
        // Seeds the ViewModel's excluded set from the saved disallowed packages, so the adapter
        // starts with the stored choices.
        viewModel.excludedApps.addAll(sharedPreference.disallowedPackages)
        binding.rvApps.itemAnimator = null
        sharedPreference.loadAppFilterSettings(this@SplitTunnelingActivity)

        // includedApps lives in the ViewModel, so after a configuration change the package scan is
        // skipped and the cached list is shown. The scan fills it on the main thread once done, and
        // stops with this screen, so a screen made during a scan scans again.
        if (viewModel.includedApps.size > INITIAL_INDEX) {
            // We have processed the list before
            binding.loadingIndicator.root.visibility = View.GONE
            showPackages(ArrayList(viewModel.includedApps))
        } else {
            lifecycleScope.launch(Dispatchers.Default) {
                // Code here will run on a background thread
                val apps = ArrayList<AppInfo>()
                // installedPackages is assigned here on the Default dispatcher, not on the main
                // thread.
                installedPackages = packageManager.getInstalledApplications(
                    PackageManager.GET_META_DATA
                )

                // An app is skipped when it lacks the INTERNET permission, runs as uid 0, or is
                // this app itself (packageName here is the activity's own package).
                for (i in installedPackages.indices) {
                    // Check permission for Internet access
                    if (!(
                        packageManager.checkPermission(
                                Manifest.permission.INTERNET,
                                installedPackages[i].packageName
                            ) == PackageManager.PERMISSION_GRANTED
                            ) // Filter out the 0 (root) system app-info
                        || installedPackages[i].uid == 0
                        // Filter out our self
                        || installedPackages[i].packageName == packageName
                    ) {
                        continue
                    }

                    // Label and icon are looked up again by package name; if the app was
                    // uninstalled since the list was taken the lookup throws
                    // NameNotFoundException, and that app is left out while the scan goes on.
                    try {
                        apps.add(
                            AppInfo(
                                packageManager.getApplicationLabel(
                                    packageManager.getApplicationInfo(
                                        installedPackages[i].packageName,
                                        PackageManager.GET_META_DATA
                                    )
                                ).toString(),
                                installedPackages[i].packageName,
                                packageManager.getApplicationIcon(installedPackages[i].packageName),
                                packageManager.getApplicationInfo(
                                    installedPackages[i].packageName, 0
                                ).let {
                                    // An app counts as a system app if it is built in or is an
                                    // update to a built-in app, which is what the hide-system-apps
                                    // checkbox filters on.
                                    it.flags and ApplicationInfo.FLAG_SYSTEM != 0 ||
                                        it.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP != 0
                                }
                            )
                        )
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }
                }

                if (apps.size > 1) {
                    // Sorts by appName with the String ordering, which is case-sensitive, so
                    // "Zoom" comes before "chrome".
                    apps.sortBy { it.appName }
                }

                // Switch to the main thread to update UI
                withContext(Dispatchers.Main) {
                    viewModel.includedApps.addAll(apps)
                    // A search typed during the scan is applied, trimmed as the search does; an
                    // empty query shows every app, still honouring the hide-system checkbox.
                    filterPackages(binding.etSearch.text.toString().trim())
                    binding.loadingIndicator.root.visibility = View.GONE
                }
            }
        }

        // The checkbox is set from the saved setting before its listener is attached, so this
        // initial set does not go through the listener.
        binding.cbHideSystemApps.isChecked = sharedPreference.hideSystemApps
        binding.cbHideSystemApps.setOnCheckedChangeListener(SettingsCheckedListener(this@SplitTunnelingActivity, 7))

        binding.loadingIndicator.root.setOnClickListener(CloseClickListener(1))

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Code to be executed when the text changes
                // Cancel the previous scheduled task if it exists
                searchJob?.cancel()
            }
            // lifecycleScope runs on the main thread, so filterPackages touches views safely.
            // Typing "m" then "a" quickly cancels the job for "m" and filters only "ma", 500 ms
            // after the last change.
            override fun afterTextChanged(s: Editable?) {
                searchJob = lifecycleScope.launch {
                    delay(500) // Delay for 500ms
                    val query = s.toString().trim()
                    filterPackages(query) // Call your filter function
                }
            }
        })

        binding.ivHelp.setOnClickListener(SplitTunnelingClickListener(this, 1))

        // Inserts the Alert dialog if it's first open
        if (sharedPreference.appFilterFirstOpen) {
            val helpDialog = HelpDialog(this)
            val title = getString(R.string.app_filter_system_apps)
            val description = getString(R.string.app_filter_over_screen)
            helpDialog.showHelp(title, description)

            SharedPreference.putBoolean(
                this@SplitTunnelingActivity, "APP_FILTER_FIRST_OPEN", false
            )
        }

        // Check Ads
        if (!AppConstants.isPremium && AppConstants.isAdsEnabled) {
            val mAdView = AdView(this)
            mAdView.setAdSize(AdSize.BANNER)
            // The alternate banner ID is used only when bannerSource is "1" and that ID is
            // non-empty; otherwise the default banner ID is used.
            val adUnitId: String = if (AppConstants.bannerSource == "1" &&
                AppConstants.alternateBannerId.toString().isNotEmpty()
            ) {
                AppConstants.alternateBannerId.toString()
            } else {
                AppConstants.bannerId.toString()
            }
            mAdView.setAdUnitId(adUnitId)
            val adRequest = AdRequest.Builder().build()
            mAdView.loadAd(adRequest)
            val frameLayout = findViewById<FrameLayout>(R.id.adBanner)

            // Set the AdListener
            mAdView.setAdListener(object : AdListener() {
                // The banner is put into the frame only once an ad has loaded, and the frame is
                // cleared first so it holds just this banner; if loading fails the frame is left
                // unchanged.
                override fun onAdLoaded() {
                    // Ad loaded successfully
                    frameLayout.removeAllViews()
                    frameLayout.addView(mAdView)
                }
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // Ad failed to load
                }
                override fun onAdOpened() {
                    // Ad opened (user clicked on it)
                }
                override fun onAdClicked() {
                    // Ad clicked (user clicked on it)
                }
                override fun onAdImpression() {
                    // Ad impression recorded (when the ad is shown)
                }
                override fun onAdClosed() {
                    // Ad closed (user closed the ad)
                }
            })
        }
    }

    /**
     * The match is a case-insensitive substring test, so "MAP" matches "Maps", and an empty query
     * matches every name because every string contains "". With the checkbox on, system apps are
     * dropped as well.
     */
    internal fun filterPackages(query: String) {
        viewModel.selectedApps = if (binding.cbHideSystemApps.isChecked) {
            // Hide System apps
            viewModel.includedApps.filter { app ->
                !app.isSystemApp && app.appName.contains(query, true)
            } as ArrayList<AppInfo>
        } else {
            if (query.isNotEmpty()) {
                viewModel.includedApps.filter { app -> app.appName.contains(query, true) } as ArrayList<AppInfo>
            } else {
                // With no filter in force this is the ViewModel's own list, not a copy, so
                // selectedApps and includedApps are the same object here.
                viewModel.includedApps
            }
        }

        // A fresh copy goes to the adapter, so later changes to the ViewModel lists do not alter
        // what it shows.
        showPackages(ArrayList(viewModel.selectedApps))
    }

    /**
     * A new adapter is built on every call rather than updating the old one. The empty-state view
     * is shown only when the list has zero entries.
     */
    private fun showPackages(selectedApps: ArrayList<AppInfo>) {
        binding.llEmpty.visibility =
            if (selectedApps.size == INITIAL_INDEX) View.VISIBLE else View.GONE
        adapter = PackageAdapter(selectedApps, onPackageClickListener, viewModel)
        binding.rvApps.adapter = adapter
        adapter.notifyItemRangeChanged(0, selectedApps.size)
    }

    companion object {
        private const val INITIAL_INDEX = 0
    }
}
