/*
 * Shows each log entry as one row of text, in list order, passing the CharSequence to the TextView
 * as it is.
 */
package com.ixvilio.orbitvpn.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvilio.orbitvpn.R
import com.ixvilio.orbitvpn.utils.SharedPreference

class LogAdapter(val logList: ArrayList<CharSequence>) : RecyclerView.Adapter<LogAdapter.ViewHolder>() {

    override fun getItemCount(): Int = logList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val logEntry = logList[position]
        holder.logMessage.apply {
            text = logEntry
            // Direction is set only when the stored language is "fa"; for any other value the
            // TextView keeps whatever direction it already had.
            if (SharedPreference.getInstance().language == "fa") {
                textDirection = View.TEXT_DIRECTION_ANY_RTL
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_log, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val logMessage: TextView = itemView.findViewById(R.id.logMessage)
    }
}
