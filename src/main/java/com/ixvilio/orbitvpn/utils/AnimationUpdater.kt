/*
 * Writes each animation frame's current value onto a view holder or a drawer. On every frame, kind
 * picks the property that receives the value. For kinds 0 through 8, target is cast to Anim; for
 * any other kind it is cast to DrawerLayout. The caller must match kind with the right target and
 * animator value type, or a cast fails on the first frame.
 */
package com.ixvilio.orbitvpn.utils

import android.animation.ValueAnimator
import android.view.View
import androidx.core.graphics.ColorUtils
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.animation.AnimationUtils

/**
 * kind is fixed for the listener's lifetime, so one instance serves one kind of animation; target
 * stays typed as Any until a frame arrives.
 */
class AnimationUpdater(
    private val target: Any,
    val kind: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Kinds 0 and 1 scale three views, 2, 4 and 7 set rotationStart, 3 and 6 set
        // notificationAlpha, and 5 and 8 set padding; any other number falls to the scrim branch.
        when (kind) {
            0 -> {
                // X and Y get the same value, so the orbit, its image and the glow resize together
                // and keep their proportions.
                val value = animation.animatedValue as Float
                val binding = target as Anim
                binding.lytOrbitOne.scaleX = value
                binding.lytOrbitOne.scaleY = value
                binding.ivOrbit.scaleX = value
                binding.ivOrbit.scaleY = value
                binding.lytGlow.scaleX = value
                binding.lytGlow.scaleY = value
            }
            1 -> {
                val value = animation.animatedValue as Float
                val binding = target as Anim
                binding.lytOrbitOne.scaleX = value
                binding.lytOrbitOne.scaleY = value
                binding.ivOrbit.scaleX = value
                binding.ivOrbit.scaleY = value
                binding.lytGlow.scaleX = value
                binding.lytGlow.scaleY = value
            }
            2 -> {
                val value = animation.animatedValue as Float
                val binding = target as Anim
                binding.rotationStart = value
            }
            3 -> {
                val value = animation.animatedValue as Float
                val binding = target as Anim
                binding.notificationAlpha = value
            }
            4 -> {
                val value = animation.animatedValue as Float
                val binding = target as Anim
                binding.rotationStart = value
            }
            5 -> {
                val binding = target as Anim
                // animatedValue is cast to Int here, so these kinds need an integer animator such
                // as one from ofInt; a value of 12 gives 12 px of padding on every edge.
                binding.btnSwitch.setPadding(
                    animation.animatedValue as Int,
                    animation.animatedValue as Int,
                    animation.animatedValue as Int,
                    animation.animatedValue as Int
                )
            }
            6 -> {
                val value = animation.animatedValue as Float
                val binding = target as Anim
                binding.notificationAlpha = value
            }
            7 -> {
                val value = animation.animatedValue as Float
                val binding = target as Anim
                binding.rotationStart = value
            }
            8 -> {
                val binding = target as Anim
                binding.btnSwitch.setPadding(
                    animation.animatedValue as Int,
                    animation.animatedValue as Int,
                    animation.animatedValue as Int,
                    animation.animatedValue as Int
                )
            }
            else -> {
                // Fades the drawer scrim out as the animation progresses.
                val savedColor = ColorUtils.setAlphaComponent(-0x67000000,
                    AnimationUtils.lerp(0x99, 0, animation.animatedFraction)
                )
                // The alpha comes from animatedFraction rather than animatedValue, so any animator
                // type works. At fraction 0.5, lerp gives 153 + round(-76.5) = 77, and at 1 it
                // reaches 0. setAlphaComponent replaces only the alpha byte.
                val view = target as DrawerLayout
                view.setScrimColor(savedColor)
            }
        }
    }
}
