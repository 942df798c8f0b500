package com.ixvilio.orbitvpn

import android.view.View
import com.google.firebase.firestore.QuerySnapshot
import com.ixvilio.orbitvpn.models.City
import com.ixvilio.orbitvpn.models.ServerInfo
import com.ixvilio.orbitvpn.models.Servers
import com.ixvilio.orbitvpn.utils.AppConstants
import com.ixvilio.orbitvpn.utils.CountryCodes
import com.ixvilio.orbitvpn.utils.Global

/**
 * Handles the "servers" collection: one document per country, one field per city holding its
 * status, premium and online flags, server addresses and client config. Fills the server lists,
 * shows a location and ends the loading screen.
 */
class ServerLoadHandler(private val activity: MainActivity) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        // The lists are emptied first, so a repeated load replaces them instead of adding
        // duplicates.
        AppConstants.SERVERS.clear()
        AppConstants.cityList.clear()
        Global.items.clear()
        for (document in result as QuerySnapshot) {
            // result must be a QuerySnapshot and every field of a document a map; anything else
            // throws ClassCastException.
            val cities = document.data.map { (cityName, value) ->
                val fields = value as Map<*, *>
                (fields["servers"] as? List<*>)?.forEach {
                    // A missing or non-list servers field adds no addresses, and a country without
                    // a code gets an empty one.
                    Global.items.add(ServerInfo(CountryCodes().getCountryCode(document.id).orEmpty(), cityName, "$it"))
                }
                // status is null when the city has no status field.
                City(cityName, status = fields["status"] as String?).readEntry(document.id, fields)
            }
            AppConstants.SERVERS.add(Servers(document.id, cities))
            AppConstants.cityList.addAll(cities)
        }
        activity.apply {
            // A location chosen before this load is kept.
            if (viewModel.country == "" && AppConstants.cityList.isNotEmpty()) AppConstants.cityList[0].run { updateLocation(ipCountry, "$cityName", "$premium") }
            // The random picks ("all countries", auto change) land on a city the user may use.
            viewModel.favorites = AppConstants.cityList.filter { it.isAllowed }
            // Hiding the loading screen also stops PurchasesCheckedAction from moving startup on.
            binding.lytLoading.visibility = View.GONE
            // The permission request comes before the start dialogs.
            launchNotificationPermission()
            showStartDialogs()
        }
    }
}
