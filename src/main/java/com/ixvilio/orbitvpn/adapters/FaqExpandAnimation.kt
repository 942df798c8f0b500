/*
 * Grows a view's height from 0 toward targetHeight while the animation runs, then switches it to
 * WRAP_CONTENT at the end.
 */
package com.ixvilio.orbitvpn.adapters

import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.Animation
import android.view.animation.Transformation

class FaqExpandAnimation(val itemView: View,
                         val targetHeight: Int
) : Animation() {
    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        val layoutParams = this.itemView.layoutParams
        // On the final frame WRAP_CONTENT lets the answer set its own height.
        var height = WRAP_CONTENT
        if (interpolatedTime != 1.0f) {
            // With targetHeight 200 and interpolatedTime 0.5 this gives 100; the Int cast drops
            // any fraction.
            height = (targetHeight * interpolatedTime).toInt()
        }
        layoutParams.height = height
        this.itemView.requestLayout()
    }

    override fun willChangeBounds(): Boolean {
        return true
    }

}
