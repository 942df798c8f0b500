/*
 * Shows an error message in a dialog over MainActivity, sized to its content on a transparent
 * window. The button's click goes to a TargetClickListener that holds this ErrorDialog, not the
 * Dialog.
 */
package com.ixvilio.orbitvpn.ui.dialogs

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import app.ui.packages.TargetClickListener
import com.ixvilio.orbitvpn.MainActivity
import com.ixvilio.orbitvpn.R

class ErrorDialog {
    lateinit var activity: MainActivity
    constructor(activity: MainActivity) { this.activity = activity }

    fun showError(msg: String?) {
        val dialog: Dialog = Dialog(activity)
        dialog.setContentView(R.layout.dialog_error)
        dialog.getWindow()?.setLayout(WRAP_CONTENT, WRAP_CONTENT)
        dialog.getWindow()?.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    activity,
                    android.R.color.transparent
                )
            )
        )
        // Tapping outside does not close the dialog.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        // The view with the id btnDialogTryAgain is held here as btnOk.
        val btnOk = dialog.findViewById<MaterialButton>(R.id.btnDialogTryAgain)
        val txtMessage = dialog.findViewById<TextView>(R.id.txtMessage)
        // A null msg leaves the message view empty.
        txtMessage.setText(msg)
        // The listener gets this ErrorDialog object, not the Dialog, so it has no direct reference
        // to the window shown here.
        btnOk.setOnClickListener(TargetClickListener(this, 2))
    }
}
