/*
 * Runs once when a connection attempt has ended with the given status and picks what happens next.
 * It drops the head of activity.countries and retries the next server, or picks a random favorite
 * city when auto change is on, or else shows the status as a notification. Only the
 * some_error_occurred status leads to a retry, and onTick does nothing.
 */
package com.ixvilio.orbitvpn

import android.os.CountDownTimer
import android.widget.Toast
import com.ixvilio.orbitvpn.models.City
import com.ixvilio.orbitvpn.utils.SharedPreference
import java.util.Random

class ConnectingTimer(private val activity: MainActivity, private val status: String, millisInFuture: Long) :
    CountDownTimer(millisInFuture, 1000) {
    override fun onTick(millis: Long) {
    }

    override fun onFinish() {
        // remove failed server
        if (activity.countries.isNotEmpty()) {
            activity.countries.removeAt(0)
        }

        // try another server
        if (activity.countries.isNotEmpty() && status == activity.getString(R.string.some_error_occurred)) {
            val notificationMessage = activity.getString(R.string.connection_failed_trying_next)
            activity.logMessage(notificationMessage)
            activity.binding.downloadText.text = activity.getString(R.string.connection_failed_trying_next)
            activity.startForceStopTimer()
            activity.prepareVpn()
            // auto change to a random favorite server on error
        } else if (SharedPreference.getAutoChange().autoChange && status == activity.getString(R.string.some_error_occurred)) {
            activity.viewModel.ipAddress = ""
            activity.binding.downloadText.text = activity.getString(R.string.connection_failed_attempting_alternative)

            if (activity.viewModel.favorites.isNotEmpty()) {
                try {
                    // nextInt(size) gives an index from 0 to size-1; with three favorites, n is 0,
                    // 1 or 2.
                    val n: Int = Random().nextInt(activity.viewModel.favorites.size)
                    activity.viewModel.country = (activity.viewModel.favorites[n] as City).country!!
                    activity.viewModel.city = (activity.viewModel.favorites[n] as City).city!!
                    activity.viewModel.cityDuration = (activity.viewModel.favorites[n] as City).duration!!
                } catch (e: IndexOutOfBoundsException) {
                    activity.connectingTimer?.cancel()
                    activity.connectingTimer = null
                    Toast.makeText(
                        activity.activityContext,
                        activity.getString(R.string.no_servers_available),
                        Toast.LENGTH_LONG
                    ).show()
                    activity.restartActivity()
                }
            }

            // This also runs when favorites is empty, so the retry reuses the country and city
            // already in viewModel, with ipAddress cleared.
            activity.startForceStopTimer()
            activity.prepareVpn()
        } else {
            // Any other status, or an error with no servers left and auto change off, ends here as
            // a notification.
            activity.animate.showNotification(status, false)
        }
    }
}
