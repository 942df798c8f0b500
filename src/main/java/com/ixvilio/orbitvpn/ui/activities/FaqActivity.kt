/*
 * Shows the FAQ screen in the language saved in preferences. After attachBaseContext swaps in a
 * context with that locale, onCreate inflates the layout, hooks up the back image and starts an
 * asynchronous read of the whole Firestore "content" collection. A successful result goes to
 * SnapshotResultHandler with the list view, the loading view and DEFAULT_INDEX; a failure goes to
 * HideViewOnFailureListener with the loading view.
 */
package com.ixvilio.orbitvpn.ui.activities

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import com.ixvilio.orbitvpn.R
import com.ixvilio.orbitvpn.adapters.FaqAdapter
import com.ixvilio.orbitvpn.utils.SharedPreference
import java.util.Locale

class FaqActivity : AppCompatActivity() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    val faqItems = ArrayList<Any>()
    override fun attachBaseContext(newBase: Context) {
        // Apply the language saved in preferences to this activity's resources
        SharedPreference.getInstance().init(newBase)
        // The Locale is built from the stored language code alone, with no country, and setDefault
        // changes the default for the whole process, not only for this screen.
        val locale = Locale(SharedPreference.getInstance().language)
        Locale.setDefault(locale)
        val configuration: Configuration = newBase.resources.configuration
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)
        val context = newBase.createConfigurationContext(configuration)
        super.attachBaseContext(ContextWrapper(context))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq)

        val imgBack = findViewById<ImageView>(R.id.imgBack)
        val loading = findViewById<View>(R.id.loading)
        val rvFaqs = findViewById<RecyclerView>(R.id.rvFaqs)

        imgBack.setOnClickListener(ActivityClickListener(this, 3))

        // onCreate does not wait for this query; it returns at once, and the listeners run when
        // Firestore finishes the read.
        FirebaseFirestore.getInstance()
            .collection("content").get()
            .addOnSuccessListener(OnSuccessListenerAdapter(SnapshotResultHandler(this, rvFaqs, loading, DEFAULT_INDEX), 1))
            .addOnFailureListener(HideViewOnFailureListener(loading, 1))
    }
}
