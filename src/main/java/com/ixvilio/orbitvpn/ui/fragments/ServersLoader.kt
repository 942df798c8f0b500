/*
 * Starts a server-list reload on a new main-thread coroutine scope for one of two fragments,
 * chosen by kind, and stores the launched Job in that fragment's shared view model as refreshJob.
 */
package com.ixvilio.orbitvpn.ui.fragments

import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

    class ServersLoader internal constructor(
        private val kind: Int,
        private val fragment: Fragment
    ) : Function1<String, Unit> {

        override fun invoke(query: String) {
            // kind 0 requires an AdvanceServersFragment and any other value a
            // BasicServersFragment; a mismatch throws ClassCastException.
            when (kind) {
                0 -> {
                    (fragment as AdvanceServersFragment).sharedViewModel.refreshJob = CoroutineScope(Dispatchers.Main).launch {
                        fragment.loadAdvanceServers(query)
                    }
                }
                else -> {
                    (fragment as BasicServersFragment).sharedViewModel.refreshJob = CoroutineScope(Dispatchers.Main).launch {
                        fragment.loadBasicServers(query)
                    }
                }
            }
        }
    }
