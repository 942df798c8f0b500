/*
 * Holds one process-wide, initially empty, mutable list of ServerInfo.
 */
package com.ixvilio.orbitvpn.utils

import com.ixvilio.orbitvpn.models.ServerInfo

object Global {
    var items: ArrayList<ServerInfo> = ArrayList()
}
