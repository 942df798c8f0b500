/*
 * Binds a country's cities into RecyclerView rows. A row hides itself when the city's status is
 * "0". Otherwise it colors any part of the name in parentheses and attaches a
 * MultiActionClickListener. When basicPlan is set, the status icon is hidden and one text label is
 * chosen by a fixed order of checks; otherwise only the icon is shown. The divider is left out
 * under the last row, and names are set right-to-left when the stored language is "fa".
 */
package com.ixvilio.orbitvpn.adapters

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvilio.orbitvpn.R
import com.ixvilio.orbitvpn.interfaces.ItemServerClickListener
import com.ixvilio.orbitvpn.models.City
import com.ixvilio.orbitvpn.utils.AppConstants
import com.ixvilio.orbitvpn.utils.SharedPreference
import app.ui.packages.MultiActionClickListener

class CityAdapter(val cities: ArrayList<City>, val onItemClick: ItemServerClickListener,
                  val ctryName: String, val basicPlan: Boolean,
                  val context: Context
) : RecyclerView.Adapter<CityAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: ConstraintLayout = itemView.findViewById(R.id.container)
        val nameText: TextView = itemView.findViewById(R.id.nameText)
        val statusText: TextView = itemView.findViewById(R.id.statusText)
        val divider: View = itemView.findViewById(R.id.divider)
        val statusIcon: ImageView = itemView.findViewById(R.id.statusIcon)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val viewHolder = holder
        val city = this.cities[position]
        // Status "0" shrinks the row to a 0x0 layout but does not remove it, so getItemCount and
        // positions still count it.
        val isHidden = city.status == "0"
        val nameText = viewHolder.nameText
        val itemView = viewHolder.itemView

        // Each branch sets both visibility and layout params, because a recycled holder may still
        // carry the values from the other branch.
        if (isHidden) {
            itemView.visibility = View.GONE
            itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
        } else {
            itemView.visibility = View.VISIBLE
            itemView.layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            val name = city.name
            val spannable = SpannableString(name)
            // name!! throws if the city has no name. indexOf gives -1 when a bracket is missing,
            // so the check below needs both brackets present. A "(" at index 0 is not colored.
            val openIndex = name!!.indexOf("(")
            val closeIndex = name.indexOf(")")
            if (openIndex > 0 && closeIndex > 0) {
                // Colors the part of the name in parentheses
                val span = ForegroundColorSpan(ContextCompat.getColor(context, R.color.city_highlight))
                // The end is closeIndex + 1 so that ")" is included. For "Paris (North)",
                // openIndex is 6 and closeIndex is 12, so characters 6 to 12 are colored.
                spannable.setSpan(span, openIndex, closeIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                nameText.setText(spannable, TextView.BufferType.SPANNABLE)
            } else {
                nameText.setText(name)
            }
            // The listener is set only for shown rows; it gets mode 0, this row's city and the
            // adapter.
            viewHolder.container.setOnClickListener(MultiActionClickListener(0, city, this))
        }

        val status = city.status
        val statusIconView = viewHolder.statusIcon

        // The checks run in order and the first match wins: status "2", then "3", then isPremium,
        // then onlineStatus "1" or "0". A city with status "2" shows package_only even when
        // onlineStatus is "1". If nothing matches, statusText keeps its previous text and color.
        if (basicPlan) {
            statusIconView.visibility = View.GONE

            if (status == "2") {
                viewHolder.statusText.setText(context.getString(R.string.package_only))
                viewHolder.statusText.setTextColor(
                    ContextCompat.getColor(context, R.color.blue_200)
                )
            } else if (status == "3") {
                viewHolder.statusText.setText(context.getString(R.string.unsubporrted))
                viewHolder.statusText.setTextColor(
                    ContextCompat.getColor(context, R.color.blue_200)
                )
            } else if (AppConstants.isPremium) {
                viewHolder.statusText.setText(context.getString(R.string.premium))
                viewHolder.statusText.setTextColor(
                    ContextCompat.getColor(context, R.color.red)
                )
            } else if (city.onlineStatus == "1") {
                viewHolder.statusText.setText(context.getString(R.string.online))
                viewHolder.statusText.setTextColor(
                    ContextCompat.getColor(context, R.color.green)
                )
            } else if (city.onlineStatus == "0") {
                viewHolder.statusText.setText(context.getString(R.string.offline))
                viewHolder.statusText.setTextColor(
                    ContextCompat.getColor(context, R.color.red)
                )
            }

        } else {
            // Outside the basic plan only the icon is made visible; statusText is left unchanged
            // here.
            statusIconView.visibility = View.VISIBLE
        }

        // Only the last position hides its divider. The divider is set on every bind because
        // holders are recycled.
        if (this.cities.size - 1 == position) {
            viewHolder.divider.visibility = View.GONE
        } else {
            viewHolder.divider.visibility = View.VISIBLE
        }
        // Only RTL is ever set; for other languages textDirection keeps its previous value.
        if (SharedPreference.instance.language == "fa") {
            nameText.textDirection = View.TEXT_DIRECTION_RTL
        }
    }

    override fun getItemCount(): Int {
        return this.cities.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        // attachToRoot is false because RecyclerView adds the view itself. parent is still passed
        // so the layout params from the item XML apply.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_city, parent, false)
        return ViewHolder(view)
    }

}
