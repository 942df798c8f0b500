/*
 * Drives the main screen's animations: a looping rotation of the first orbit layout, a one-time
 * pulse of the bit size, a fading notification banner with optional auto-hide, and a
 * slide-and-fade of the bit-speed panel. The views come from an ActivityMainBinding, and each
 * animator gets an AnimationUpdater with a numeric code for per-frame work. rotationAnimator,
 * hideAnimator and hideTimer hold the running animations so later calls can cancel them, and
 * showNotification stops a pending hide before it fades in.
 */
package com.ixvilio.orbitvpn.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.CountDownTimer
import android.util.TypedValue
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvilio.orbitvpn.databinding.ActivityMainBinding

    /**
     * The primary constructor only sizes the bit dimensions. The view fields are lateinit and only
     * the binding constructor fills them, so calling a method after primary-only construction
     * throws UninitializedPropertyAccessException.
     */
    class Anim(activity: Context) {
        lateinit var ivOrbit: View
        lateinit var lytGlow: View
        lateinit var btnSwitch: View
        lateinit var lytOrbitOne: ConstraintLayout
        lateinit var lytOrbitTwo: View
        lateinit var lytOrbitThree: View
        lateinit var lytOrbitFour: ConstraintLayout
        lateinit var lytBitSpeed: ConstraintLayout
        lateinit var lytFrame: FrameLayout
        lateinit var lytNotification: ConstraintLayout
        lateinit var tvNotif: AppCompatTextView
        lateinit var imgIcon: AppCompatImageView
        var rotationAnimator: ObjectAnimator? = null
        var hideTimer: CountDownTimer? = null
        var hideAnimator: ObjectAnimator? = null

        var notificationAlpha = 0f
        /**
         * Start angle of the rotation. Each turn runs from this value to this value plus 360
         * degrees, so 45 gives 45 to 405.
         */
        var rotationStart = 0f

        // The views come from the main screen's binding.
        constructor(binding: ActivityMainBinding) : this(binding.root.context) {
            ivOrbit = binding.ivOrbit
            lytGlow = binding.lytGlow
            btnSwitch = binding.btnSwitch
            lytOrbitOne = binding.lytOrbitOne
            lytOrbitTwo = binding.lytOrbitTwo
            lytOrbitThree = binding.lytOrbitThree
            lytOrbitFour = binding.lytOrbitFour
            lytBitSpeed = binding.lytBitSpeed
            lytFrame = binding.lytFrame
            lytNotification = binding.lytNotification
            tvNotif = binding.tvNotif
            imgIcon = binding.imgIcon
        }
        /**
         * These initializers run during the primary constructor, before the binding constructor's
         * body assigns the views. The sizes are in pixels: at a density of 2, 10 dp is 20 px and 3
         * dp is 6 px.
         */
        val maxBitSize =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, activity.resources.displayMetrics)
        val minBitSize =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, activity.resources.displayMetrics)

        fun hideNotification() {
            // Fades from fully opaque to transparent in 200 ms, whatever the current alpha. The
            // animator is kept so that showNotification can cancel it.
            val colorAnim = ObjectAnimator.ofFloat(lytNotification as View, View.ALPHA, 1f, 0f)
            colorAnim.addUpdateListener(AnimationUpdater(this, 3))
            hideAnimator = colorAnim
            colorAnim.duration = 200
            colorAnim.interpolator = LinearInterpolator()
            colorAnim.start()
        }

        fun startRotation(duration: Long) {
            val colorAnim = ObjectAnimator.ofFloat(lytOrbitOne, "rotation", rotationStart, 360f + rotationStart)
            colorAnim.addUpdateListener(AnimationUpdater(this, 4))
            rotationAnimator = colorAnim
            colorAnim.duration = duration
            // Repeats until cancelled, for example by DecelerateListener, and restarts at
            // rotationStart on each turn.
            rotationAnimator?.repeatCount = ObjectAnimator.INFINITE
            rotationAnimator?.repeatMode = ObjectAnimator.RESTART
            rotationAnimator?.interpolator = LinearInterpolator()
            rotationAnimator?.start()

            // Only a duration of exactly 2000 ms also plays the bit size animation. It plays once,
            // from minBitSize to maxBitSize in whole pixels over 1 s, for example 6 to 20 at a
            // density of 2.
            if (duration == 2000L) {
                val bitAnim = ValueAnimator.ofInt(minBitSize.toInt(), maxBitSize.toInt())
                bitAnim.addUpdateListener(AnimationUpdater(this, 5))
                bitAnim.duration = 1000
                bitAnim.start()
            }
        }

        fun showNotification(notification: String, autoHide: Boolean) {
            tvNotif.text = notification
            // A hide fade still running is stopped. Fading in only while not fully shown avoids
            // flicker when a notification replaces one that is still visible; the fade starts at
            // the current alpha. The text updates in either case.
            hideAnimator?.cancel()
            if (notificationAlpha != 1f) {
                val colorAnim = ObjectAnimator.ofFloat(lytNotification as View, View.ALPHA, notificationAlpha, 1f)
                colorAnim.addUpdateListener(AnimationUpdater(this, 6))
                colorAnim.duration = 200
                colorAnim.interpolator = LinearInterpolator()
                colorAnim.start()
            }

            // An earlier auto-hide timer is cancelled, so it cannot hide this newer notification.
            hideTimer?.cancel()
            if (autoHide) {
                // With autoHide, the banner fades out 3 s after this call, unless a later call
                // cancels the timer.
                hideTimer = object : CountDownTimer(3000, 1000) {
                    override fun onTick(l: Long) {}
                    override fun onFinish() {
                        hideNotification()
                    }
                }.start()
            }
        }

        fun toggleBitSpeed(state: Boolean) {
            val set = AnimatorSet()
            set.interpolator = DecelerateInterpolator()
            set.duration = 800
            val translation: ObjectAnimator
            val colorAnim: ObjectAnimator
            // The alpha check skips the move when the panel already has the target alpha, so
            // repeated calls do not replay it. Hiding slides from the current offset down by the
            // panel's height while fading out over 800 ms; showing slides from that height back to
            // 0 while fading in.
            if (!state && lytBitSpeed.alpha != 0f) {
                translation = ObjectAnimator.ofFloat(lytBitSpeed, "translationY", lytBitSpeed.height.toFloat())
                colorAnim = ObjectAnimator.ofFloat(lytBitSpeed, View.ALPHA, 1f, 0f)
                set.playTogether(translation, colorAnim)
                set.start()
            } else if (state && lytBitSpeed.alpha != 1f) {
                translation = ObjectAnimator.ofFloat(
                    lytBitSpeed, "translationY", lytBitSpeed.height.toFloat(), 0f)
                colorAnim = ObjectAnimator.ofFloat(lytBitSpeed, View.ALPHA, 0f, 1f)
                set.playTogether(translation, colorAnim)
                set.start()
            }
        }

        /**
         * Once attached to another animation, it stops the orbit rotation when that animation
         * ends.
         */
        class DecelerateListener(private val anim: Anim) : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                anim.rotationAnimator?.cancel()
            }
        }
    }
