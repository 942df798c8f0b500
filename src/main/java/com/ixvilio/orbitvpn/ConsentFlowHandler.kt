package com.ixvilio.orbitvpn

import android.os.Handler
import com.google.android.ump.UserMessagingPlatform

// Mode 0 handles the consent result; any other mode drops a pending Handler callback
class ConsentFlowHandler(val mode: Int, val action: Any,
                         val target: Any
) : Function1<Any?, Unit> {
    /**
     * Mode 0 handles the consent result; every other mode removes a pending Handler callback.
     */
    override fun invoke(p1: Any?) {
        when (this.mode) {
            0 -> {
                // In mode 0, p1 must be a Boolean, or this cast throws.
                val adsAllowed = p1 as Boolean
                val clearState = this.action as ClearStateAction
                // When ads are allowed, the state is cleared right away. Otherwise it is cleared
                // by the dismiss listener once the form shown below is closed.
                if (adsAllowed) {
                    clearState.invoke()
                } else {
                    val activity = this.target as MainActivity
                    val dismissListener = ConsentDismissListener(clearState)
                    UserMessagingPlatform.showPrivacyOptionsForm(activity, dismissListener)
                }
            }
            else -> {
                // In the other mode, action must be a Handler and target the Runnable it
                // posted. Only that one Runnable is unscheduled.
                val handler = this.action as Handler
                val callback = this.target as Runnable
                handler.removeCallbacks(callback)
            }
        }
    }
}
