/*
 * Orders Credentials ascending by sortKey through compareValues, where a null key sorts first.
 */
package com.ixvilio.orbitvpn

import com.ixvilio.orbitvpn.models.Credentials

class CredentialsComparator : Comparator<Credentials> {
    override fun compare(o1: Credentials, o2: Credentials): Int = compareValues(o1.sortKey, o2.sortKey)
}
