/*
 * Handles clicks on the logs screen: action 0 closes the activity, and any other action empties
 * the shared log list and updates the list on screen to match.
 */
package com.ixvilio.orbitvpn.ui.activities

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Toast
import com.ixvilio.orbitvpn.R
import com.ixvilio.orbitvpn.utils.AppConstants

// 0: back
// else: clear logs
class LogsClickListener(
    private val activity: LogsActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                activity.finish()
            }
            else -> {
                try {
                    // The count is read before clearing so the adapter can be told exactly which
                    // range disappeared; with 5 entries it reports positions 0 to 4 as removed.
                    val itemCount = AppConstants.logs.size
                    AppConstants.logs.clear()
                    activity.rvLogs.recycledViewPool.clear()
                    if (itemCount > 0){
                        activity.adapter.notifyItemRangeRemoved(0, itemCount)
                        Toast.makeText(
                            activity, activity.getString(R.string.logs_cleared),
                            Toast.LENGTH_SHORT
                        ).show()
                    }else{
                        // With nothing to remove, the activity restarts itself instead of showing
                        // the cleared toast.
                        activity.finish()
                        activity.startActivity(Intent(activity, LogsActivity::class.java))
                    }
                }catch (e:IndexOutOfBoundsException){
                    Log.e("Error: ",e.toString())
                }
            }
        }
    }
}
