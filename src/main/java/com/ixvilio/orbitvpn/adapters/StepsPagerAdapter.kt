/*
 * Shows a list of Steps, one item per entry, each with the entry's image resource and text; the
 * class is open so it can be subclassed.
 */
package com.ixvilio.orbitvpn.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvilio.orbitvpn.R
import com.ixvilio.orbitvpn.models.Steps
import com.ixvilio.orbitvpn.ui.activities.KillSwitchActivity

open class StepsPagerAdapter(
    activity: KillSwitchActivity,
    val steps: ArrayList<Steps>
) :
    RecyclerView.Adapter<StepsPagerAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return steps.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position indexes steps directly, so the list must not change without notifying the
        // adapter.
        holder.imageView.setImageResource(steps[position].imageRes)
        holder.stepTextView.text = steps[position].text

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the view itself; the parent is still
        // passed so the layout's params are resolved against it.
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_steps, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.step_image)
        val stepTextView: TextView = itemView.findViewById(R.id.step_text)
    }
}
