/*
 * Lists the interface languages a user can pick, and acts as the LanguageClickListener for that
 * list. The saved language is applied to the base context first. onCreate then inflates the view
 * binding, hooks up the back image, builds display-name and code pairs, and passes them to
 * LanguageAdapter with this activity as the callback.
 */
package com.ixvilio.orbitvpn.ui.activities

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvilio.orbitvpn.adapters.LanguageAdapter
import com.ixvilio.orbitvpn.databinding.ActivityLanguageBinding
import com.ixvilio.orbitvpn.interfaces.LanguageClickListener
import com.ixvilio.orbitvpn.utils.SharedPreference
import java.util.Locale

class LanguageActivity : AppCompatActivity(), LanguageClickListener {
    /**
     * The binding is assigned in onCreate, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityLanguageBinding

    companion object {
        const val DEFAULT_INDEX = 0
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
        binding = ActivityLanguageBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        binding.imgBack.setOnClickListener(ActivityClickListener(this, 4))

        // Each pair holds the language's own name for display and a language code of the kind
        // attachBaseContext passes to Locale; for "fa", setLayoutDirection gives a right-to-left
        // layout.
        val languages = ArrayList<Pair<String, String>>()
        languages.add(Pair("English", "en"))
        languages.add(Pair("日本語", "ja"))
        languages.add(Pair("Русский", "ru"))
        languages.add(Pair("فارسی", "fa"))

        // An IndexOutOfBoundsException while setting up the list is only logged, so the screen
        // still opens.
        try {
            val languageAdapter = LanguageAdapter(this, languages, this)
            binding.languageList.adapter = languageAdapter
            binding.languageList.layoutManager = LinearLayoutManager(this)
        } catch (e: IndexOutOfBoundsException) {
            Log.e("Error: ", e.toString())
        }
    }
}
