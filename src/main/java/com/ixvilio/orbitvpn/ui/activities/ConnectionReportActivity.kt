/*
 * Shows a connection report in which country, city, duration, total and fastest download and
 * upload all arrive as string extras and go straight into text views. The flag image is looked up
 * from the country name through CountryCodes and SquareFlagSelector. attachBaseContext applies the
 * saved language before the layout inflates, so text and layout direction follow that setting.
 */
package com.ixvilio.orbitvpn.ui.activities

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixvilio.orbitvpn.R
import com.ixvilio.orbitvpn.utils.CountryCodes
import com.ixvilio.orbitvpn.utils.SharedPreference
import com.ixvilio.squareflagselector.SquareFlagSelector
import java.util.Locale

class ConnectionReportActivity : AppCompatActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_connection_report)

        val txtCountry = findViewById<TextView>(R.id.txtCountry)
        val txtCity = findViewById<TextView>(R.id.txtCity)
        val txtTotalDownload = findViewById<TextView>(R.id.txtTotalDownload)
        val txtTotalUpload = findViewById<TextView>(R.id.txtTotalUpload)
        val txtFastestDownload = findViewById<TextView>(R.id.txtFastestDownload)
        val txtFastestUpload = findViewById<TextView>(R.id.txtFastestUpload)
        val txtDuration = findViewById<TextView>(R.id.txtDuration)
        val imgFlag = findViewById<ImageView>(R.id.imgFlag)
        val btnBack = findViewById<ImageView>(R.id.btnBack)

        btnBack.setOnClickListener(View.OnClickListener { v: View? -> finish() })

        val country = intent.getStringExtra("COUNTRY")
        val city = intent.getStringExtra("CITY")
        val duration = intent.getStringExtra("DURATION")
        val totalDownload = intent.getStringExtra("TOTAL_DOWNLOAD")
        val totalUpload = intent.getStringExtra("TOTAL_UPLOAD")
        val fastestDownload = intent.getStringExtra("FASTEST_DOWNLOAD")
        val fastestUpload = intent.getStringExtra("FASTEST_UPLOAD")


        // String.valueOf turns a missing extra into the literal text "null" rather than an empty
        // view.
        txtCountry.text = java.lang.String.valueOf(country)
        txtCity.text = java.lang.String.valueOf(city)
        txtDuration.text = java.lang.String.valueOf(duration)
        txtTotalDownload.text = java.lang.String.valueOf(totalDownload)
        txtTotalUpload.text = java.lang.String.valueOf(totalUpload)
        txtFastestDownload.text = java.lang.String.valueOf(fastestDownload)
        txtFastestUpload.text = java.lang.String.valueOf(fastestUpload)


        // The same conversion applies here, so with no COUNTRY extra the code lookup receives the
        // string "null" rather than null.
        val flagResId = SquareFlagSelector.getFlag(CountryCodes().getCountryCode(java.lang.String.valueOf(country)))
        imgFlag.setImageResource(flagResId)
    }

    /**
     * Runs before onCreate: it loads saved settings, makes the stored language the JVM default
     * locale, and builds a context whose configuration uses that locale and its layout direction,
     * so resources and text direction follow the stored language.
     */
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
