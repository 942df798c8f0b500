/*
 * Declares a listener interface with no members, so an implementer supplies nothing.
 */
package com.ixvilio.orbitvpn.interfaces

interface LanguageClickListener {
}
