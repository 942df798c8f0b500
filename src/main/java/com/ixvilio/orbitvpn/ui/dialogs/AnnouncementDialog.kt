/*
 * Shows a message in a dialog over MainActivity, sized to its content on a transparent window,
 * with a close image as the way out.
 */
package com.ixvilio.orbitvpn.ui.dialogs

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixvilio.orbitvpn.MainActivity
import com.ixvilio.orbitvpn.R
import app.ui.dialogs.DismissClickListener

class AnnouncementDialog {
    lateinit var activity: MainActivity
    constructor(activity: MainActivity) { this.activity = activity }

    fun showAnnouncement(msg: String?) {
        val dialog: Dialog = Dialog(activity)
        dialog.setContentView(R.layout.dialog_announcement)
        // Wrapping the content lets the layout set the size instead of the default dialog width.
        dialog.getWindow()?.setLayout(WRAP_CONTENT, WRAP_CONTENT)
        // A transparent window background lets the layout's own background shape show.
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
        val imgClose = dialog.findViewById<ImageView>(R.id.imgHidden)
        val txtMessage = dialog.findViewById<TextView>(R.id.txtMessage)
        // A null msg leaves the text view empty.
        txtMessage.setText(msg)
        // The listener gets the Dialog itself, so it can close this instance.
        imgClose.setOnClickListener(DismissClickListener(dialog, 0))
    }
}
