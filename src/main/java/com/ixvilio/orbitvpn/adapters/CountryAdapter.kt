/*
 * Shows one row per country, and each row can expand into a nested city list run by CityAdapter.
 * In the basic plan, position 0 can be a separate all-countries row. Other rows filter the
 * country's cities by status, and outside the basic plan also by the premium flag. A country with
 * no kept cities shrinks to a 0x0 row. Each bind creates fresh expanded and rotation refs and
 * passes them to a CountryExpandClickListener. It also hides the city list and sets the arrow to 0
 * degrees, so a recycled row always starts collapsed.
 */
package com.ixvilio.orbitvpn.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.packages.TargetClickListener
import com.ixvilio.orbitvpn.R
import com.ixvilio.orbitvpn.interfaces.ItemServerClickListener
import com.ixvilio.orbitvpn.models.City
import com.ixvilio.orbitvpn.models.Servers
import com.ixvilio.orbitvpn.utils.AppConstants
import com.ixvilio.orbitvpn.utils.CountryCodes
import com.ixvilio.squareflagselector.SquareFlagSelector
import kotlin.jvm.internal.Ref
import app.ui.packages.CountryExpandClickListener

class CountryAdapter(val serverList: ArrayList<Servers>, val onItemClick: ItemServerClickListener, val showFirstItem: Boolean, val planType: String, val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: LinearLayout = itemView.findViewById(R.id.container)
        val flagIcon: ImageView = itemView.findViewById(R.id.flagIcon)
        val countryName: TextView = itemView.findViewById(R.id.countryName)
        val cityList: RecyclerView = itemView.findViewById(R.id.cityList)
        val expandArrow: ImageView = itemView.findViewById(R.id.expandArrow)
        val badge: ImageView = itemView.findViewById(R.id.crownBadge)
    }

    class FirstItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: LinearLayout = itemView.findViewById(R.id.container)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both the view type and showFirstItem must hold. While the all-countries row fills
        // position 0, serverList[0] is never drawn as a country. If showFirstItem is false,
        // position 0 is bound as a normal country row.
        if ((holder.itemViewType == 0) && this.showFirstItem) {
            val firstHolder = holder as FirstItemViewHolder
            firstHolder.container.setOnClickListener(TargetClickListener(this, 1))
        } else {
            val viewHolder = holder as ItemViewHolder
            val server = this.serverList[position]
            val expanded = Ref.BooleanRef()
            val rotation = Ref.FloatRef()
            val filteredCities = ArrayList<City>()
            // size rises only together with filteredCities.add, so it always equals
            // filteredCities.size.
            var size: Int
            // The basic plan keeps cities whose status is "1", "2" or "3" and hides the crown
            // badge. For example, statuses "0", "1", "3" keep two cities.
            if (this.planType == "basic") {
                viewHolder.badge.visibility = View.GONE
                size = 0
                for (city in server.cities) {
                    if ((city.status == "1") || city.status == "2" || city.status == "3") {
                        size += 1
                        filteredCities.add(city)
                    }
                }
            } else {
                // Other plans show the badge unless isPremium is true, and they keep only the
                // cities that also have premium set to "1".
                if (AppConstants.isPremium) {
                    viewHolder.badge.visibility = View.GONE
                } else {
                    viewHolder.badge.visibility = View.VISIBLE
                }
                size = 0
                for (city in server.cities) {
                    if ((city.status == "1") || city.status == "2" || city.status == "3") {
                        if (city.premium == "1") {
                            size += 1
                            filteredCities.add(city)
                        }
                    }
                }
            }
            // A country with nothing kept stays in the list as a hidden 0x0 row, so positions
            // still line up with serverList.
            if ((server.cities.size == 0) || (size == 0)) {
                val itemView = viewHolder.itemView
                itemView.visibility = View.GONE
                itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
            } else {
                val itemView = viewHolder.itemView
                itemView.visibility = View.VISIBLE
                itemView.layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                // country!! throws if the name is null. The same name is used to look up the flag
                // through CountryCodes and is passed to CityAdapter.
                val country = server.country!!
                val flag = SquareFlagSelector.getFlag(CountryCodes().getCountryCode(country))
                viewHolder.flagIcon.setImageResource(flag)
                viewHolder.countryName.setText(country)

                // The listener gets this holder, the position and the refs made above, so the
                // expand state for this bind lives only in those refs.
                viewHolder.container.setOnClickListener(CountryExpandClickListener(server, rotation, viewHolder, expanded, this, position))
                val linearLayoutManager = LinearLayoutManager(this.activity)
                val cityListView = viewHolder.cityList
                cityListView.layoutManager = linearLayoutManager
                val basicPlan = this.planType == "basic"
                // A new CityAdapter is built on every bind with only the filtered cities.
                // basicPlan decides whether it shows status text or icons.
                cityListView.adapter = CityAdapter(filteredCities, this.onItemClick, country, basicPlan, this.activity)
                // The hidden list, a rotation of 0 and the arrow at 0 make up the collapsed start
                // state, which matches expanded's default of false.
                viewHolder.cityList.visibility = View.GONE
                rotation.element = 0.0f
                viewHolder.expandArrow.rotation = 0.0f
            }
        }
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        // This check must match the one in onBindViewHolder, so that a holder is cast to
        // FirstItemViewHolder only where one was created.
        if ((viewType == 0) && this.showFirstItem) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_all_countries, parent, false)
            return FirstItemViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_country, parent, false)
            return ItemViewHolder(view)
        }

    }

    override fun getItemCount(): Int {
        return this.serverList.size
    }

    override fun getItemViewType(position: Int): Int {

        // Type 0 depends only on planType, while showFirstItem is checked when creating and
        // binding; the all-countries row appears only when both agree.
        if ((position == 0) && this.planType == "basic") {
            return 0
        }

        return 1
    }
}
