/*
 * Shows the what's new dialog over MainActivity, sized to its content on a transparent window. It
 * renders the given HTML as the change list and shows a fixed version label. It also stores that
 * same version string under FIND_VERSION_NUMBER. Only the OK button closes it.
 */
package com.ixvilio.orbitvpn.ui.dialogs

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.Html
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.ixvilio.orbitvpn.MainActivity
import com.ixvilio.orbitvpn.R
import com.ixvilio.orbitvpn.utils.SharedPreference
import app.ui.dialogs.DismissClickListener

class WhatsNewDialog {
    lateinit var activity: MainActivity
    constructor(activity: MainActivity) { this.activity = activity }

    fun showWhatsNew(content: String) {
        val dialog: Dialog = Dialog(activity)
        dialog.setContentView(R.layout.dialog_whats_new)
        dialog.getWindow()?.setLayout(WRAP_CONTENT, WRAP_CONTENT)
        dialog.getWindow()?.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    activity,
                    android.R.color.transparent
                )
            )
        )
        // Tapping outside does not close the dialog; btnWhatsNewOk is the only close action set up
        // here.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        // HelpDialog writes the same key, so the stored value comes from whichever of the two
        // dialogs was shown last.
        SharedPreference.saveString(activity, "FIND_VERSION_NUMBER", "1.9.59")
        val btnOk = dialog.findViewById<MaterialButton>(R.id.btnWhatsNewOk)
        val txtVersion = dialog.findViewById<TextView>(R.id.txtVersion)
        val txtMessage = dialog.findViewById<TextView>(R.id.txtWhatsNewContent)
        // The version label and the saved preference use the same literal, so a version change has
        // to update both.
        txtVersion.setText(activity.getString(R.string.version_number, "1.9.59"))
        // On API 24 and above the compact form is used; below that the deprecated single-argument
        // Html.fromHtml is used.
        txtMessage.setText(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT) else Html.fromHtml(content))
        // DismissClickListener gets the Dialog with the number 6, so the OK tap can close this
        // instance.
        btnOk.setOnClickListener(DismissClickListener(dialog, 6))
    }
}
