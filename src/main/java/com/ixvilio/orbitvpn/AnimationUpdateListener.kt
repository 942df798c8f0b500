/*
 * Feeds each frame's Float value from a ValueAnimator into the activity's
 * animate.notificationAlpha.
 */
package com.ixvilio.orbitvpn

import android.animation.ValueAnimator

class AnimationUpdateListener(val activity: MainActivity) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        activity.animate.notificationAlpha = valueAnimator.animatedValue as Float
    }
}
