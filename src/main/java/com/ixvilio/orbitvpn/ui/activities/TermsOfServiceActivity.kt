/*
 * Shows the terms of service. It reads one fixed document from the app_documents collection in
 * Firestore and renders that document's terms_of_service field as HTML. The progress view is
 * hidden whether the read succeeds or fails. attachBaseContext applies the stored language first,
 * so the screen follows the locale saved in settings.
 */
package com.ixvilio.orbitvpn.ui.activities

import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.firestore.FirebaseFirestore
import com.ixvilio.orbitvpn.R
import com.ixvilio.orbitvpn.utils.SharedPreference
import java.util.Locale

class TermsOfServiceActivity : AppCompatActivity() {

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
        setContentView(R.layout.activity_terms_of_service)

        val tvTermsOfService : TextView = findViewById(R.id.tvTermsOfService)
        val imgBack : ImageView = findViewById(R.id.imgBack)
        // pbLoading stays visible until one of the two Firestore listeners runs.
        val progressBar : View = findViewById(R.id.pbLoading)

        imgBack.setOnClickListener(ActivityClickListener(this, 6))

        val db = FirebaseFirestore.getInstance()
        db.collection("app_documents").document("C7KCdtfbpS6YqQmYuqfX").get()
            .addOnSuccessListener {
                tvTermsOfService.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Android N and later use the compact HTML mode; older versions take the
                    // single-argument form.
                    Html.fromHtml(it.data!!["terms_of_service"] as String?, Html.FROM_HTML_MODE_COMPACT)
                } else {
                    Html.fromHtml(it.data!!["terms_of_service"] as String?)
                }
                progressBar.visibility = View.GONE
            }
            .addOnFailureListener {
                // On failure only the progress view is hidden, so the text view keeps whatever the
                // layout gave it.
                progressBar.visibility = View.GONE
            }
    }
}
