/*
 * Lists languages as rows, each built from a pair whose first value is the shown title and whose
 * second is compared with the language stored in SharedPreference. Binding shows the title and
 * gives the row a LanguageClickListener built from this adapter and the row's position. It marks
 * the matching row with the on icon and tint, and every other row with the off ones.
 */
package com.ixvilio.orbitvpn.adapters

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvilio.orbitvpn.R
import com.ixvilio.orbitvpn.ui.activities.LanguageActivity
import com.ixvilio.orbitvpn.utils.SharedPreference
import app.ui.packages.LanguageClickListener

class LanguageAdapter(
    val activity: LanguageActivity,
    val items: ArrayList<Pair<String, String>>,
    val owner: LanguageActivity
) :
    RecyclerView.Adapter<LanguageAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.first
        holder.itemView.setOnClickListener(
            LanguageClickListener(
                this,
                position
            )
        )
        // Both branches set the image and the tint because holders are reused, so a row bound as
        // on earlier would otherwise keep that look. For example, with the stored language "fa",
        // the pair ("Farsi", "fa") selects language_on, and SRC_IN paints the icon's shape in the
        // chosen color.
        if (SharedPreference.getInstance().language == items[position].second) {
            holder.icon.setImageResource(R.drawable.language_on)
            holder.icon.setColorFilter(
                ContextCompat.getColor(
                    activity,
                    R.color.language_tint_on
                ), PorterDuff.Mode.SRC_IN
            )
        } else {
            holder.icon.setImageResource(R.drawable.language_off)
            holder.icon.setColorFilter(
                ContextCompat.getColor(
                    activity,
                    R.color.language_tint_off
                ), PorterDuff.Mode.SRC_IN
            )
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_language, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.language_title)
        val icon: ImageView = itemView.findViewById(R.id.language_icon)
    }
}
