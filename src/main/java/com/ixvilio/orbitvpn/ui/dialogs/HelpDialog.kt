/*
 * Shows a full-screen help dialog with a title and a message. It works from any Context, not just
 * MainActivity. Each time it is shown, it stores a fixed string under the FIND_VERSION_NUMBER
 * preference key. It sets up three touch targets: the outer layout, the OK button and a dismiss
 * area.
 */
package com.ixvilio.orbitvpn.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.ixvilio.orbitvpn.R
import com.ixvilio.orbitvpn.ui.activities.CloseClickListener
import com.ixvilio.orbitvpn.utils.SharedPreference
import app.ui.dialogs.DismissClickListener

class HelpDialog(private val context: Context) {
    fun showHelp(title: String?, msg: String?) {
        val dialog = Dialog(context)
        dialog.setContentView(R.layout.dialog_help)
        // Filling the screen with colorDialogMainBg makes the window cover the screen, unlike the
        // other dialogs, which wrap their content on a transparent window.
        dialog.getWindow()?.setLayout(MATCH_PARENT, MATCH_PARENT)
        dialog.getWindow()?.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    context,
                    R.color.colorDialogMainBg
                )
            )
        )
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        // WhatsNewDialog writes the same key with its own value, so the stored value comes from
        // whichever of the two dialogs was shown last.
        SharedPreference.saveString(context, "FIND_VERSION_NUMBER", "73")
        val btnOk = dialog.findViewById<MaterialButton>(R.id.btnOk)
        val txtTitle = dialog.findViewById<TextView>(R.id.txtTitle)
        val txtMessage = dialog.findViewById<TextView>(R.id.txtMessage)
        val lytParent = dialog.findViewById<ConstraintLayout>(R.id.lytParent)
        val lytDismiss = dialog.findViewById<ConstraintLayout>(R.id.lytDismiss)
        // CloseClickListener gets no reference to this dialog, only the number 2.
        lytDismiss.setOnClickListener(CloseClickListener(2))
        // The parent layout and the OK button both get the dialog, each with its own number, 1 and
        // 2.
        lytParent.setOnClickListener(DismissClickListener(dialog, 1))
        // Null title or msg leaves that view empty.
        txtMessage.setText(msg)
        txtTitle.setText(title)
        btnOk.setOnClickListener(DismissClickListener(dialog, 2))
    }
}
