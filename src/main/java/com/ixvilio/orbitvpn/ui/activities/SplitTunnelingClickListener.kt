/*
 * Handles the split tunneling screen's clicks by the index given at construction: 0 closes the
 * activity, and any other index opens a help dialog with the split tunneling help text.
 */
package com.ixvilio.orbitvpn.ui.activities

import android.view.View
import com.ixvilio.orbitvpn.R
import com.ixvilio.orbitvpn.ui.dialogs.HelpDialog

class SplitTunnelingClickListener(
    private val activity: SplitTunnelingActivity,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (index) {
            0 -> {
                activity.finish()
            }

            else -> {
                val dialog = HelpDialog(activity)
                dialog.showHelp(activity.getString(R.string.help), activity.getString(R.string.split_tunneling_help))
            }
        }
    }
}
