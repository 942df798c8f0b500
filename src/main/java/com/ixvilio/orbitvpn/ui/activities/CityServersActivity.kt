/*
 * Lists the servers of one city, chosen by the COUNTRY and CITY intent extras, and shows a banner
 * ad to users who are not premium. onCreate maps the country name to a code and filters the shared
 * Global.items by that code and the city. It shuffles the result and passes it, with the country's
 * flag, to CityServersAdapter. This activity is passed to the adapter as its click listener, and
 * both listener methods have empty bodies.
 */
package com.ixvilio.orbitvpn.ui.activities

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.ixvilio.orbitvpn.R
import com.ixvilio.orbitvpn.adapters.CityServersAdapter
import com.ixvilio.orbitvpn.databinding.ActivityCityServersBinding
import com.ixvilio.orbitvpn.interfaces.ItemServerClickListener
import com.ixvilio.orbitvpn.utils.AppConstants
import com.ixvilio.orbitvpn.utils.CountryCodes
import com.ixvilio.orbitvpn.utils.Global
import com.ixvilio.orbitvpn.utils.Util
import com.ixvilio.squareflagselector.SquareFlagSelector
import java.util.Collections

class CityServersActivity : AppCompatActivity(), ItemServerClickListener {
    private lateinit var binding: ActivityCityServersBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCityServersBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnBack.setOnClickListener(View.OnClickListener {
            onBackPressed()
        })

        val country = intent.getStringExtra("COUNTRY")
        val city = intent.getStringExtra("CITY")

        binding.txtCityName.text = city


        // Requires both extras and a country name that maps to a code: each !! throws
        // NullPointerException when its value is null.
        var filteredServerData =
            Util.filterServers(Global.items, CountryCodes().getCountryCode(country!!)!!, city!!)
        // Shuffles in place, so the list shows in a new random order each time the activity is
        // created; this needs a list that supports element replacement.
        Collections.shuffle(filteredServerData)

        val flagResId = SquareFlagSelector.getFlag(CountryCodes().getCountryCode(country))
        val adapter = CityServersAdapter(
            filteredServerData,
            flagResId,
            this
        )
        binding.rvServers.setAdapter(adapter)
        binding.rvServers.layoutManager = LinearLayoutManager(this)


        if (!AppConstants.isPremiumUser) {
            if (AppConstants.isBannerEnabled) {
                val adView = AdView(this)
                adView.setAdSize(AdSize.BANNER)
                // The alternate unit is used only when useAlternateAdUnit is "1" and
                // alternateBannerId is non-empty; for example, a flag of "1" with an empty
                // alternate id falls back to bannerId.
                adView.adUnitId =
                    if ((AppConstants.useAlternateAdUnit == "1") && (AppConstants.alternateBannerId.toString().length > 0)) AppConstants.alternateBannerId.toString() else AppConstants.bannerId.toString()
                val adRequest = AdRequest.Builder().build()
                adView.loadAd(adRequest)

                val adBanner = findViewById<FrameLayout>(R.id.adBanner)

                // The banner enters the layout only once a load succeeds: removeAllViews first
                // clears whatever adBanner held, and a failed load leaves the container untouched.
                adView.adListener = object : AdListener() {
                    override fun onAdLoaded() {
                        adBanner.removeAllViews()
                        adBanner.addView(adView)
                    }

                    override fun onAdFailedToLoad(i: LoadAdError) {}
                    override fun onAdOpened() {}
                    override fun onAdClicked() {}
                    override fun onAdClosed() {}
                    override fun onAdImpression() {
                    }
                }
            }
        }
    }

    override fun onServerSelected(countryName: String, cityName: String, premium: String) {
    }

    override fun onPositionClick(position: Int) {
    }
}
