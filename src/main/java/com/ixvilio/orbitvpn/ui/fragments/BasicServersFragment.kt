/*
 * Shows the country list for picking a basic server location and hands the choice back to the host
 * activity as its result. onViewCreated gives the sorted servers to the shared ViewModel, adds a
 * placeholder row at the top and installs the adapter. Query changes from the ViewModel re-filter
 * the list after a delay. A premium server picked by a non-premium user opens an unlock dialog;
 * any other pick sets RESULT_OK with the location and finishes the activity.
 */
package com.ixvilio.orbitvpn.ui.fragments

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.button.MaterialButton
import app.ui.dialogs.DismissClickListener
import app.ui.packages.MultiActionClickListener
import com.ixvilio.orbitvpn.R
import com.ixvilio.orbitvpn.adapters.CountryAdapter
import com.ixvilio.orbitvpn.databinding.FragmentBasicServersBinding
import com.ixvilio.orbitvpn.interfaces.ItemServerClickListener
import com.ixvilio.orbitvpn.models.Servers
import com.ixvilio.orbitvpn.utils.AppConstants
import com.ixvilio.orbitvpn.utils.SharedPreference
import com.ixvilio.orbitvpn.viewmodels.ServersViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BasicServersFragment : Fragment(), ItemServerClickListener {
    private var servers = ArrayList<Servers>()
    private lateinit var binding: FragmentBasicServersBinding
    private lateinit var adapter: CountryAdapter
    internal lateinit var sharedViewModel: ServersViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentBasicServersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Initialize ViewModel
        sharedViewModel = ViewModelProvider(requireActivity())[ServersViewModel::class.java]
        // Filter the list whenever the search text changes
        sharedViewModel.serversLiveData.observe(viewLifecycleOwner) { query ->
            lifecycleScope.launch {
                filterServers(query!!)
            }
        }

        SharedPreference.getInstance().loadSettings(context)
        servers = ArrayList(AppConstants.SERVERS.sortedBy { it.countryName })

        // Placeholder entry shown at the top of the list
        sharedViewModel.servers = servers
        // Inserted after the list is handed to the ViewModel; because its country name is null,
        // this row never survives a non-empty search.
        servers.add(0, Servers(null, ArrayList()))
        // Show the servers sorted by country name
        adapter = CountryAdapter(servers, this, true, "basic", context as Activity)

        binding.serverList.layoutManager = LinearLayoutManager(context)
        binding.serverList.adapter = adapter
    }

    /**
     * Builds the result intent that the activity's caller reads: country, city, premium flag and
     * an empty SERVER extra. The activity is then finished, and this fragment's view goes with it.
     */
    private fun finishWithResult(countryName: String, cityName: String, premium: String) {
        val intent = Intent().apply {
            putExtra("COUNTRY_NAME", countryName)
            putExtra("CITY_NAME", cityName)
            putExtra("PREMIUM", premium)
            putExtra("SERVER", "")
        }
        requireActivity().setResult(Activity.RESULT_OK, intent)
        requireActivity().finish()
    }

    /**
     * Internal entry point to the same result path, for callers outside this class.
     */
    internal fun selectLocation(countryName: String, cityName: String, premium: String) = finishWithResult(countryName, cityName, premium)

    override fun onServerSelected(countryName: String, cityName: String, premium: String) {
        // The gate applies only when the row's premium flag is exactly "1" and the app is not
        // premium. Premium "1" with IS_PREMIUM false shows the dialog, while premium "0", or any
        // flag once IS_PREMIUM is true, returns the location at once.
        if(premium == "1" && !AppConstants.IS_PREMIUM){
            if (context == null) {
                finishWithResult(countryName, cityName, premium)
                return
            }
            val context = requireContext()

            // Wrapped in a lambda so the rewarded-ad action is built and invoked only when the
            // watch-ad button is clicked, not when the dialog opens.
            val action = {
                RewardedAdAction(this, countryName, cityName, premium, 0).invoke()
            }

            val upgradeDialog = Dialog(context)
            upgradeDialog.setContentView(R.layout.dialog_unlock_premium_offer)
            // A wrap-content size and a transparent window background leave the dialog's own
            // layout to define its visible shape.
            upgradeDialog.window?.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            upgradeDialog.window?.setBackgroundDrawable(
                ColorDrawable(ContextCompat.getColor(context, android.R.color.transparent))
            )
            upgradeDialog.setCanceledOnTouchOutside(true)
            upgradeDialog.show()

            // These lookups depend on setContentView above having installed the layout.
            val upgradeBtn = upgradeDialog.findViewById<MaterialButton>(R.id.btn_upgrade_now)
            val watchAdBtn = upgradeDialog.findViewById<MaterialButton>(R.id.btn_watch_ads)
            val notThankYou = upgradeDialog.findViewById<AppCompatTextView>(R.id.not_thank_you)

            upgradeBtn.setOnClickListener(MultiActionClickListener(4, upgradeDialog, context))
            watchAdBtn.setOnClickListener(MultiActionClickListener(5, upgradeDialog, action))
            notThankYou.setOnClickListener(DismissClickListener(upgradeDialog, 5))
        } else {
            finishWithResult(countryName, cityName, premium)
        }
    }

    override fun onPositionClick(position: Int) {
        binding.serverList.postDelayed({
            binding.serverList.smoothScrollToPosition(
                position
            )
        }, 300)
    }

    /**
     * Applies the same delayed, case-insensitive country-name filter as the advance list.
     * showFirstItem is true only for an empty query, so the adapter receives the first-row flag
     * only when the full list is shown.
     */
    private suspend fun filterServers(query: String) {
        // Wait briefly before filtering
        delay(500)

        val filteredList = if (query.isNotEmpty()) {
            sharedViewModel.servers.filter { it.countryName?.contains(query, ignoreCase = true) == true }
        } else {
            sharedViewModel.servers // Return full country list when search is empty
        }
        val showFirstItem = query.isEmpty()

        sharedViewModel.filteredServers = filteredList as ArrayList<Servers>

        val sortedList: ArrayList<Servers> = ArrayList(sharedViewModel.filteredServers)
        binding.emptyState.visibility = if (sortedList.isEmpty()) View.VISIBLE else View.GONE
        adapter = CountryAdapter(sortedList, this, showFirstItem, "basic", context as Activity)
        binding.serverList.adapter = adapter
        adapter.notifyItemRangeChanged(0, sortedList.size)
    }

    /**
     * Runs the filter directly with a query, bypassing the LiveData but keeping the 500 ms wait.
     */
    internal suspend fun loadBasicServers(query: String) = filterServers(query)

}
