/*
 * Drives the VPN home screen: it restores the chosen city, starts billing, fetches server cities
 * from Firestore and starts or stops the tunnel through OpenVpnApi. Tunnel states arrive as local
 * broadcasts on the "connectionState" action and pass through onStateChanged, which updates
 * viewModel.status, the labels, the elapsed-time counter and the timers. prepareVpn checks the
 * network, asks for VPN permission and either fills AppConstants.cityList from the selected
 * country's document or hands over to connectVpn. AppConstants.cityList, the view model's country,
 * city and status, and the preferences in sP are shared with the helper timers and callbacks that
 * receive this activity.
 */
package com.ixvilio.orbitvpn

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.VpnService
import android.os.Bundle
import android.os.CountDownTimer
import android.text.format.DateUtils
import android.text.format.Formatter
import android.util.Log
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.tasks.Task
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.ixvilio.orbitvpn.databinding.ActivityMainBinding
import com.ixvilio.orbitvpn.models.City
import com.ixvilio.orbitvpn.ui.activities.ConnectionReportActivity
import com.ixvilio.orbitvpn.ui.dialogs.AgreementDialog
import com.ixvilio.orbitvpn.ui.dialogs.AnnouncementDialog
import com.ixvilio.orbitvpn.ui.dialogs.ErrorDialog
import com.ixvilio.orbitvpn.ui.dialogs.RateExperienceDialog
import com.ixvilio.orbitvpn.ui.dialogs.RateUsDialog
import com.ixvilio.orbitvpn.ui.dialogs.UpdateDialog
import com.ixvilio.orbitvpn.ui.dialogs.WhatsNewDialog
import com.ixvilio.orbitvpn.utils.Anim
import com.ixvilio.orbitvpn.utils.AppConstants
import com.ixvilio.orbitvpn.utils.CountryCodes
import com.ixvilio.orbitvpn.utils.GoogleMobileAdsConsentManager
import com.ixvilio.orbitvpn.utils.SharedPreference
import com.ixvilio.orbitvpn.utils.Util
import com.ixvilio.orbitvpn.viewmodels.MainViewModel
import com.skydoves.whatif.whatIfNotNullOrEmpty
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class MainActivity : AppCompatActivity() {

	private val openVpnApi: OpenVpnApi by lazy { OpenVpnApi(this) }
	/**
	 * Read once on first access, so a SAVED_COUNTRIES set written later while this activity lives
	 * is not seen here; null when the key is absent.
	 */
	private val savedServers: Set<String>? by lazy { sP.getStringSet(AppConstants.SAVED_COUNTRIES, null) }
	private val isDarkMode: Boolean by lazy { Util.isDarkMode(this@MainActivity) }

	/**
	 * Set in onCreate; reading it or the other lateinit fields before then throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var animate: Anim
	lateinit var viewModel: MainViewModel
	private lateinit var sP: SharedPreferences
	lateinit var binding: ActivityMainBinding
	/**
	 * Created on first use by updateAlertDialogText and reused, so each new message replaces the
	 * previous one in the same dialog.
	 */
	private lateinit var alertDialog: Dialog
	var activityContext: Context? = null

	override fun attachBaseContext(newBase: Context) {
		// Apply the language saved in preferences to this activity's resources
		SharedPreference.getInstance().loadSettings(newBase)
		val locale = Locale(SharedPreference.getInstance().language)
		// Locale.setDefault changes the process-wide default, so the HH:mm:ss log stamps and the
		// lowercase call used to pick a flag also follow the saved language.
		Locale.setDefault(locale)
		val configuration: Configuration = newBase.resources.configuration
		configuration.setLocale(locale)
		// Layout direction follows the locale, so a right-to-left language mirrors the layout.
		configuration.setLayoutDirection(locale)
		val context = newBase.createConfigurationContext(configuration)
		super.attachBaseContext(ContextWrapper(context))
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// binding must exist before Anim, which takes it, and before setContentView.
		binding = ActivityMainBinding.inflate(layoutInflater)
		animate = Anim(binding)
		setContentView(binding.root)
		activityContext = this@MainActivity

		viewModel = ViewModelProvider(this)[MainViewModel::class.java]
		sP = getSharedPreferences(AppConstants.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE)
		SharedPreference.getInstance().loadSettings(this)
		// Paired with the unregister in onDestroy; the "state" extra of each intent goes to
		// onStateChanged.
		LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver, IntentFilter("connectionState"))

		binding.apply {
			setSupportActionBar(tb)

			ActionBarDrawerToggle(this@MainActivity, drawerLayout, tb, R.string.navigation_drawer_open, R.string.navigation_drawer_close).apply {
				drawerLayout.addDrawerListener(this)
				syncState()
			}

			// Tapping the card first resets the power button to its off image and restarts the
			// pulse and rotate animations.
			connectionCard.setOnClickListener {
				navigationMenu.visibility = GONE
				loadingProgress.visibility = GONE
				powerButton.setImageDrawable(ContextCompat.getDrawable(this@MainActivity, R.drawable.button_off))
				pulseAnim.setRepeatCount(Animation.INFINITE)
				pulseAnim.startAnimation(pulse)
				powerButton.startAnimation(rotate)
				(viewModel.status == AppConstants.VPN_CONNECTED).whatIf({
					(sP.autoConnect && AppConstants.cityList.size > 1).whatIf({ startAutoConnectTimer(60000) }, {
						// Connected without auto connect, or with at most one city, disconnects on
						// an IO coroutine; the other paths schedule the auto connect countdown 60
						// s later.
						CoroutineScope(Dispatchers.IO).launch { viewModel.disconnect(openVpnApi) }
					})
				}, {
					startAutoConnectTimer(60000)
				})
			}

			// A long press while connected stops the elapsed-time counter; while not connected it
			// shows the logs button.
			powerButton.setOnLongClickListener { (viewModel.status == AppConstants.VPN_CONNECTED).also { if (it) stopConnectionCount() }.whatIf({ statusDetail.visibility == VISIBLE && logsBtn.visibility == GONE }, { logsBtn.visibility = VISIBLE }) }
			// The ids pick branches of ActionClickListener.onClick: 0 opens the logs, 1 fades the
			// speed card, 2 is the power button, 3 opens the server list and 4 closes the drawer.
			statusDetail.setOnClickListener(actionClickListener(0))
			logsBtn.setOnClickListener(actionClickListener(0))
			speedCard.setOnClickListener(actionClickListener(1))
			serverLayout.setOnClickListener(actionClickListener(3))
			menuImg.setOnClickListener(actionClickListener(4))
			powerButton.setOnClickListener(actionClickListener(2))
			navigationView.setNavigationItemSelectedListener(MainActivityCallbacks(this@MainActivity, 1))
		}

		CoroutineScope(Dispatchers.IO).launch {
			var bootAd: InterstitialAd? = null
			(!sP.purchasePremium).whatIf({
				// Loaded only when the premium preference is off, and shown on load only if
				// AppConstants.isPremium is still false at that moment.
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
							if (!AppConstants.isPremium) {
								interstitialAd.show(this@MainActivity)
							}
						}
					}
				)
			})

			// A saved SERVER key wins and its decoded city becomes the whole city list; otherwise
			// the first loaded city is used when disconnected or when it has no OpenVPN config.
			withContext(Dispatchers.Main) {
				if (sP.contains(AppConstants.SERVER)) {
					Json.decodeFromString<City>(sP.selectedCity!!).apply { AppConstants.cityList = mutableListOf(this) }
				} else if (AppConstants.cityList.isNotEmpty() && (viewModel.status == AppConstants.VPN_DISCONNECTED || AppConstants.cityList[0].openVPN == "")) {
					AppConstants.cityList[0]
				} else {
					// This leaves only the withContext block, so vpnStart below still runs when
					// nothing is restored.
					return@withContext
				}.apply {
					viewModel.country = ipCountry
					binding.serverCountry.setText(ipCaption)
					// Example: ipCode "US" becomes "us" and maps to flag_us; a code missing from
					// flagsMap, such as "fr", falls back to flag_dk.
					ipCode.lowercase(Locale.getDefault()).run {
						binding.serverFlag.setImageDrawable(ContextCompat.getDrawable(this@MainActivity, flagsMap.getOrDefault(this, R.drawable.flag_dk)))
					}

					(sP.saveCountries).whatIf({
						savedServers?.run {
							sP.edit()?.apply {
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
			// Runs after the restore step in the same coroutine.
			vpnStart()
		}
	}

	/**
	 * Checks run on IO and leave their message in errorMessage; an empty message means both
	 * enabled checks passed, and with networkCheck off both are skipped.
	 */
	fun prepareVpn() {
		CoroutineScope(Dispatchers.IO).launch {
			var errorMessage = ""
			if (SharedPreference.getInstance().networkCheck) {
				if (!isNetworkAvailable()) {
					errorMessage = getString(R.string.no_network_found)
				} else if (SharedPreference.getInstance().pingTest) {
					withContext(Dispatchers.Main) { prepareVpnCheck(this@MainActivity) }
					// A failed ping only sets the message, which the main-thread step below
					// reports.
					Util.pingTest(this@MainActivity, SharedPreference.getInstance().ipUrl).whatIf({ logMessage(getString(R.string.network_status, getString(R.string.connection_established))) }, {
						logMessage(getString(R.string.network_status, getString(R.string.no_connection)))
						errorMessage = getString(R.string.connection_error)
					})
				}
			}
			withContext(Dispatchers.Main) {
				(errorMessage == "").whatIf({
					// VpnService.prepare returns an Intent while the user has not yet allowed this
					// app's VPN, and that goes through vpnPrepareLauncher; null means allowed, so
					// the country's cities are fetched if none are loaded, otherwise connectVpn
					// runs.
					VpnService.prepare(activityContext)?.run { vpnPrepareLauncher.launch(this) } ?: if (serverList.size == 0) {
						binding.downloadText.setText(getString(R.string.retrieving_servers))
						logMessage(getString(R.string.getting_server_files))
						// The document is named by the selected country and each field is one city
						// keyed by its name; the work moves to lifecycleScope on IO, so it ends
						// with the activity. A missing document, an empty city list and a failed
						// read each show their own message.
						FirebaseFirestore.getInstance().collection("servers").document(viewModel.country).get().addOnSuccessListener { documentSnapshot ->
							lifecycleScope.launch(Dispatchers.IO) {
								(documentSnapshot?.exists() == true).whatIfSuccess({
									val status = viewModel.status
									(documentSnapshot.data?.map { City(it.key, status, serverCountry.contentEquals(binding.serverCountry.text.toString(), true)) } ?: emptyList())
									.sortedBy { it.ipCaption }
									.whatIfNotNullOrEmpty({
										// The fetched cities replace the whole list, dropping
										// cities of other countries loaded earlier.
										AppConstants.cityList.clear()
										AppConstants.cityList.addAll(it)
										// Each field holds the city's flags and client config.
										AppConstants.cityList.forEach { city -> (documentSnapshot.data?.get(city.cityName) as? Map<*, *>)?.let { city.readEntry(viewModel.country, it) } }
										// With more than one best server, one of them, drawn at
										// random, is relabelled with the upper-cased log tag.
										AppConstants.cityList.filter { it.isBestServer }.apply { if(size > 1) Random.nextInt(size).run { this@apply[this].ipCaption = AppConstants.LOG_TAG.uppercase() } }.apply {
											withContext(Dispatchers.Main) {
												// The elapsed-time count restarts from zero for the
												// next connection.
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
					// The message becomes a notification and a log line, and status DISCONNECTED
					// stops the connecting visuals.
					errorMessage.run { animate.showNotification(this, false); logMessage(this) }
					updateStatus("DISCONNECTED")
				}
			}
		}
	}

	// Servers of the current selection still to try; the head is the one being connected.
	@JvmField val countries = ArrayList<City>()
	/**
	 * Kept in fields so a running timer can be cancelled later; the start methods below cancel the
	 * previous autoConnectTimer and forceStopTimer first.
	 */
	var googlePlayConnectTimer: CountDownTimer? = null
	var connectingTimer: CountDownTimer? = null
	var autoConnectTimer: CountDownTimer? = null
	private var forceStopTimer: CountDownTimer? = null
	/**
	 * Both flags are read by the next DISCONNECTED state; disconnectRequested is checked first,
	 * leaving showReport set for a later disconnect.
	 */
	var showReport = false
	var disconnectRequested = false
	val googleMobileAdsConsentManager by lazy { GoogleMobileAdsConsentManager(this) }
	val errorDialog by lazy { ErrorDialog(this) }
	private lateinit var billingClient: BillingClient
	private val pulse: Animation by lazy { AnimationUtils.loadAnimation(this, R.anim.pulse) }
	private val rotate: Animation by lazy { AnimationUtils.loadAnimation(this, R.anim.rotate) }
	/**
	 * Only four codes have flags; every other code falls back to flag_dk where this map is read.
	 */
	private val flagsMap = mapOf("us" to R.drawable.flag_us, "de" to R.drawable.flag_de, "jp" to R.drawable.flag_jp, "gb" to R.drawable.flag_gb)
	// The cities of the selected country; prepareVpn fetches them when there are none.
	private val serverList get() = AppConstants.cityList.filter { it.ipCountry == viewModel.country }
	/**
	 * Recomputed on each read, like serverList, which is a fresh filtered copy of cityList every
	 * time.
	 */
	private val serverCountry get() = viewModel.country

	// Each launcher answers to MainActivityCallbacks in the mode of its role.
	val vpnPrepareLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MainActivityCallbacks(this, 2)::onActivityResult)
	/**
	 * registerForActivityResult must run before the activity starts, which these property
	 * initializers satisfy.
	 */
	val vpnResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MainActivityCallbacks(this, 1)::onActivityResult)
	val requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), MainActivityCallbacks(this, 0)::onActivityResult)

	private val stateReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent) {
			// An intent without a "state" extra is ignored.
			intent.getStringExtra("state")?.run { onStateChanged(this) }
		}
	}

	// Ticks each second while connected.
	private val connectionCounter = object : Runnable {
		override fun run() {
			// The count is shown before it is incremented, so the first tick after a reset shows
			// 00:00; 75 counted seconds display as 01:15.
			binding.timerText.text = DateUtils.formatElapsedTime(sP.connectionCount.toLong())
			sP.connectionCount++
			binding.root.postDelayed(this, 1000)
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		// Stops queued ticks so none runs after destruction, then drops the receiver registered in
		// onCreate.
		stopConnectionCount()
		LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver)
	}

	// First startup step: the billing check, bounded by GooglePlayConnectTimer.
	private suspend fun vpnStart() = withContext(Dispatchers.Main) {
		googlePlayConnectTimer = GooglePlayConnectTimer(this@MainActivity).start()
		billingClient = BillingClient.newBuilder(this@MainActivity).setListener { _, _ -> }
			.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build()
		// billingClient exists only after this runs, so calling queryPurchases earlier throws.
		billingClient.startConnection(BillingSetupListener(this@MainActivity))
	}

	/**
	 * Asks for subscription purchases only; the result goes to MainActivityCallbacks in mode 1.
	 */
	fun queryPurchases() {
		billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), MainActivityCallbacks(this, 1))
	}

	// After billing: ad consent, then ads; anonymous sign-in, then the server list.
	@Suppress("UNCHECKED_CAST")
	fun advanceStartupStep() {
		// Consent and anonymous sign-in results both go to MainActivityCallbacks in mode 1; the
		// sign-in Task is cast to Task<Any> for that listener, the unchecked cast suppressed
		// above.
		googleMobileAdsConsentManager.gatherConsent(this, MainActivityCallbacks(this, 1))
		(FirebaseAuth.getInstance().signInAnonymously() as Task<Any>).addOnCompleteListener(this, MainActivityCallbacks(this, 1))
	}

	fun initializeMobileAdsSdk() = MobileAdsInitializer(this).initialize()

	/**
	 * Reads every document of the servers collection; success goes to ServerLoadHandler through
	 * SuccessCallback in mode 0, failure to MainActivityCallbacks.
	 */
	fun loadCountries() {
		FirebaseFirestore.getInstance().collection("servers").get().addOnSuccessListener(SuccessCallback(0, ServerLoadHandler(this))).addOnFailureListener(MainActivityCallbacks(this, 1))
	}

	private fun retrieveCountryFromServerFiles() = loadCountries()

	/**
	 * The premium argument is stored as viewModel.duration; the label shows the city, and a
	 * country with no code or no entry in flagsMap gets flag_dk.
	 */
	fun updateLocation(country: String, city: String, premium: String) {
		viewModel.country = country
		viewModel.city = city
		viewModel.duration = premium
		binding.serverCountry.text = city
		binding.serverFlag.setImageDrawable(ContextCompat.getDrawable(this, flagsMap.getOrDefault(CountryCodes().getCountryCode(country).orEmpty(), R.drawable.flag_dk)))
	}

	/**
	 * Appends to the shared AppConstants.logs list, stamped with local time as HH:mm:ss.
	 */
	fun logMessage(message: String) {
		AppConstants.logs.add(getString(R.string.addLogMessage, SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date()), message))
	}

	/**
	 * No active network counts as unavailable.
	 */
	@Suppress("DEPRECATION")
	private fun isNetworkAvailable() = (getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

	private fun actionClickListener(id: Int) = ActionClickListener(this, id)

	// The power button connects when disconnected, otherwise asks to disconnect; taps within three
	// seconds are ignored.
	fun onPowerClicked() {
		// headerLayout's enabled flag guards against repeated taps; PowerClickTimer starts right
		// after it is cleared.
		if (!binding.headerLayout.isEnabled) return
		binding.headerLayout.isEnabled = false
		PowerClickTimer(this).start()
		(viewModel.status == AppConstants.VPN_DISCONNECTED).whatIf({
			// When disconnected, the consent flow runs with whether ads may be requested;
			// otherwise a disconnect dialog asks first.
			ConsentFlowHandler(0, ClearStateAction(this), this).invoke(googleMobileAdsConsentManager.consentInformation.canRequestAds())
		}) {
			Dialog(this).apply {
				setContentView(R.layout.dialog_disconnect)
				window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
				show()
				findViewById<View>(R.id.btnDisconnect).setOnClickListener(DialogClickListener(this, this@MainActivity))
				// Id 5 reaches the Dialog branch of ActionClickListener, which dismisses this
				// dialog.
				findViewById<View>(R.id.btnCancel).setOnClickListener(ActionClickListener(this, 5))
			}
		}
	}

	// Tries the head of countries, filling it first with the selected city, then the country's
	// other cities a free user may use.
	private fun connectVpn() {
		// Filled only when empty. Example: with city B selected and cities A (allowed), B and C
		// (not allowed), the filter keeps A and B, and sorting true before false gives [B, A].
		countries.isEmpty().whatIf({ countries.addAll(serverList.filter { it.cityName == viewModel.city || it.isAllowed }.sortedByDescending { it.cityName == viewModel.city }) })
		// With nothing to try, the empty-servers message shows instead.
		countries.firstOrNull()?.run {
			updateLocation(ipCountry, "$cityName", "$premium")
			prepareVpnCheck(this@MainActivity)
			openVpnApi.startVpn(openVPN)
		} ?: updateAlertDialogText(getString(R.string.empty_servers_value))
	}

	/**
	 * Callers include IO coroutines, so the dialog is shown on the UI thread; the message is also
	 * logged and the connecting visuals stop.
	 */
	private fun updateAlertDialogText(text: String) = runOnUiThread {
		if (!::alertDialog.isInitialized) alertDialog = MaterialAlertDialogBuilder(this).setPositiveButton(android.R.string.ok, null).create()
		(alertDialog as AlertDialog).setMessage(text)
		alertDialog.show()
		logMessage(text)
		updateConnectionVisuals(false)
	}

	fun updateStatus(status: String) {
		// Only the exact DISCONNECTED value stops the connecting visuals.
		binding.statusText.text = status
		(status == AppConstants.VPN_DISCONNECTED).whatIf({ updateConnectionVisuals(false) })
	}

	// The tunnel's states: status, timer and log follow them; an error state moves on to another
	// server after the auto change delay.
	fun onStateChanged(state: String) {
		// Status and log are updated for every state, listed or not. Any state other than the
		// three listed starts a ConnectingTimer lasting the auto change delay in milliseconds,
		// e.g. a delay of 5 gives 5000.
		viewModel.status = state
		updateStatus(state)
		logMessage(state)
		when (state) {
			"CONNECTING" -> binding.downloadText.text = getString(R.string.log_btn_connect)
			// Reaching CONNECTED cancels the force-stop and connecting timers, resets the count to
			// 0 and starts the per-second counter.
			AppConstants.VPN_CONNECTED -> {
				forceStopTimer?.cancel()
				connectingTimer?.cancel()
				connectingTimer = null
				updateConnectionVisuals(false)
				animate.toggleBitSpeed(true)
				binding.downloadText.text = viewModel.city
				sP.connectionCount = 0
				binding.root.post(connectionCounter)
			}
			AppConstants.VPN_DISCONNECTED -> {
				stopConnectionCount()
				animate.toggleBitSpeed(false)
				binding.downloadText.text = getString(R.string.log_btn_disconnect)
				if (disconnectRequested) {
					// A new location was picked while connected.
					disconnectRequested = false
					prepareVpn()
				} else if (showReport) {
					// showReport is cleared even when the report preference keeps the screen from
					// opening.
					showReport = false
					if (SharedPreference.getInstance().getConnectionReport) startActivity(Intent(this, ConnectionReportActivity::class.java).apply {
						putExtra("COUNTRY", viewModel.country)
						putExtra("CITY", viewModel.city)
						putExtra("DURATION", binding.timerText.text.toString())
						// The tunnel reports no traffic figures.
						Formatter.formatFileSize(this@MainActivity, 0).run {
							putExtra("TOTAL_DOWNLOAD", this)
							putExtra("TOTAL_UPLOAD", this)
							putExtra("FASTEST_DOWNLOAD", this)
							putExtra("FASTEST_UPLOAD", this)
						}
					})
				}
			}
			else -> connectingTimer = ConnectingTimer(this, getString(R.string.some_error_occurred), SharedPreference.getInstance().getAutoChangeDelay * 1000L).start()
		}
	}

	/**
	 * true shows the progress bar and starts a 2000 ms rotation; false hides it and stops the
	 * rotation, pulse and power-button animations.
	 */
	fun updateConnectionVisuals(connecting: Boolean) {
		binding.connectProgress.visibility = if (connecting) VISIBLE else GONE
		connecting.whatIf({ animate.startRotation(2000) }, {
			animate.rotationAnimator?.cancel()
			binding.pulseAnim.clearAnimation()
			binding.powerButton.clearAnimation()
		})
	}

	/**
	 * Removes any queued tick; nothing happens when none is queued.
	 */
	fun stopConnectionCount() = binding.root.removeCallbacks(connectionCounter)

	/**
	 * Example: 60000 waits 60 s, then starts the 2 s AutoConnectTimer; the previous timer is
	 * cancelled when the delay ends, not when it is scheduled.
	 */
	private fun startAutoConnectTimer(delay: Int) = binding.root.postDelayed({
		autoConnectTimer?.cancel()
		autoConnectTimer = AutoConnectTimer(this).start()
	}, delay.toLong())

	fun startForceStopTimer() {
		forceStopTimer?.cancel()
		forceStopTimer = ForceStopTimer(this).start()
	}

	fun stopVpnThread() = openVpnApi.stopVpn()

	/**
	 * The new instance runs attachBaseContext again, so a changed language takes effect.
	 */
	fun restartActivity() {
		finish()
		startActivity(Intent(this, MainActivity::class.java))
	}

	fun launchNotificationPermission() = NotificationPermissionRequester(this).invoke()

	// Startup end: the first prompt the preferences still ask for (each dialog clears its key),
	// then the update and announcement the server holds, when it holds them.
	fun showStartDialogs() {
		// when stops at the first true branch, so at most one of these four prompts shows per
		// call; the update and announcement below are fetched either way and both may show.
		when {
			sP.getBoolean("FIRST_OPEN", true) -> AgreementDialog(this).showAgreement()
			sP.getString("FIND_VERSION_NUMBER", null) != "1.9.59" -> WhatsNewDialog(this).showWhatsNew(getString(R.string.whats_new_content))
			sP.getBoolean("SHOW_RATE_US", true) -> RateUsDialog.showRateUs(this)
			sP.getBoolean("SHOW_RATE_EXP", true) -> RateExperienceDialog.showRateExperience(this)
		}
		FirebaseFirestore.getInstance().collection("app_information").document("QcaYwZP5joRUV2BPND7k").get().addOnSuccessListener {
			it.getString("update")?.run { UpdateDialog(this@MainActivity).showUpdate(this) }
			it.getString("announcement")?.run { AnnouncementDialog(this@MainActivity).showAnnouncement(this) }
		}
	}
}

/**
 * Counts down 2 s in 1 s ticks; each tick and the finish act only while viewModel.status is
 * exactly "DISCONNECTED".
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
						// Seconds left come from integer division, e.g. 1500 ms shows 1.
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
				// A free user gets a hint to connect by hand; a premium user gets onPowerClicked,
				// as if the power button were tapped.
				logMessage(getString((R.string.start_now)))
				(!AppConstants.isPremium).whatIf({
					getString(R.string.add_config_hint).run { animate.showNotification(this, false); logMessage(this) }
					binding.downloadText.run { text = context.getString(R.string.ready_to_connect)}
				}, { onPowerClicked() })
			}
		}
	}
}
