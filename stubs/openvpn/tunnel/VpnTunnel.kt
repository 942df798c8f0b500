// Stand-in for the OpenVPN engine and Android's VPN interface (a device these machines lack): moves no traffic, reports states by the "connectionState" local broadcast, extra "state": CONNECTING, CONNECTED, DISCONNECTED, NOCONNECTION (a config it cannot start).
package openvpn.tunnel

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

object VpnTunnel {

    /** Returns false, reporting NOCONNECTION, for a config with no "remote" line. */
    fun start(context: Context, config: String, excludedApps: Collection<String>): Boolean {
        if (config.lines().none { it.trim().startsWith("remote ") }) {
            report(context, "NOCONNECTION")
            return false
        }
        report(context, "CONNECTING")
        report(context, "CONNECTED")
        return true
    }

    fun stop(context: Context) {
        report(context, "DISCONNECTED")
    }

    // LocalBroadcastManager delivers on the main looper, in order.
    private fun report(context: Context, state: String) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("connectionState").putExtra("state", state))
    }
}
