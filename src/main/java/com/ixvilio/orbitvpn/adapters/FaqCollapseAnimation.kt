package com.ixvilio.orbitvpn.adapters

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

class FaqCollapseAnimation(val itemView: View,
                           val initialHeight: Int
) : Animation() {
    override fun applyTransformation(interpolatedTime: Float, transformation: Transformation?) {

        if (interpolatedTime  == 1.0f) {
            // On the last frame the view is set to GONE instead of height 0. Its height keeps
            // the last value set.
            this.itemView.visibility = View.GONE
        } else {

            val layoutParams = this.itemView.layoutParams
            // Example: initialHeight 120 at time 0.5 gives 120 - 60 = 60.
            val height = this.initialHeight - (this.initialHeight.toFloat() * interpolatedTime).toInt()
            layoutParams.height = height
            this.itemView.requestLayout()
        }


    }

    override fun willChangeBounds(): Boolean {
        return true
    }

}
