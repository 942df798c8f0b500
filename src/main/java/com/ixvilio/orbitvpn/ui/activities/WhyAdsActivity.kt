/*
 * Shows why ads are displayed. It queries the whole content collection in Firestore, takes the
 * why_ads field from the document named articles, and renders it as HTML. The progress view is
 * hidden whether the query succeeds or fails, and a failure is also logged.
 */
package com.ixvilio.orbitvpn.ui.activities

import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.firestore.FirebaseFirestore
import com.ixvilio.orbitvpn.R
import com.ixvilio.orbitvpn.utils.SharedPreference
import java.util.Locale

class WhyAdsActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        SharedPreference.getInstance().loadSettings(newBase)
        val locale = Locale(SharedPreference.getInstance().language)
        Locale.setDefault(locale)
        val config = newBase.resources.configuration
        config.setLocale(locale)
        config.setLayoutDirection(locale)
        super.attachBaseContext(ContextWrapper(newBase.createConfigurationContext(config)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_why_ads)

        val tvWhyAds : TextView = findViewById(R.id.tvWhyAds)
        val imgBack : ImageView = findViewById(R.id.imgBack)
        val progressBar : View = findViewById(R.id.pbLoading)

        imgBack.setOnClickListener(ActivityClickListener(this, 7))

        val db = FirebaseFirestore.getInstance()
        // Starts as an empty string, and only the articles document overwrites it; documents that
        // come before it in the result render this starting value.
        var whyAds: String? = ""
        db.collection("content").get()
            .addOnSuccessListener { docs ->
                for (doc in docs) {
                    if (doc.id == "articles"){
                        whyAds = doc.getString("why_ads")
                    }
                    // The text view is set once per document, so its final content is the value of
                    // whyAds after the last document in the result.
                    tvWhyAds.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Html.fromHtml(whyAds, Html.FROM_HTML_MODE_COMPACT)
                    } else {
                        Html.fromHtml(whyAds)
                    }
                }
                progressBar.visibility = View.GONE
            }
            .addOnFailureListener {
                Log.d("CHECKFIREBASE", "get failed with ", it)
                // A failed query leaves the text view with whatever the layout gave it.
                progressBar.visibility = View.GONE
            }
    }
}
