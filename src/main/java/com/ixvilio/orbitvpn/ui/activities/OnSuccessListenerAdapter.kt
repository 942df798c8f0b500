/*
 * Wraps a Kotlin function as a Play services OnSuccessListener, handing each successful task
 * result straight to callback.
 */
package com.ixvilio.orbitvpn.ui.activities

import com.google.android.gms.tasks.OnSuccessListener

// 1: FaqActivity
// 2: PrivacyPolicyActivity
class OnSuccessListenerAdapter<T>(
    private val callback: (T) -> Unit,
    private val kind: Int
) : OnSuccessListener<T> {
    override fun onSuccess(result: T) {
        callback(result)
    }
}
