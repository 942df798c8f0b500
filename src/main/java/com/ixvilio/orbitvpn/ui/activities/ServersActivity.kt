/*
 * Shows the server list screen: basic and premium servers in two ViewPager2 tabs, a search box
 * that filters the server data held by the view model, and a banner ad for users without an
 * unlocked app. attachBaseContext applies the stored language before any view exists. onCreate
 * then inflates the layout, wires up the tabs and search, and keeps a loading dialog up until the
 * interstitial flow reports back. The banner is placed on screen only after it has loaded.
 */
package com.ixvilio.orbitvpn.ui.activities

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ixvilio.orbitvpn.R
import com.ixvilio.orbitvpn.databinding.ActivityServersBinding
import com.ixvilio.orbitvpn.ui.fragments.AdvanceServersFragment
import com.ixvilio.orbitvpn.ui.fragments.BasicServersFragment
import com.ixvilio.orbitvpn.utils.AdMethod
import com.ixvilio.orbitvpn.utils.AppConstants
import com.ixvilio.orbitvpn.utils.SharedPreference
import com.ixvilio.orbitvpn.viewmodels.ServersViewModel
import ph.talrenor.materialloadingindicator.MaterialCircularIndicator
import java.util.Locale

class ServersActivity : AppCompatActivity() {
    lateinit var viewModel: ServersViewModel
    lateinit var binding: ActivityServersBinding
    lateinit var loadingIndicator: MaterialCircularIndicator

    companion object {
        /**
         * Index of the tab selected on open; 0 is the first tab added, the basic servers list.
         */
        const val INITIAL_TAB = 0
    }

    /**
     * fragments and titles are parallel lists: the title at index i labels the page built from
     * fragments[i], so both must be appended together and in the same order.
     */
    class AdapterTabPager(activity: ServersActivity) : FragmentStateAdapter(activity) {
        val fragments = ArrayList<Fragment>()
        val titles = ArrayList<String>()

        override fun getItemCount(): Int = fragments.size

        /**
         * Returns the instance built in onCreate rather than a new one, so each position is backed
         * by the fragment object the activity created.
         */
        override fun createFragment(position: Int): Fragment = fragments[position]
    }

    override fun attachBaseContext(newBase: Context) {
        SharedPreference.getInstance().loadSettings(newBase)

        // The language is read only after loadSettings has filled the singleton from newBase; the
        // same locale sets both the text language and, through setLayoutDirection, left-to-right
        // or right-to-left layout.
        val locale = Locale(SharedPreference.getInstance().language)
        Locale.setDefault(locale)

        val config = newBase.resources.configuration
        config.setLocale(locale)
        config.setLayoutDirection(locale)
        // The configured context has to be installed before onCreate, so that every resource
        // lookup in this activity uses the chosen language.
        super.attachBaseContext(ContextWrapper(newBase.createConfigurationContext(config)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityServersBinding.inflate(layoutInflater)
        setContentView(binding.root)
        loadingIndicator = MaterialCircularIndicator(this)

        SharedPreference.getInstance().loadSettings(this)

        viewModel = ViewModelProvider(this).get(ServersViewModel::class.java)

        val imgBack: ImageView = findViewById(R.id.imgBack)
        imgBack.setOnClickListener(ServersClickListener(this, 0))

        val adapter = AdapterTabPager(this)
        adapter.fragments.add(BasicServersFragment())
        adapter.titles.add(getString(R.string.basic_servers))
        adapter.fragments.add(AdvanceServersFragment())
        adapter.titles.add(getString(R.string.premium_servers))

        binding.imgClearSearch.setOnClickListener(ServersClickListener(this, 1))
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                viewModel.serversLiveData.filterServers(editable.toString())
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // onTextChanged runs before afterTextChanged for each edit, so any pending refresh
                // job is cancelled before the new filter is applied.
                viewModel.refreshJob?.cancel()
            }
        })

        binding.viewPager.adapter = adapter
        binding.viewPager.currentItem = INITIAL_TAB

        TabLayoutMediator(binding.tabs, binding.viewPager) { tab: TabLayout.Tab, i: Int -> tab.text = adapter.titles[i] }.attach()

        val adMethod = AdMethod()
        adMethod.context = this
        // The dialog is shown before the interstitial request and is dismissed only from
        // onPlanFetchComplete.
        loadingIndicator.dialog.show()
        adMethod.showInterstitial(object : AdMethod.OnPlanListener {
            override fun onPlanFetchComplete() {
                loadingIndicator.dialog.dismiss()
            }
        })

        // check if user has purchased a premium plan
        // if not show a banner Ad
        if (!AppConstants.isAppUnlocked && AppConstants.isAppAdAvailable) {
            val adView = AdView(this)
            adView.setAdSize(AdSize.BANNER)

            // Start loading the ad in the background.
            val adUnitId = if (AppConstants.useAlternateAdUnit == "1" && (AppConstants.alternateBannerId.toString().isNotEmpty())) {
                AppConstants.alternateBannerId.toString()
            } else {
                AppConstants.ADMOB_MAIN_BANNER_ID.toString()
            }
            adView.adUnitId = adUnitId
            val adRequest = AdRequest
                .Builder()
                .build()
            adView.loadAd(adRequest)
            val adContainerView = findViewById<FrameLayout>(R.id.adView)
            adView.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    // Clearing first keeps exactly one ad inside the container; nothing is added
                    // until a load succeeds, so a failed load leaves the container as it was.
                    adContainerView.removeAllViews()
                    adContainerView.addView(adView)
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {}
                override fun onAdImpression() {}
                override fun onAdClicked() {}
                override fun onAdOpened() {}
                override fun onAdClosed() {}
            }
        }
    }
}
