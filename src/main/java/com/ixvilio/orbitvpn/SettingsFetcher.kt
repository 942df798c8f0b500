package com.ixvilio.orbitvpn

import com.google.gson.Gson
import com.ixvilio.orbitvpn.models.ServerInfo
import com.ixvilio.orbitvpn.utils.Global
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * Parses server info held in viewModel.lastError into Global.items, then cancels the given scope.
 */
class SettingsFetcher(private val activity: MainActivity, private val scope: CoroutineScope) {
    fun fetch() {
        val gson = Gson()
        activity.viewModel.lastError = activity.viewModel.lastError?.replace("Virtual", "Mumbai")
        // Copying into an ArrayList keeps Global.items mutable; fromJson output would otherwise be
        // a fixed array. With no stored text the parser gives null, which makes an empty list.
        Global.items = ArrayList(
            gson.fromJson(
                activity.viewModel.lastError, Array<ServerInfo>::class.java
            ).orEmpty().toList()
        )
        scope.cancel()
    }
}
