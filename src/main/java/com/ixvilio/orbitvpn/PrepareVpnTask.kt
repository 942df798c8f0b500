/*
 * Calls updateConnectionVisuals(true) and sets downloadText to initializing_vpn_service; it does
 * no VPN work itself.
 */
package com.ixvilio.orbitvpn

class PrepareVpnTask(private val activity: MainActivity) {
    fun execute() {
        activity.updateConnectionVisuals(true)
        activity.binding.downloadText.text = activity.getString(R.string.initializing_vpn_service)
    }
}
