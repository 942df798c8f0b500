package com.ixvilio.orbitvpn

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.net.VpnService
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.animation.Animation
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.firebase.firestore.FirebaseFirestore
import com.ixvilio.orbitvpn.databinding.ActivityMainBinding
import com.ixvilio.orbitvpn.models.City
import com.ixvilio.orbitvpn.utils.Anim
import com.ixvilio.orbitvpn.utils.AppConstants
import com.ixvilio.orbitvpn.utils.SharedPreference
import com.ixvilio.orbitvpn.utils.Util
import com.ixvilio.orbitvpn.viewmodels.MainViewModel
import java.util.Locale
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Main screen: owns the connection card, power button and server selection, and starts the first
 * connection attempt once the stored or listed city is shown.
 */
class MainActivity : AppCompatActivity() {

	private val openVpnApi: OpenVpnApi by lazy { OpenVpnApi(this) }
	/**
	 * Read once on first access; later writes to SAVED_COUNTRIES are not seen through this
	 * property.
	 */
	private val savedServers: Set<String>? by lazy { sP.getStringSet(AppConstants.SAVED_COUNTRIES, null) }
	private val isDarkMode: Boolean by lazy { Util.isDarkMode(this@MainActivity) }

	lateinit var animate: Anim
	lateinit var viewModel: MainViewModel
	private lateinit var sP: SharedPreferences
	lateinit var binding: ActivityMainBinding
	private lateinit var alertDialog: Dialog
	private var activityContext: Context? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		binding = ActivityMainBinding.inflate(layoutInflater)
		animate = Anim(binding)
		setContentView(binding.root)
		activityContext = this@MainActivity

		viewModel = ViewModelProvider(this)[MainViewModel::class.java]
		sP = getSharedPreferences(AppConstants.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE)

		binding.apply {
			setSupportActionBar(tb)

			ActionBarDrawerToggle(this@MainActivity, drawerLayout, tb, R.string.navigation_drawer_open, R.string.navigation_drawer_close).apply {
				drawerLayout.addDrawerListener(this)
				syncState()
			}

			connectionCard.setOnClickListener {
				navigationMenu.visibility = GONE
				loadingProgress.visibility = GONE
				powerButton.setImageDrawable(ContextCompat.getDrawable(this@MainActivity, R.drawable.button_off))
				pulseAnim.setRepeatCount(Animation.INFINITE)
				pulseAnim.startAnimation(pulse)
				powerButton.startAnimation(rotate)
				(viewModel.status == AppConstants.VPN_CONNECTED).whatIf({
					(sP.autoConnect && AppConstants.cityList.size > 1).whatIf({ startAutoConnectTimer(60000) }, {
						CoroutineScope(Dispatchers.IO).launch { viewModel.disconnect(openVpnApi) }
					})
				}, {
					startAutoConnectTimer(60000)
				})
			}

			// Returns true only when connected, which consumes the long press; the connection
			// count is stopped before the logs button can appear.
			powerButton.setOnLongClickListener { (viewModel.status == AppConstants.VPN_CONNECTED).also { if (it) stopConnectionCount() }.whatIf({ statusDetail.visibility == VISIBLE && logsBtn.visibility == GONE }, { logsBtn.visibility = VISIBLE }) }
			statusDetail.setOnClickListener(actionClickListener(0))
			logsBtn.setOnClickListener(actionClickListener(0))
			speedCard.setOnClickListener(actionClickListener(1))
			// Action 3 only opens the server list while the list is non-empty and the connection
			// card is hidden.
			serverLayout.setOnClickListener(actionClickListener(3))
			menuImg.setOnClickListener(actionClickListener(4))
		}

		CoroutineScope(Dispatchers.IO).launch {
			// Set from the ad callbacks only, so it stays null while the coroutine continues; the
			// ad is shown inside onAdLoaded, not here.
			var bootAd: InterstitialAd? = null
			(!sP.purchasePremium).whatIf({
				InterstitialAd.load(
					this@MainActivity,
					AppConstants.INTERSTITIAL_AD_UNIT_ID,
					AdRequest.Builder().build(),
					object : InterstitialAdLoadCallback() {
						override fun onAdFailedToLoad(loadAdError: LoadAdError) {
							Log.e(AppConstants.LOG_TAG, loadAdError.toString())
							bootAd = null
						}

						override fun onAdLoaded(interstitialAd: InterstitialAd) {
							Log.d(AppConstants.LOG_TAG, "On Boot interstitial Ad was loaded.")
							bootAd = interstitialAd
							// Premium status is checked again at load time, since it may change
							// after the request was sent.
							if (!AppConstants.isPremium) {
								interstitialAd.show(this@MainActivity)
							}
						}
					}
				)
			})

			withContext(Dispatchers.Main) {
				// A stored server wins and replaces the whole city list with that single decoded
				// city; selectedCity is assumed present whenever SERVER exists.
				if (sP.hasExtra(AppConstants.SERVER)) {
					Json.decodeFromString<City>(sP.selectedCity!!).apply { AppConstants.cityList = mutableListOf(this) }
				} else if (AppConstants.cityList.isNotEmpty() && (viewModel.status == AppConstants.VPN_DISCONNECTED || AppConstants.cityList[0].openVPN == "")) {
					AppConstants.cityList[0]
				} else {
					// Nothing to show, so the header and saved-country steps are skipped, but
					// vpnStart below still runs.
					return@withContext
				}.apply {
					viewModel.country = ipCountry
					binding.serverCountry.setText(ipCaption)
					ipCode.lowercase(Locale.getDefault()).run {
						// Flag keys are lower-case country codes; an unknown code falls back to
						// the Danish flag.
						binding.serverFlag.setImageDrawable(ContextCompat.getDrawable(this@MainActivity, flagsMap.getOrDefault(this, R.drawable.flag_dk)))
					}

					(sP.saveCountries).whatIf({
						savedServers?.run {
							sP.edit()?.apply {
								// A city already in the saved set clears both saved keys;
								// otherwise the country is fetched from the server files.
								if (this@run.contains(Json.encodeToString(this@apply))) {
									remove(AppConstants.SAVED_COUNTRIES)
									remove(AppConstants.SENT_ATTACHMENT)
								} else {
									retrieveCountryFromServerFiles()
								}
								apply()
							}
						} ?: retrieveCountryFromServerFiles()
					})
				}
			}
			vpnStart()
		}
	}

	private fun prepareVpn() {
		CoroutineScope(Dispatchers.IO).launch {
			var errorMessage = ""
			// The network and ping checks run on IO; any failure leaves errorMessage non-empty and
			// ends in the DISCONNECTED branch.
			if (SharedPreference.getInstance().networkCheck) {
				if (!isNetworkAvailable()) {
					errorMessage = getString(R.string.no_network_found)
				} else if (SharedPreference.getInstance().pingTest) {
					withContext(Dispatchers.Main) { prepareVpnCheck(this@MainActivity) }
					Util().pingTest(this@MainActivity, SharedPreference.getInstance().ipUrl).whatIf({ logMessage(getString(R.string.network_status, getString(R.string.connection_established))) }, {
						logMessage(getString(R.string.network_status, getString(R.string.no_connection)))
						errorMessage = getString(R.string.connection_error)
					})
				}
			}
			withContext(Dispatchers.Main) {
				(errorMessage == "").whatIf({
					// A non-null intent means VPN permission is still needed; the launcher takes
					// over and no connection is started here.
					VpnService.prepare(activityContext)?.run { vpnPrepareLauncher.launch(this) } ?: if (serverList.size == 0) {
						binding.downloadText.setText(getString(R.string.retrieving_servers))
						logMessage(getString(R.string.getting_server_files))
						// The Firestore document id is the current country; each field key becomes
						// one City.
						FirebaseFirestore.getInstance().collection("servers").document(viewModel.country).get().addOnSuccessListener { documentSnapshot ->
							lifecycleScope.launch(Dispatchers.IO) {
								(documentSnapshot?.exists() == true).whatIfSuccess({
									val status = viewModel.status
									(documentSnapshot.data?.map { City(it.key, status, serverCountry.contentEquals(binding.serverCountry.text.toString(), true)) } ?: emptyList())
									.sortedBy { it.ipCaption }
									.whatIfNotNullOrEmpty({
										AppConstants.cityList.clear()
										AppConstants.cityList.addAll(it)
										// With more than one best server, one random index is
										// relabelled with the upper-cased log tag. The index is
										// drawn from the filtered size but applied to the full
										// list.
										AppConstants.cityList.filter { it.isBestServer }.apply { if(size > 1) Random.nextInt(size).run { AppConstants.cityList[this].ipCaption = AppConstants.LOG_TAG.uppercase() } }.apply {
											withContext(Dispatchers.Main) {
												// Reset on the main thread before re-running the
												// check for the new list.
												sP.connectionCount = 0
												prepareVpnCheck(this@MainActivity)
											}
											(sP.autoConnect && !AppConstants.isPremium).whatIf({
												409.whatIf({ withContext(Dispatchers.Main) { onPowerClicked() } }, { startAutoConnectTimer(409) })
											})
										}
									}) { updateAlertDialogText(getString(R.string.empty_servers_value)) }
								}) { updateAlertDialogText(getString(R.string.servers_null_value)) }
							}
						}.addOnFailureListener { updateAlertDialogText(it.toString()) }
					} else {
						connectVpn()
					}
				}) {
					errorMessage.run { animate.showNotification(this, false); logMessage(this) }
					updateStatus("DISCONNECTED")
				}
			}
		}
	}
}

/**
 * Counts down two seconds, ticking each second, and acts only while the status is still
 * DISCONNECTED when each callback fires.
 */
private class AutoConnectTimer(private val activity: MainActivity) : CountDownTimer((2 * 1000).toLong(), 1000) {

	override fun onTick(millisUntilFinished: Long) {
		(activity.viewModel.status == "DISCONNECTED").takeIf { it }?.run {
			activity.apply {
				binding.apply {
					navigationMenu.visibility = GONE
					loadingProgress.visibility = GONE
					downloadText.visibility = VISIBLE
					(millisUntilFinished / 1000).toString().run {
						downloadText.text = getString(R.string.starting_in, this)
						logMessage(getString((R.string.starting_in), this))
					}
				}
			}
		}
	}

	override fun onFinish() {
		activity.apply {
			(viewModel.status == "DISCONNECTED").takeIf { it }?.run {
				logMessage(getString((R.string.start_now)))
				(!AppConstants.isPremium).whatIf({
					getString(R.string.add_config_hint).run { animate.showNotification(this, false); logMessage(this) }
					binding.downloadText.run { text = context.getString(R.string.ready_to_connect)}
				}, { onPowerClicked() })
			}
		}
	}
}
