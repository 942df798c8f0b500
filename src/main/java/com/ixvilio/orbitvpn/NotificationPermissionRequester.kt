package com.ixvilio.orbitvpn

import android.os.Build

/**
 * Callable so it can be passed wherever a no-argument Kotlin function is expected.
 */
class NotificationPermissionRequester(private val receiver: MainActivity) : () -> Unit {
    override operator fun invoke() {
        // POST_NOTIFICATIONS is only a runtime permission from API 33 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            receiver.requestPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
        }
    }
}
