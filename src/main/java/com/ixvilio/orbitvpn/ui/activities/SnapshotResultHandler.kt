/*
 * Turns a Firestore query result into screen content, chosen by kind. Kind 0 builds FAQ items into
 * the activity's list and binds them to a RecyclerView. Any other kind renders the why_ads HTML
 * string into a TextView. In both cases the progress view is hidden after all the documents have
 * been walked.
 */
package com.ixvilio.orbitvpn.ui.activities

import android.os.Build
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.QuerySnapshot
import com.ixvilio.orbitvpn.adapters.FaqAdapter
import com.ixvilio.orbitvpn.models.FaqItem
import kotlin.jvm.internal.Ref

// 0: FAQActivity
// 1: WhyAds
class SnapshotResultHandler(
    private val state: Any,
    private val target: View,
    private val progress: View,
    private val kind: Int
) : (Any?) -> Unit {

    /**
     * result must be a QuerySnapshot. state must be a FaqActivity for kind 0 and a
     * Ref.ObjectRef<String?> otherwise, or the casts throw.
     */
    override fun invoke(result: Any?) {
        result as QuerySnapshot
        when (kind) {
            0 -> {
                for (document in result) {
                    if (document.id == "faq") {
                        for (key in document.data.keys) {
                            // Each field of the faq document is expected to be a map with question
                            // and answer entries; a field that is not such a map makes the cast
                            // throw.
                            val faq = document.get(key) as Map<*, *>
                            var ask : String? = ""
                            var ans : String? = ""
                            ask = faq["question"].toString()
                            // Calling toString on a missing entry gives the text "null", which is
                            // replaced here by an empty string; a map holding only question Q1
                            // yields FaqItem(Q1, "").
                            if (ask == "null") ask = ""
                            ans = faq["answer"].toString()
                            if (ans == "null") ans = ""
                            (state as FaqActivity).faqItems.add(
                                FaqItem(
                                ask,
                                ans
                            )
                            )
                        }
                    }
                }
                state as FaqActivity
                target as RecyclerView
                target.layoutManager = LinearLayoutManager(state)
                target.adapter = FaqAdapter(state.faqItems, state)
                progress.visibility = View.GONE
            }
            else -> {
                for (document in result) {
                    @Suppress("UNCHECKED_CAST")
                    state as Ref.ObjectRef<String?>
                    if (document.id == "articles") {
                        // state carries the article text from one document to the next; if no
                        // document is named articles, it keeps whatever value it held before.
                        state.element = document.getString("why_ads")
                    }
                    target as TextView
                    @Suppress("DEPRECATION")
                    target.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Html.fromHtml(state.element, Html.FROM_HTML_MODE_COMPACT)
                    } else {
                        Html.fromHtml(state.element)
                    }
                }
                progress.visibility = View.GONE
            }
        }
    }
}
