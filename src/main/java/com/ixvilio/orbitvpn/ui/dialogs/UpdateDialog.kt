/*
 * Shows an update prompt over MainActivity with two choices. The later choice closes the dialog
 * through a DismissClickListener. The update button goes to a TargetClickListener that holds this
 * UpdateDialog, not the Dialog.
 */
package com.ixvilio.orbitvpn.ui.dialogs

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import app.ui.packages.TargetClickListener
import com.ixvilio.orbitvpn.MainActivity
import com.ixvilio.orbitvpn.R
import app.ui.dialogs.DismissClickListener

class UpdateDialog {
    lateinit var activity: MainActivity
    constructor(activity: MainActivity) { this.activity = activity }

    fun showUpdate(msg: String) {
        val dialog: Dialog = Dialog(activity)
        dialog.setContentView(R.layout.dialog_update)
        dialog.getWindow()?.setLayout(WRAP_CONTENT, WRAP_CONTENT)
        dialog.getWindow()?.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    activity,
                    android.R.color.transparent
                )
            )
        )
        // Tapping outside does not close the dialog, so the user has to pick one of the two
        // choices.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        val btnOk = dialog.findViewById<MaterialButton>(R.id.btnDialogUpdate)
        val btnLater = dialog.findViewById<AppCompatTextView>(R.id.btnDialogUpdateLater)
        val txtMessage = dialog.findViewById<AppCompatTextView>(R.id.txtMessage)
        // An empty msg keeps the message text the layout already has; any other text replaces it.
        if (msg.length > 0) txtMessage.setText(msg)
        // The later choice only gets the Dialog, with the number 4.
        btnLater.setOnClickListener(DismissClickListener(dialog, 4))
        // The listener gets this UpdateDialog object, not the Dialog shown here.
        btnOk.setOnClickListener(TargetClickListener(this, 3))
    }
}
