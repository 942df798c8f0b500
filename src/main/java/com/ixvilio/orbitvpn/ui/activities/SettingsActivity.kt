/*
 * Builds the settings screen. It forces the saved app language into the activity's context, may
 * show a banner ad, and fills each switch, the delay slider and the IP URL field from
 * SharedPreference, calling loadSettings before reading. Each control is then wired to
 * SettingsClickListener, SettingsCheckedListener or SettingsSliderListener, each given this
 * activity and an index. The three set…Enabled methods keep the dependent controls' enabled state
 * and alpha in line with the auto-change, ping test and network check settings. onCreate sets
 * every stored state before it attaches the change listeners.
 */
package com.ixvilio.orbitvpn.ui.activities

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.ixvilio.orbitvpn.R
import com.ixvilio.orbitvpn.databinding.ActivitySettingsBinding
import com.ixvilio.orbitvpn.utils.AppConstants
import com.ixvilio.orbitvpn.utils.SharedPreference
import java.util.Locale

class SettingsActivity : AppCompatActivity() {
    lateinit var binding: ActivitySettingsBinding
    /**
     * Runs before onCreate, so the language must be read from the incoming base context. The
     * default locale and a configuration context carrying the locale and its layout direction are
     * set up so that strings and layout resolve in the saved language.
     */
    override fun attachBaseContext(newBase: Context) {
        SharedPreference.getInstance.loadSettings(newBase)
        val appLanguage = SharedPreference.getInstance.getLanguage
        val newLocale = Locale(appLanguage)
        Locale.setDefault(newLocale)
        val res = newBase.resources
        val config: Configuration = res.configuration
        config.setLocale(newLocale)
        config.setLayoutDirection(newLocale)
        val newContext = newBase.createConfigurationContext(config)
        super.attachBaseContext(ContextWrapper(newContext))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A banner is built only when the app is not ad-free and ads are switched on; otherwise
        // the banner container is left as inflated.
        if (!AppConstants.isAdFree && AppConstants.shouldShowAds) {
            val adView = AdView(this)
            adView.setAdSize(AdSize.BANNER)
            // The alternate unit is used only when useAlternateAdUnit is "1" and only when its id is
            // non-empty; otherwise the main banner id is used.
            adView.adUnitId = if (AppConstants.useAlternateAdUnit == "1" && AppConstants.alternateBannerId.toString().isNotEmpty()) {
                AppConstants.alternateBannerId.toString()
            } else {
                AppConstants.bannerId.toString()
            }
            val adRequest: AdRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
            val bannerLayout = findViewById<FrameLayout>(R.id.banner_container)
            adView.adListener = object : AdListener() {
                // Clearing the container first means a repeated load still leaves exactly one
                // AdView in it.
                override fun onAdLoaded() {
                    bannerLayout.removeAllViews()
                    bannerLayout.addView(adView)
                }

                // Failed loads and the other ad events are ignored, so the container keeps
                // whatever it already held.
                override fun onAdFailedToLoad(errorCode: LoadAdError) {
                }

                override fun onAdOpened() {
                }

                override fun onAdClicked() {
                }

                override fun onAdClosed() {
                }

                override fun onAdImpression() {
                }
            }
        }
        // The shared listeners pick their action from the index passed in.
        binding.backButton.setOnClickListener(SettingsClickListener(this, 0))
        binding.fourthOptionLayout.setOnClickListener(SettingsClickListener(this, 2))
        binding.thirdOptionLayout.setOnClickListener(SettingsClickListener(this, 3))
        binding.firstOptionLayout.setOnClickListener(SettingsClickListener(this, 4))
        binding.secondOptionLayout.setOnClickListener(SettingsClickListener(this, 5))
        // Reloads the stored values through this activity's context before the switches are
        // filled.
        SharedPreference.getInstance.loadSettings(this)
        val autoChange: Boolean = SharedPreference.getInstance.getAutoChange
        binding.autoChangeSwitch.setChecked(autoChange)
        val allowBypass: Boolean = SharedPreference.getInstance.getAllowBypass
        binding.allowBypassSwitch.setChecked(allowBypass)
        val alwaysExpanded: Boolean = SharedPreference.getInstance.getListAlwaysExpanded
        binding.listAlwaysExpandedSwitch.setChecked(alwaysExpanded)
        val networkCheck: Boolean = SharedPreference.getInstance.getNetworkCheck
        binding.networkCheckSwitch.setChecked(networkCheck)
        val connectionReport: Boolean = SharedPreference.getInstance.getConnectionReport
        binding.connectionReportSwitch.setChecked(connectionReport)
        val pingTest: Boolean = SharedPreference.getInstance.getPingTest
        binding.pingTestSwitch.setChecked(pingTest)
        // The stored auto-connect value is used only in ad-free mode. Otherwise the switch is
        // disabled, dimmed to half alpha and forced off, whatever value is stored.
        if (AppConstants.isAdFree) {
            val autoConnect: Boolean = SharedPreference.getInstance.getAutoConnect
            binding.autoConnectSwitch.setChecked(autoConnect)
        } else {
            binding.autoConnectSwitch.setEnabled(false)
            binding.autoConnectTitleText.setAlpha(.5f)
            binding.autoConnectSummaryText.setAlpha(.5f)
            binding.autoConnectSwitch.setAlpha(.5f)
            binding.autoConnectSwitch.setChecked(false)
        }
        // The stored delay is placed into the formatted string, so a delay of 5 yields the
        // currently_s_seconds text with "5" in place.
        val text =
            getString(R.string.currently_s_seconds, SharedPreference.getInstance.getAutoChangeDelay.toString())
        binding.autoChangeDelayText.setText(text)
        val delay: Int = SharedPreference.getInstance.getAutoChangeDelay
        binding.autoChangeDelaySlider.setValue(delay.toFloat())
        // Order matters: setTextFieldsEnabled runs before setGroupEnabled, so the network check
        // state wins. For example, with ping test on and network check off, the IP URL field and
        // button are first enabled and then disabled again.
        setSliderEnabled(SharedPreference.getInstance.getAutoChange)
        setTextFieldsEnabled(SharedPreference.getInstance.getPingTest)
        setGroupEnabled(SharedPreference.getInstance.getNetworkCheck)
        // Listeners are attached only after every setChecked call above, so the initial states
        // never reach SettingsCheckedListener.
        binding.autoChangeSwitch.setOnCheckedChangeListener(SettingsCheckedListener(this, 0))
        binding.autoConnectSwitch.setOnCheckedChangeListener(SettingsCheckedListener(this, 1))
        binding.allowBypassSwitch.setOnCheckedChangeListener(SettingsCheckedListener(this, 2))
        binding.listAlwaysExpandedSwitch.setOnCheckedChangeListener(SettingsCheckedListener(this, 3))
        binding.networkCheckSwitch.setOnCheckedChangeListener(SettingsCheckedListener(this, 4))
        binding.connectionReportSwitch.setOnCheckedChangeListener(SettingsCheckedListener(this, 5))
        binding.pingTestSwitch.setOnCheckedChangeListener(SettingsCheckedListener(this, 6))
        binding.ipUrlButton.setOnClickListener(SettingsClickListener(this, 1))
        binding.autoChangeDelaySlider.addOnChangeListener(SettingsSliderListener(this))
    }

    /**
     * Only the slider itself is disabled; the whole delay layout is dimmed to show the state.
     */
    fun setSliderEnabled(enabled: Boolean) {
        binding.autoChangeDelaySlider.isEnabled = enabled
        if (enabled) {
            binding.autoChangeDelayLayout.alpha = 1.0f
        } else {
            binding.autoChangeDelayLayout.alpha = 0.5f
        }
    }

    /**
     * Disabling the network check also disables the ping test switch and the IP URL controls;
     * enabling it enables the IP URL controls only while the ping test is on.
     */
    fun setGroupEnabled(enabled: Boolean) {
        binding.networkCheckLayout.isEnabled = enabled
        binding.ipUrlEditText.isEnabled = enabled && binding.pingTestSwitch.isChecked
        binding.pingTestSwitch.isEnabled = enabled
        binding.ipUrlButton.isEnabled = enabled && binding.pingTestSwitch.isChecked
        if (enabled) {
            binding.networkCheckLayout.alpha = 1.0f
        } else {
            binding.networkCheckLayout.alpha = 0.5f
        }
    }

    /**
     * Each call reloads the settings and overwrites the IP URL field with the stored value, so any
     * unsaved text in the field is replaced. It does not consult the network check state;
     * setGroupEnabled applies that rule.
     */
    fun setTextFieldsEnabled(enabled: Boolean) {
        binding.ipUrlEditText.isEnabled = enabled
        binding.ipUrlButton.isEnabled = enabled
        SharedPreference.getInstance.loadSettings(this)
        val ipUrl: String = SharedPreference.getInstance.getIpUrl
        binding.ipUrlEditText.setText(ipUrl)
        if (enabled) {
            binding.ipUrlEditText.alpha = 1.0f
            binding.ipUrlButton.alpha = 1.0f
        } else {
            binding.ipUrlEditText.alpha = 0.5f
            binding.ipUrlButton.alpha = 0.5f
        }
    }
}
