package com.ixvilio.orbitvpn.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixvilio.orbitvpn.models.Servers
import kotlinx.coroutines.Job

/**
 * Shared by ServersActivity and both server fragments; the search query goes through serversLiveData.
 */
class ServersViewModel : ViewModel() {
    val serversLiveData = QueryLiveData()
    var refreshJob: Job? = null
    var servers: ArrayList<Servers> = ArrayList()
    var filteredServers: ArrayList<Servers> = ArrayList()

    class QueryLiveData : MutableLiveData<String?>() {
        // Callable from any thread. Queries posted before the main thread runs deliver only the
        // last one.
        fun filterServers(query: String) = postValue(query)
    }
}
