package com.ixvilio.orbitvpn.adapters

import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.Animation
import android.view.animation.Transformation

class CountryExpandAnimation(val itemView: View, val targetHeight: Int) : Animation() {
    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {

        val layoutParams = this.itemView.layoutParams
        // On the final frame WRAP_CONTENT lets the content decide the height, so no fixed target
        // is kept.
        var height = WRAP_CONTENT
        if (interpolatedTime != 1.0f) {
            // Example: targetHeight 300 at time 0.5 gives 150.
            height = (targetHeight * interpolatedTime).toInt()
        }
        layoutParams.height = height
        this.itemView.requestLayout()
    }

    override fun willChangeBounds(): Boolean {
        return true
    }
}
