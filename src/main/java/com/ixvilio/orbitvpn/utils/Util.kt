/*
 * Holds stateless helpers: a night-mode check, a filter that keeps servers in one country and
 * city, and two suspend network calls. pingTest and getIpAddress run blocking work on the IO
 * dispatcher. They report failure as false or an empty string instead of throwing. pingTest also
 * appends each attempt to AppConstants.logList before it starts.
 */
package com.ixvilio.orbitvpn.utils

import android.content.Context
import android.content.res.Configuration
import android.util.Log
import com.ixvilio.orbitvpn.R
import com.ixvilio.orbitvpn.models.ServerInfo
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object Util {

    fun isDarkMode(context: Context): Boolean =
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    /**
     * Returns a new list and leaves the input unchanged; matching is exact, and a null countryCode
     * matches only servers whose country is null.
     */
    fun filterServers(
        list: ArrayList<ServerInfo>,
        countryCode: String?,
        city: String
    ): ArrayList<ServerInfo> =
        ArrayList(list.filter { it.country == countryCode && it.city == city })

    suspend fun pingTest(context: Context, ip: String): Boolean {
        val pingResult = context.getString(R.string.pingTemplate, context.getString(R.string.testingPingForIp, ip))

        val timeStamp =
            SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())

        // The entry is logged before resolving, so the attempt appears even if it later fails or
        // is cancelled.
        AppConstants.logList.add(context.getString(R.string.addLogMessage, timeStamp, pingResult))

        return try {
            val inetAddress = withContext(Dispatchers.IO) {
                InetAddress.getByName(ip)
            }

            withContext(Dispatchers.IO) {
                // Waits up to 10,000 ms; a host that resolves but does not answer in time yields
                // false.
                inetAddress.isReachable(10000)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            false
        }
    }

    // Returns the public IP reported by the lookup service, or an empty string on failure.
    suspend fun getIpAddress(): String = withContext(Dispatchers.IO) {
        var ipAddress: String
        try {
            val service =
                URL("https://checkip.amazonaws.com")
            val connection = service.openConnection() as HttpURLConnection

            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                val inputStream = connection.inputStream
                val reader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8))
                // Removing line breaks leaves just the address text; use closes the reader and its
                // stream.
                ipAddress = reader.use { it.readText() }.replace("\n", "")
            } else {
                ipAddress = ""
            }
        } catch (e: IOException) {
            Log.e("Error", e.javaClass.simpleName, e)
            ipAddress = ""
        }

        ipAddress
    }
}
