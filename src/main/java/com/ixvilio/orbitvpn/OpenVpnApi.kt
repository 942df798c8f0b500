package com.ixvilio.orbitvpn

import com.ixvilio.orbitvpn.utils.SharedPreference
import openvpn.tunnel.VpnTunnel

/**
 * Starts and stops the tunnel for MainActivity; the tunnel reports its states by the
 * "connectionState" broadcast. Apps excluded in split tunnelling bypass it.
 */
class OpenVpnApi(private val activity: MainActivity) {
    fun startVpn(config: String): Boolean =
        VpnTunnel.start(activity, config, SharedPreference.getInstance().disallowedPackages)

    fun stopVpn() = VpnTunnel.stop(activity)
}
