/*
 * Declares an empty class with no members or behavior.
 */
package com.ixvilio.orbitvpn.ui.dialogs

class UpgradeDialog
