/*
 * Installs three fake packages and drives the split tunnelling screen. The screen lists only apps
 * that request INTERNET, sorted by label, and hides system apps until that checkbox is cleared.
 * Each row's switch is checked while its package is allowed; turning it off puts the package in
 * the DISALLOWED_PACKAGE set, which SharedPreference exposes as disallowedPackages. The help
 * dialog shows on the first open only unless the help button is pressed, and search trims and
 * ignores case.
 */
package com.ixvilio.orbitvpn

import android.Manifest
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.view.View
import android.widget.TextView
import com.google.android.material.materialswitch.MaterialSwitch
import com.ixvilio.orbitvpn.ui.activities.SplitTunnelingActivity
import com.ixvilio.orbitvpn.utils.AppConstants
import com.ixvilio.orbitvpn.utils.SharedPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplitTunnelingTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences(AppConstants.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        useData()
        // Package order differs from label order; the browser is a system app; the calculator lacks INTERNET;
        // the maps label is styled text, not a String.
        listOf("a.maps" to "Maps", "b.browser" to "Browser", "c.calc" to "Calculator").forEachIndexed { i, (name, label) ->
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                // Package names sort a, b, c in install order, while labels sort Browser,
                // Calculator, Maps, so label sorting is visible.
                packageName = name
                // Only indices 0 and 1, Maps and Browser, request INTERNET. Calculator never
                // appears in any list.
                if (i < 2) requestedPermissions = arrayOf(Manifest.permission.INTERNET)
                applicationInfo = ApplicationInfo().apply {
                    packageName = name
                    // Index 0 gets a SpannableString label, so the screen must handle a label that
                    // is a CharSequence rather than a String.
                    nonLocalizedLabel = if (i == 0) SpannableString(label) else label
                    // The uids 10001, 10002 and 10003 keep each package distinct.
                    uid = 10001 + i
                    if (i == 1) flags = ApplicationInfo.FLAG_SYSTEM
                }
            })
            // Each package gets an icon so rows have a drawable to show.
            shadowOf(app.packageManager).setApplicationIcon(name, ColorDrawable())
        }
    }

    /**
     * rows idles before reading and keys switches by shown label. associate keeps the last switch
     * if two rows share a label.
     */
    private fun rows(c: ActivityController<SplitTunnelingActivity>): Map<String, MaterialSwitch> {
        idle(1000)
        val list = c.get().binding.rvApps
        return (0 until list.childCount).map { list.getChildAt(it) }.associate {
            it.findViewById<TextView>(R.id.packageName).text.toString() to it.findViewById<MaterialSwitch>(R.id.packageSwitch)
        }
    }

    @Test
    fun drawerOpensSplitTunnellingWhereAnExcludedAppIsStoredForTheTunnel() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().binding.navigationView.menu.performIdentifierAction(R.id.nav_splittunneling, 0)
        var screen = Robolectric.buildActivity(SplitTunnelingActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup()
        // On first open Browser is hidden as a system app and Calculator lacks INTERNET, so only
        // Maps shows.
        assertEquals(listOf("Maps"), rows(screen).keys.toList()) // system apps hidden at first
        val help = ShadowDialog.getLatestDialog()
        assertTrue(help.isShowing)
        help.dismiss()
        screen.get().binding.cbHideSystemApps.performClick()
        // The default of true in getBoolean makes a false read prove that the unchecked state was
        // written.
        assertFalse(prefs.getBoolean("HIDE_SYSTEM_APPS", true))
        // Browser now comes before Maps, so the list follows labels rather than package names.
        assertEquals(listOf("Browser", "Maps"), rows(screen).keys.toList())
        // Turning the Maps switch off excludes its package, so it is stored under
        // DISALLOWED_PACKAGE.
        rows(screen).getValue("Maps").performClick()
        assertEquals(setOf("a.maps"), prefs.getStringSet("DISALLOWED_PACKAGE", null))
        screen.pause().stop().destroy()

        screen = Robolectric.buildActivity(SplitTunnelingActivity::class.java).setup()
        val shown = rows(screen)
        // Getting back the same dialog instance shows no new help dialog was created on the second
        // open.
        assertEquals(help, ShadowDialog.getLatestDialog()) // help on the first open only
        // The reopened screen restores the checkbox as unchecked and shows Maps as excluded, while
        // Browser stays allowed.
        assertFalse(screen.get().binding.cbHideSystemApps.isChecked || shown.getValue("Maps").isChecked)
        assertTrue(shown.getValue("Browser").isChecked)
        // OpenVpnApi hands this set to the tunnel's start
        assertEquals(setOf("a.maps"), SharedPreference.getInstance().disallowedPackages)
        shown.getValue("Maps").performClick()
        // Allowing Maps again leaves an empty set rather than null.
        assertEquals(emptySet<String>(), SharedPreference.getInstance().disallowedPackages)
        screen.pause().stop().destroy()
        main.pause().stop().destroy()
    }

    @Test
    fun searchNarrowsOrShowsTheEmptyStateAndHelpButtonShowsHelp() {
        // Presetting both flags starts the screen with system apps shown and skips the first-open
        // help.
        prefs.edit().putBoolean("HIDE_SYSTEM_APPS", false).putBoolean("APP_FILTER_FIRST_OPEN", false).commit()
        val screen = Robolectric.buildActivity(SplitTunnelingActivity::class.java).setup()
        val b = screen.get().binding
        assertEquals(listOf("Browser", "Maps"), rows(screen).keys.toList())
        // Robolectric resets shadow state between tests, so null means no dialog was shown in this
        // test.
        assertNull(ShadowDialog.getLatestDialog())
        // " MAP " still matches Maps, so the query is trimmed and compared without case.
        b.etSearch.setText(" MAP ")
        assertEquals(listOf("Maps"), rows(screen).keys.toList())
        b.etSearch.setText("zzz")
        assertEquals(emptyList<String>(), rows(screen).keys.toList())
        assertEquals(View.VISIBLE, b.llEmpty.visibility)
        // The help button opens the same help text on demand.
        b.ivHelp.performClick()
        val help = ShadowDialog.getLatestDialog()
        assertEquals(screen.get().getString(R.string.split_tunneling_help), help.findViewById<TextView>(R.id.txtMessage).text.toString())
        screen.pause().stop().destroy()
    }
}
