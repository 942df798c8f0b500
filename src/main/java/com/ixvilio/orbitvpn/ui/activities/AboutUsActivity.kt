/*
 * Shows an about screen whose header, title and description come from one fixed Firestore
 * document, read once when the activity is created. The progress view hides on either success or
 * failure. On a failure or a missing document, the text views keep their layout contents.
 * attachBaseContext runs before onCreate and wraps the base context in the language saved in
 * SharedPreference, so resources and layout direction follow that choice.
 */
package com.ixvilio.orbitvpn.ui.activities

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.ixvilio.orbitvpn.R
import com.ixvilio.orbitvpn.utils.SharedPreference
import java.util.Locale

class AboutUsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        val txtHeader = findViewById<TextView>(R.id.txtHeader)
        val txtTitle = findViewById<TextView>(R.id.txtTitle)
        val txtDescription = findViewById<TextView>(R.id.txtDescription)
        val btnBack = findViewById<ImageView>(R.id.btnBack)
        val progressBar = findViewById<View>(R.id.back_progress_bar)
        btnBack.setOnClickListener { v: View? -> finish() }
        val db = FirebaseFirestore.getInstance()
        val documentReference =
            db.collection("app_information").document("QcaYwZP5joRUV2BPND7k")
        // The read is asynchronous and its listeners run on the main thread, so they may update
        // the views directly.
        val task = documentReference.get()
        task.addOnSuccessListener { documentSnapshot: DocumentSnapshot ->
            progressBar.visibility = View.GONE
            if (documentSnapshot.exists()) {
                // A missing field makes getString return null, which leaves that view empty.
                txtHeader.text = documentSnapshot.getString("header")
                txtTitle.text = documentSnapshot.getString("title")
                txtDescription.text = documentSnapshot.getString("description")
            }
        }.addOnFailureListener { e: Exception? -> progressBar.visibility = View.GONE }
    }

    override fun attachBaseContext(newBase: Context) {
        val sharedPreference = SharedPreference.instance
        sharedPreference.loadSettings(newBase)
        val languageToLoad = sharedPreference.language
        val locale = Locale(languageToLoad)
        Locale.setDefault(locale)

        val config = newBase.resources.configuration
        config.setLocale(locale)
        // Set LayoutDirection for RTL or LTR
        config.setLayoutDirection(locale);
        val context = newBase.createConfigurationContext(config)
        super.attachBaseContext(ContextWrapper(context))
    }
}
