/*
 * Shows the privacy policy, read as HTML from a single Firestore document, in a TextView. onCreate
 * sets the layout, hooks up the back image and starts the read. On success, the document's
 * "Privacy" field is converted from HTML and shown, and the loading view is hidden. On failure,
 * HideViewOnFailureListener receives the loading view.
 */
package com.ixvilio.orbitvpn.ui.activities

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.firestore.FirebaseFirestore
import com.ixvilio.orbitvpn.R
import com.ixvilio.orbitvpn.utils.SharedPreference
import java.util.Locale

class PrivacyPolicyActivity : AppCompatActivity() {
    companion object {
        const val DEFAULT_TAB = 0
    }

    override fun attachBaseContext(newBase: Context) {
        // Apply the language saved in preferences to this activity's resources
        SharedPreference.getInstance().init(newBase)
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
        setContentView(R.layout.activity_privacy_policy)

        val txtPrivacyPolicy = findViewById<TextView>(R.id.txtPrivacyPolicy)
        val imgBack = findViewById<ImageView>(R.id.imgBack)
        val loading = findViewById<View>(R.id.loading)

        imgBack.setOnClickListener(ActivityClickListener(this, 5))

        // The document is fixed by its ID, so the same policy text is fetched whatever language is
        // selected.
        FirebaseFirestore.getInstance()
            .collection("app_documents")
            .document("C7KCdtfbpS6YqQmYuqfX")
            .get()
            .addOnSuccessListener(OnSuccessListenerAdapter({ documentSnapshot ->
                val privacy = documentSnapshot?.getString("Privacy")
                // From API 24 (N), the FROM_HTML_MODE_LEGACY overload is used and
                // LinkMovementMethod makes links in the text respond to taps; older versions use
                // the one-argument fromHtml, and their links are not made clickable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val html = Html.fromHtml(privacy, Html.FROM_HTML_MODE_LEGACY)
                    txtPrivacyPolicy.movementMethod = LinkMovementMethod.getInstance()
                    txtPrivacyPolicy.text = html
                } else {
                    txtPrivacyPolicy.text = Html.fromHtml(privacy)
                }
                // The loading view is hidden only after the text is set, on either API branch.
                loading.visibility = View.GONE
            }, 2))
            .addOnFailureListener(HideViewOnFailureListener(loading, 2))
    }
}
