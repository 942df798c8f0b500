/*
 * Shows the shared AppConstants.logs list in a RecyclerView and keeps it scrolled to the newest
 * entry. onCreate builds the adapter over that list and registers a local receiver for
 * "connectionState" broadcasts. Each such broadcast that carries a "state" extra makes the adapter
 * report the last item as inserted and scrolls to it. The receiver stays registered from onCreate
 * until onDestroy, not just while the screen is visible.
 */
package com.ixvilio.orbitvpn.ui.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvilio.orbitvpn.R
import com.ixvilio.orbitvpn.adapters.LogAdapter
import com.ixvilio.orbitvpn.utils.AppConstants
import com.ixvilio.orbitvpn.utils.SharedPreference
import java.util.Locale

class LogsActivity : AppCompatActivity() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Both fields are assigned in onCreate before the receiver is registered, and the receiver
     * reads both.
     */
    lateinit var rvLogs: RecyclerView
    lateinit var adapter: LogAdapter

    override fun attachBaseContext(newBase: Context) {
        // Apply the language saved in preferences to this activity's resources
        SharedPreference.getInstance().init(newBase)
        val locale = Locale(SharedPreference.getInstance().language)
        Locale.setDefault(locale)
        val configuration: Configuration = newBase.resources.configuration
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)
        val context = newBase.createConfigurationContext(configuration)
        super.attachBaseContext(ContextWrapper(context))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logs)

        rvLogs = findViewById(R.id.rvLogs)
        val imgBack = findViewById<ImageView>(R.id.imgBack)
        val imgDelete = findViewById<ImageView>(R.id.imgDelete)

        imgBack.setOnClickListener(LogsClickListener(this, 0))
        imgDelete.setOnClickListener(LogsClickListener(this, 1))
        try {
            // The adapter is built from AppConstants.logs, the same list the receiver measures to
            // find the newest position.
            adapter = LogAdapter(AppConstants.logs)
            rvLogs.adapter = adapter
            rvLogs.layoutManager = LinearLayoutManager(this)
        } catch (e: IndexOutOfBoundsException) {
            Log.e("Error: ", e.toString())
        }
        // LocalBroadcastManager delivers only broadcasts sent through it within this process, and
        // this filter accepts only the action "connectionState".
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, IntentFilter("connectionState"))
    }

    val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                // Broadcasts without a "state" string extra are ignored, and the extra's value is
                // never read.
                if (intent.getStringExtra("state") != null) {
                    // The size check stops an empty list from producing position -1.
                    if (AppConstants.logs.size > 0) {
                        // Both receive the last index, e.g. 4 when there are five entries.
                        rvLogs.scrollToPosition(AppConstants.logs.size - 1)
                        adapter.notifyItemInserted(AppConstants.logs.size - 1)
                    }
                }
            } catch (e: IllegalArgumentException) {
                // Such an exception from the scroll or notify call is only logged, so the receiver
                // still handles later broadcasts.
                Log.e("Error: ", e.toString())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This matches the registration in onCreate; without it, the manager would keep the
        // anonymous receiver, and through it this destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
    }
}
