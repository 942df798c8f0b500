/*
 * Shows the kill switch steps as a three-page ViewPager2 walkthrough, with a TabLayout kept in
 * sync as the page indicator. After the stored language is applied in attachBaseContext, onCreate
 * builds the step list from localized titles and drawables and hands it to StepsPagerAdapter. It
 * then attaches the tabs and routes the Next button and the back image to KillSwitchClickListener.
 */
package com.ixvilio.orbitvpn.ui.activities

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ixvilio.orbitvpn.R
import com.ixvilio.orbitvpn.adapters.StepsPagerAdapter
import com.ixvilio.orbitvpn.models.Steps
import com.ixvilio.orbitvpn.utils.SharedPreference
import java.util.Locale

class KillSwitchActivity : AppCompatActivity() {
    companion object {
        const val DEFAULT_PAGE = 0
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
        setContentView(R.layout.activity_kill_switch)

        val viewPager = findViewById<ViewPager2>(R.id.viewPager)
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        val btnNext = findViewById<MaterialButton>(R.id.btnNext)
        val imgBack = findViewById<ImageView>(R.id.imgBack)

        // The order in which steps are added sets the page order, so step1 is page 0 and step3 is
        // page 2.
        val steps = ArrayList<Steps>()
        val step1Title = getString(R.string.settings_kill_switch_step_1_title)
        val step1 = Steps()
        step1.image = R.drawable.back_order
        step1.title = step1Title
        steps.add(step1)

        val step2Title = getString(R.string.settings_kill_switch_step_2_title)
        val step2 = Steps()
        step2.image = R.drawable.delete_order
        step2.title = step2Title
        steps.add(step2)

        val step3Title = getString(R.string.settings_kill_switch_step_3_title)
        val step3 = Steps()
        step3.image = R.drawable.info_solid
        step3.title = step3Title
        steps.add(step3)

        // The adapter must be set before TabLayoutMediator.attach, which creates one tab per
        // adapter item and throws if the pager has no adapter.
        val stepsPagerAdapter = StepsPagerAdapter(this, steps)
        viewPager.adapter = stepsPagerAdapter

        // The configure callback leaves each tab without text or icon, so the tabs only mark which
        // of the three pages is showing.
        TabLayoutMediator(tabLayout, viewPager, { _, _ -> }).attach()

        // Both views use KillSwitchClickListener and differ only in the integer passed: 0 for Next
        // and 1 for back.
        btnNext.setOnClickListener(KillSwitchClickListener(this, 0))
        imgBack.setOnClickListener(KillSwitchClickListener(this, 1))
    }
}
