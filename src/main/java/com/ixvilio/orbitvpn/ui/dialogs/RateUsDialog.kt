/*
 * Shows the rate dialog over MainActivity and records in preferences that it has been shown. The
 * rate button goes to a DialogClickListener that gets both the activity and the dialog.
 */
package com.ixvilio.orbitvpn.ui.dialogs

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.ixvilio.orbitvpn.DialogClickListener
import com.ixvilio.orbitvpn.MainActivity
import com.ixvilio.orbitvpn.R
import com.ixvilio.orbitvpn.utils.SharedPreference

object RateUsDialog {
    /**
     * JvmStatic lets Java callers call RateUsDialog.showRateUs directly, without INSTANCE.
     */
    @JvmStatic
    fun showRateUs(activity: MainActivity) {
        val dialog: Dialog = Dialog(activity)
        dialog.setContentView(R.layout.dialog_rate)
        dialog.getWindow()?.setLayout(WRAP_CONTENT, WRAP_CONTENT)
        dialog.getWindow()?.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    activity,
                    android.R.color.transparent
                )
            )
        )
        // This is the only dialog here that closes when the user taps outside it.
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        val btnRate = dialog.findViewById<MaterialButton>(R.id.btnRateOk)
        // SHOW_RATE_US is set to false as soon as the dialog appears, before any button press, so
        // closing it without rating also counts as shown.
        SharedPreference.saveBoolean(activity, "SHOW_RATE_US", false)
        btnRate.setOnClickListener(DialogClickListener(activity, dialog, 3))
    }
}
