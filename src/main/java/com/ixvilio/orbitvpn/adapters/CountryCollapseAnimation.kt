package com.ixvilio.orbitvpn.adapters

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

class CountryCollapseAnimation(val itemView: View, val initialHeight: Int) : Animation() {
    override fun applyTransformation(interpolatedTime: Float, transformation: Transformation?) {
        // On the last frame the view is set to GONE instead of height 0. Its height keeps the
        // last value set.
        if (interpolatedTime == 1.0f) {
            this.itemView.visibility = View.GONE
            return
        }
        val itemView = this.itemView
        // Example: initialHeight 200 at time 0.25 gives 200 - 50 = 150.
        val height = this.initialHeight - (this.initialHeight.toFloat() * interpolatedTime).toInt()
        val layoutParams = itemView.layoutParams
        layoutParams.height = height
        itemView.requestLayout()
    }

    override fun willChangeBounds(): Boolean {
        return true
    }
}
