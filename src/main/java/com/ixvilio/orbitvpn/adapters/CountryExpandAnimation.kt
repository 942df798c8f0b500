package com.ixvilio.orbitvpn.adapters

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

class CountryExpandAnimation(val itemView: View, val targetHeight: Int) : Animation() {
    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {

        val layoutParams = this.itemView.layoutParams
        // -2 is WRAP_CONTENT, so on the final frame the content decides the height and no fixed
        // target is kept.
        var someint = -2
        if (interpolatedTime != 1.0f) {
            // Example: targetHeight 300 at time 0.5 gives 150.
            someint = (targetHeight * interpolatedTime).toInt()
        }
        layoutParams.height = someint
        this.itemView.requestLayout()
    }

    override fun willChangeBounds(): Boolean {
        return true
    }
}
