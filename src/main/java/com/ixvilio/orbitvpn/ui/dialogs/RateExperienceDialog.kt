package com.ixvilio.orbitvpn.ui.dialogs

import android.app.Dialog
import android.graphics.PorterDuff
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.ixvilio.orbitvpn.DialogClickListener
import com.ixvilio.orbitvpn.MainActivity
import com.ixvilio.orbitvpn.R

/**
 * Applies a star tap. The stars arrive in display order and the tapped one is already gold;
 * positive means three or four stars.
 */
object RateExperienceDialog {
    @JvmStatic
    fun applyRating(
        titleView: AppCompatTextView,
        messageView: AppCompatTextView,
        starOne: AppCompatImageView,
        starTwo: AppCompatImageView,
        starThree: AppCompatImageView,
        starFour: AppCompatImageView,
        labelOne: AppCompatTextView,
        labelTwo: AppCompatTextView,
        activity: MainActivity,
        dialog: Dialog,
        positive: Boolean
    ) {
        val gold = ContextCompat.getColor(activity, R.color.stargold)
        val inactive = ContextCompat.getColor(activity, R.color.textInactiveWhite)
        starOne.setColorFilter(gold, PorterDuff.Mode.SRC_IN)
        if (positive) {
            starTwo.setColorFilter(gold, PorterDuff.Mode.SRC_IN)
            starThree.setColorFilter(gold, PorterDuff.Mode.SRC_IN)
        } else {
            starThree.setColorFilter(inactive, PorterDuff.Mode.SRC_IN)
            starFour.setColorFilter(inactive, PorterDuff.Mode.SRC_IN)
        }
        // Only a good rating asks for a store review; either way the rating prompt is turned off.
        messageView.visibility = if (positive) View.VISIBLE else View.GONE
        labelOne.visibility = if (positive) View.VISIBLE else View.GONE
        labelOne.setOnClickListener(DialogClickListener(activity, dialog, 3))
        labelTwo.visibility = View.VISIBLE
        labelTwo.setOnClickListener(DialogClickListener(activity, dialog, 2))
    }
}
