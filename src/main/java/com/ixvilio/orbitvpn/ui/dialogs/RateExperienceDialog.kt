/*
 * Shows the rate-your-experience dialog on the main screen and recolours it after a star tap.
 * showRateExperience inflates and shows the dialog, then gives each star a StarRatingClickListener
 * that holds every view it needs, the dialog and that star's position. applyRating then sets the
 * star colours, which texts show and what both labels do. With @JvmStatic, Java callers reach both
 * functions as static methods.
 */
package com.ixvilio.orbitvpn.ui.dialogs

import android.app.Dialog
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.ui.dialogs.StarRatingClickListener
import com.ixvilio.orbitvpn.DialogClickListener
import com.ixvilio.orbitvpn.MainActivity
import com.ixvilio.orbitvpn.R

/**
 * Rate your experience. A star tap reaches applyRating with the stars in display order and the
 * tapped one already gold; positive means three or four stars.
 */
object RateExperienceDialog {
    // Each star's listener gets that star first, then the other three in display order.
    @JvmStatic
    fun showRateExperience(activity: MainActivity) {
        val dialog: Dialog = Dialog(activity)
        dialog.setContentView(R.layout.dialog_rate_experience)
        dialog.getWindow()?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(activity, android.R.color.transparent)))
        // Outside touches do not cancel the dialog; the back key still can, since setCancelable
        // keeps its default.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        val titleView = dialog.findViewById<AppCompatTextView>(R.id.txtTitle)
        val messageView = dialog.findViewById<AppCompatTextView>(R.id.txtMessage)
        val labelOne = dialog.findViewById<AppCompatTextView>(R.id.labelOne)
        val labelTwo = dialog.findViewById<AppCompatTextView>(R.id.labelTwo)
        // The id order is the display order, and its index becomes the position passed to each
        // listener, from 0 for starOne to 3 for starFour.
        val stars = listOf(R.id.starOne, R.id.starTwo, R.id.starThree, R.id.starFour).map { dialog.findViewById<AppCompatImageView>(it) }
        stars.forEachIndexed { position, star ->
            val others = stars - star
            // stars - star drops only the tapped view, so others keeps display order: tapping
            // position 2 gives starOne, starTwo and starFour as the three trailing star arguments.
            star.setOnClickListener(StarRatingClickListener(star, activity, titleView, messageView, others[0], others[1], others[2], labelOne, labelTwo, dialog, position))
        }
    }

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
        // starOne is gold either way. Positive adds starTwo and starThree, and negative greys
        // starThree and starFour. Each branch leaves one star as it was, so a second-star tap
        // followed by a third-star tap ends gold, gold, gold, grey.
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
        // Both labels get a fresh DialogClickListener on every call, so the latest rating's wiring
        // replaces any earlier one; labelOne is wired even while it is hidden.
        labelOne.setOnClickListener(DialogClickListener(activity, dialog, 3))
        labelTwo.visibility = View.VISIBLE
        labelTwo.setOnClickListener(DialogClickListener(activity, dialog, 2))
    }
}
