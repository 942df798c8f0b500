/*
 * Shows apps from AppInfo entries as rows with an icon, a name and a switch, and reads the view
 * model's excludedApps to decide each switch's state. A row's switch is on when its package is
 * absent from that collection. Each switch gets a PackageCheckClickListener holding this adapter,
 * the package name and the row's holder.
 */
package com.ixvilio.orbitvpn.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.materialswitch.MaterialSwitch
import com.ixvilio.orbitvpn.R
import com.ixvilio.orbitvpn.interfaces.PackageClickListener
import com.ixvilio.orbitvpn.models.AppInfo
import com.ixvilio.orbitvpn.viewmodels.SplitTunnelingViewModel
import app.ui.packages.PackageCheckClickListener

class PackageAdapter(
    val packages: ArrayList<AppInfo>,
    val clickListener: PackageClickListener,
    val viewModel: SplitTunnelingViewModel
) : RecyclerView.Adapter<PackageAdapter.ViewHolder>() {

    override fun getItemCount(): Int = packages.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val packageItem = packages[position]
        val packageName = packageItem.packageName
        val packageIcon = packageItem.icon
        holder.packageIcon.setImageDrawable(packageIcon)
        holder.packageName.text = packageItem.name
        // For example, with "com.example.app" in excludedApps, that row's switch shows off, while
        // every package not in the collection shows on.
        val isChecked = !viewModel.excludedApps.contains(packageName)
        holder.packageSwitch.isChecked = isChecked
        // Setting isChecked above does not fire this click listener, and the new listener replaces
        // any left over from the holder's earlier row.
        holder.packageSwitch.setOnClickListener(
            PackageCheckClickListener(
                this,
                packageName,
                holder
            )
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_packages, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val packageIcon: ImageView = itemView.findViewById(R.id.packageIcon)
        val packageName: TextView = itemView.findViewById(R.id.packageName)
        val packageSwitch: MaterialSwitch = itemView.findViewById(R.id.packageSwitch)
    }
}
