/*
 * Lists servers grouped by country and rebuilds that list whenever a search query arrives through
 * a ViewModel shared with the host activity. onViewCreated subscribes to the query LiveData and
 * installs an initial adapter over AppConstants.SERVERS sorted by country name. Each new query
 * launches a coroutine that waits, filters the ViewModel's servers and swaps in a fresh adapter.
 * Tapping a row opens CityServersActivity for that country and city.
 */
package com.ixvilio.orbitvpn.ui.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvilio.orbitvpn.adapters.CountryAdapter
import com.ixvilio.orbitvpn.databinding.FragmentBasicServersBinding
import com.ixvilio.orbitvpn.interfaces.ItemServerClickListener
import com.ixvilio.orbitvpn.models.Servers
import com.ixvilio.orbitvpn.ui.activities.CityServersActivity
import com.ixvilio.orbitvpn.utils.AppConstants
import com.ixvilio.orbitvpn.utils.SharedPreference
import com.ixvilio.orbitvpn.viewmodels.ServersViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AdvanceServersFragment : Fragment(), ItemServerClickListener {
    private var servers = ArrayList<Servers>()
    private lateinit var binding: FragmentBasicServersBinding
    private lateinit var adapter: CountryAdapter
    internal lateinit var sharedViewModel: ServersViewModel

    /**
     * Registered as a property initializer because activity-result launchers must be registered
     * before the fragment reaches STARTED; the callback ignores the returned result.
     */
    private val activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentBasicServersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Initialize ViewModel
        sharedViewModel = ViewModelProvider(requireActivity()).get(ServersViewModel::class.java)
        // Filter the list whenever the search text changes
        sharedViewModel.serversLiveData.observe(viewLifecycleOwner) { query ->
            lifecycleScope.launch {
                filterServers(query!!)
            }
        }

        SharedPreference.getInstance().loadSettings(context)
        // sortedBy returns a new list, so this ordering leaves AppConstants.SERVERS itself
        // untouched.
        servers = ArrayList(AppConstants.SERVERS.sortedBy { it.countryName })
        // Show the servers sorted by country name
        val adapter = CountryAdapter(servers, this, false, "advance", context as Activity)

        binding.serverList.layoutManager = LinearLayoutManager(context)
        binding.serverList.adapter = adapter
    }

    override fun onServerSelected(countryName: String, cityName: String, premium: String) {
        val intent = Intent(context, CityServersActivity::class.java)
        intent.putExtra("COUNTRY", countryName)
        intent.putExtra("CITY", cityName)
        activityLauncher.launch(intent)
    }

    override fun onPositionClick(position: Int) {
        binding.serverList.postDelayed({
            binding.serverList.smoothScrollToPosition(
                position
            )
        }, 300)
    }


    /**
     * Keeps entries whose country name contains the query case-insensitively, so "ger" keeps
     * "Germany" and "Niger", while a null countryName never matches a non-empty query; an empty
     * query keeps the whole list.
     */
    private suspend fun filterServers(query: String) {
        // Wait briefly before filtering
        delay(500)
        val filteredList = if (query.isNotEmpty()) {
            sharedViewModel.servers.filter { it.countryName?.contains(query, ignoreCase = true) == true }
        } else {
            sharedViewModel.servers // Return full country list when search is empty
        }
        // The result is kept in the ViewModel as filteredServers, and the adapter below receives a
        // new ArrayList built from it.
        sharedViewModel.filteredServers = filteredList as ArrayList<Servers>

        val sortedList: ArrayList<Servers> = ArrayList(sharedViewModel.filteredServers)
        // The empty state shows only when nothing matched, for example the query "zzz".
        binding.emptyState.visibility = if (sortedList.isEmpty()) View.VISIBLE else View.GONE
        adapter = CountryAdapter(sortedList, this, false, "advance", context as Activity)
        binding.serverList.adapter = adapter
        adapter.notifyItemRangeChanged(0, sortedList.size)
    }

    /**
     * Lets code outside the class run the same delayed filter directly with a given query instead
     * of going through the LiveData.
     */
    internal suspend fun loadAdvanceServers(query: String) = filterServers(query)

}
