/*
 * Shows FAQ entries as rows whose answer expands on tap. faqList holds Any, and each bind casts
 * its item to FaqItem, so an entry of any other type throws ClassCastException. Taps are handled
 * by a FaqExpandClickListener, which gets the holder, the adapter and fresh rotation and expanded
 * refs.
 */
package com.ixvilio.orbitvpn.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvilio.orbitvpn.R
import com.ixvilio.orbitvpn.models.FaqItem
import kotlin.jvm.internal.Ref
import app.ui.packages.FaqExpandClickListener

class FaqAdapter(val faqList: ArrayList<Any>, val context: Activity? = null) : RecyclerView.Adapter<FaqAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: LinearLayout = itemView.findViewById(R.id.container)
        val questionText: TextView = itemView.findViewById(R.id.questionText)
        val answerText: TextView = itemView.findViewById(R.id.answerText)
        val arrowIcon: ImageView = itemView.findViewById(R.id.expandArrow)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val viewHolder = holder
        val item = this.faqList.get(position) as FaqItem
        // New state is made on every bind, so a recycled holder is shown collapsed to match it.
        val rotation  = Ref.FloatRef()
        val expanded  = Ref.BooleanRef()
        viewHolder.answerText.visibility = View.GONE
        viewHolder.arrowIcon.rotation = 0f
        viewHolder.questionText.setText(item.question)
        // The answer text is filled in while it is still hidden, so it is ready when the row
        // expands.
        viewHolder.answerText.setText(item.answer)
        viewHolder.container
            .setOnClickListener(FaqExpandClickListener(rotation, viewHolder, this, expanded))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_faq, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return this.faqList.size
    }
}
