/*
 * Builds and shows the agreement dialog over MainActivity and turns two phrases inside its
 * agreement text into tappable links. showAgreement inflates the layout, then calls
 * setClickableText once per phrase, and each call wraps its callback in a ClickHandler span. The
 * accept button is wired to a DialogClickListener that gets both the activity and the dialog.
 */
package com.ixvilio.orbitvpn.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.dialogs.AgreementLinkAction
import com.google.android.material.button.MaterialButton
import com.ixvilio.orbitvpn.DialogClickListener
import com.ixvilio.orbitvpn.MainActivity
import com.ixvilio.orbitvpn.R

class AgreementDialog {
    lateinit var mContext: MainActivity
    constructor(mContext: MainActivity) { this.mContext = mContext }

    /**
     * Exposes the activity as a plain Context so ClickHandler can resolve colors.
     */
    val context: Context
        get() = mContext

    // The first-open agreement: its terms and privacy phrases open those screens, accepting clears
    // FIRST_OPEN.
    fun showAgreement() {
        val dialog: Dialog = Dialog(mContext)
        dialog.setContentView(R.layout.dialog_accept_agreement)
        dialog.getWindow()?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(mContext, android.R.color.transparent)))
        // Tapping outside does not close the dialog, so the user has to act on its buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        val txtAgreement = dialog.findViewById<TextView>(R.id.txtAgreement)
        setClickableText(txtAgreement, mContext.getString(R.string.terms_of_service)) { AgreementLinkAction(this, 0).invoke() }
        // This second call reads back the text the first call just set, so the terms link stays in
        // place.
        setClickableText(txtAgreement, mContext.getString(R.string.privacy_policy)) { AgreementLinkAction(this, 1).invoke() }
        dialog.findViewById<MaterialButton>(R.id.btnAccept).setOnClickListener(DialogClickListener(mContext, dialog, 1))
    }

    /**
     * Finds the first occurrence of text inside the TextView's current content and makes that
     * range run callback when tapped.
     */
    fun setClickableText(
        textView: TextView,
        text: String,
        callback: Function0<Unit>
    ) {
        // Reading the live text matters: a SpannableString built from it copies any spans already
        // there, so repeated calls add links rather than replace them.
        val spannableText: CharSequence = textView.text
        // indexOf gives -1 when the phrase is absent from the text.
        val startIndex = spannableText.indexOf(text)
        // For example, a phrase of length 16 found at index 10 gives the range 10 to 26.
        val endIndex: Int = startIndex + text.length
        val clickableSpannable: SpannableString = SpannableString(spannableText)

        // SPAN_EXCLUSIVE_EXCLUSIVE means text inserted at either edge of the range does not join
        // the link.
        clickableSpannable.setSpan(
            ClickHandler(
                callback,
                context
            ),
            startIndex,
            endIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.setLinksClickable(true)
        textView.setClickable(true)
        // Without LinkMovementMethod, taps are not sent to the ClickableSpan and onClick never
        // runs.
        textView.setMovementMethod(LinkMovementMethod.getInstance())
        textView.setText(clickableSpannable)
    }

    class ClickHandler(
        private val callback: Function0<Unit>,
        private val context: Context
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            callback.invoke()
        }

        /**
         * Draws the linked phrase in textInactiveWhite with no underline, in place of the default
         * link style.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.setColor(ContextCompat.getColor(context, R.color.textInactiveWhite))
            ds.setUnderlineText(false)
        }
    }
}
