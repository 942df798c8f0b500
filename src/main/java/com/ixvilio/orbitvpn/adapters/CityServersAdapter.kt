/*
 * Lists a city's servers, each row showing a shortened IP and the same flag image.
 * onCreateViewHolder stores the parent's context in mContext, and onBindViewHolder reads it, so
 * binding relies on creation having run first. Tapping a row builds a MultiActionClickListener in
 * mode 1 with the adapter and that server.
 */
package com.ixvilio.orbitvpn.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvilio.orbitvpn.R
import com.ixvilio.orbitvpn.models.ServerInfo
import com.ixvilio.orbitvpn.ui.activities.CityServersActivity
import app.ui.packages.MultiActionClickListener

class CityServersAdapter(
    val servers: ArrayList<ServerInfo>,
    val flagResId: Int,
    val activity: CityServersActivity
) : RecyclerView.Adapter<CityServersAdapter.ViewHolder>() {

    /**
     * Reading this before onCreateViewHolder has set it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ipText: TextView = itemView.findViewById(R.id.ipText)
        val flagIcon: ImageView = itemView.findViewById(R.id.flagIcon)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val viewHolder = holder
        val server = this.servers[position]
        val context = mContext
        val ip = server.ipAddress().replace(".", "")
        // Only the first and the last two digits of the address are shown
        val masked = "${ip.first()}${ip.takeLast(2)}"
        viewHolder.ipText.setText(context.getString(R.string.ip_dots, masked))
        viewHolder.flagIcon.setImageResource(flagResId)

        viewHolder.itemView
            .setOnClickListener(MultiActionClickListener(1, this, server))
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_city_server, parent, false)
        this.mContext = parent.context
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return this.servers.size
    }

}
