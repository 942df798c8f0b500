/*
 * Robolectric tests of the main screen's start-up dialogs and prompts. Across successive starts
 * they cover the agreement, what's new, rate us, update and announcement. They also cover the
 * rate-experience stars, the error dialog for unreadable data, and the notification permission
 * rationale and settings path. The starts share one preferences file, so each start sees what the
 * earlier ones saved.
 */
package com.ixvilio.orbitvpn

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ixvilio.orbitvpn.ui.activities.PrivacyPolicyActivity
import com.ixvilio.orbitvpn.ui.activities.TermsOfServiceActivity
import com.ixvilio.orbitvpn.utils.AppConstants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * The store page that every rating and update button is expected to open.
 */
private const val STORE = "market://details?id=com.ixvilio.orbitvpn"

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    /**
     * Each start adds its controller here, and tearDown ends them all.
     */
    private val controllers = ArrayList<ActivityController<MainActivity>>()
    private val prefs get() = getApplication().getSharedPreferences(AppConstants.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE)

    @Before
    fun setUp() = useData()

    @After
    fun tearDown() = controllers.forEach { it.pause().stop().destroy() }

    private fun start(): MainActivity = startMain().also { controllers.add(it) }.get()

    private fun showing() = ShadowDialog.getShownDialogs().filter { it.isShowing }
    /**
     * When several showing dialogs hold the id, the newest one wins.
     */
    private fun dialogWith(id: Int): Dialog = showing().last { it.findViewById<View>(id) != null }
    private fun Dialog.click(id: Int) = findViewById<View>(id).performClick()
    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Each call removes the started activity it returns, so call it once per action.
     */
    private fun started() = shadowOf(getApplication()).nextStartedActivity

    @Test
    fun startsShowAgreementThenWhatsNewThenRateUsAndTheDataPrompts() {
        // A first start on clean preferences shows the agreement.
        start()
        val agreement = dialogWith(R.id.txtAgreement)
        val text = agreement.findViewById<TextView>(R.id.txtAgreement)
        // Sorted by position in the text, so the terms link comes before the privacy link.
        val links = (text.text as Spanned).run { getSpans(0, length, ClickableSpan::class.java).sortedBy { getSpanStart(it) } }
        // Each link's onClick starts one activity, read right after it.
        assertEquals(listOf(TermsOfServiceActivity::class.java.name, PrivacyPolicyActivity::class.java.name), links.map { it.onClick(text); started().component?.className })
        agreement.click(R.id.btnAccept)
        // Passes only if the dialog closed and FIRST_OPEN was saved as false.
        assertFalse(agreement.isShowing || prefs.getBoolean("FIRST_OPEN", true))

        start()
        val whatsNew = dialogWith(R.id.txtWhatsNewContent)
        // The shown version and the saved one agree, so the later starts skip what's new.
        assertEquals("Version 1.9.59" to "1.9.59", whatsNew.text(R.id.txtVersion) to prefs.getString("FIND_VERSION_NUMBER", null))
        whatsNew.click(R.id.btnWhatsNewOk)

        start()
        // The data holds no update or announcement: the rate prompt alone shows.
        val rateUs = showing().single()
        // The flag is already cleared while the prompt is showing.
        assertFalse(prefs.getBoolean("SHOW_RATE_US", true))
        rateUs.click(R.id.btnRateOk)
        assertEquals(STORE, started().dataString)
        // Rating in the store also clears SHOW_RATE_EXP, so the later start shows no rate prompt.
        assertFalse(prefs.getBoolean("SHOW_RATE_EXP", true))

        // Rated in the store, so no prompt is left; the update and announcement come from the data.
        useData(TEST_DATA.replace("\"A VPN client.\"", "\"A VPN client.\", \"update\": \"Version 2 is out.\", \"announcement\": \"Maintenance tonight.\""))
        start()
        // Destructuring takes the first two showing dialogs in show order: the update, then the
        // announcement.
        val (update, announcement) = showing()
        assertEquals("Version 2 is out." to "Maintenance tonight.", update.text(R.id.txtMessage) to announcement.text(R.id.txtMessage))
        update.click(R.id.btnDialogUpdate)
        assertEquals(STORE, started().dataString)
    }

    @Test
    fun starsReachRateExperienceInDisplayOrder() {
        // Marks the agreement, what's new and rate us as done, so the start leads to the
        // rate-experience dialog.
        prefs.edit().putBoolean("FIRST_OPEN", false).putString("FIND_VERSION_NUMBER", "1.9.59").putBoolean("SHOW_RATE_US", false).commit()
        val activity = start()
        val dialog = dialogWith(R.id.starOne)
        val stars = listOf(R.id.starOne, R.id.starTwo, R.id.starThree, R.id.starFour).map { dialog.findViewById<ImageView>(it) }
        // Built the same way as the filters applyRating sets, so colorFilter compares equal.
        val (gold, grey) = listOf(R.color.stargold, R.color.textInactiveWhite).map { PorterDuffColorFilter(activity.getColor(it), PorterDuff.Mode.SRC_IN) }
        val shown = { listOf(R.id.txtMessage, R.id.labelOne, R.id.labelTwo).map { dialog.findViewById<View>(it).visibility == View.VISIBLE } }
        // The second star gives a negative rating: gold, gold, grey, grey, with only labelTwo
        // shown.
        stars[1].performClick()
        assertEquals(listOf(gold, gold, grey, grey) to listOf(false, false, true), stars.map { it.colorFilter } to shown())
        // The third star is positive, and starFour keeps its grey from the previous tap.
        stars[2].performClick()
        assertEquals(listOf(gold, gold, gold, grey) to listOf(true, true, true), stars.map { it.colorFilter } to shown())
        dialog.click(R.id.labelOne)
        assertEquals(STORE, started().dataString)
        // Passes only if the dialog closed and SHOW_RATE_EXP was saved as false.
        assertFalse(dialog.isShowing || prefs.getBoolean("SHOW_RATE_EXP", true))
    }

    @Test
    fun failedLoadShowsErrorWhoseTryAgainRestarts() {
        useData("{")
        val activity = start()
        val error = dialogWith(R.id.btnDialogTryAgain)
        assertEquals(activity.getString(R.string.error_dialog_message), error.text(R.id.txtMessage))
        error.click(R.id.btnDialogTryAgain)
        // Try again finishes this screen and starts a new MainActivity.
        assertEquals(true to MainActivity::class.java.name, activity.isFinishing to started().component?.className)
    }

    @Test
    fun deniedNotificationsOfferRationaleThenSettings() {
        val activity = start()
        // The system answers the pending request (none pending fails here).
        val deny = { rationale: Boolean ->
            shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(POST_NOTIFICATIONS, rationale)
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", arrayOf(POST_NOTIFICATIONS))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(-1)))
        }
        // -1 is PERMISSION_DENIED; with rationale true, the app shows its own rationale dialog.
        deny(true)
        val rationale = dialogWith(R.id.enablealwaysbtn)
        rationale.click(R.id.enablealwaysbtn)
        assertFalse(rationale.isShowing)
        // This denial needs a new pending request, so the rationale button asked again; with
        // rationale false, an alert offers the settings screen.
        deny(false)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(250)
        // The positive button opened this app's details page in system settings.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS" to "package:com.ixvilio.orbitvpn", started().run { action to dataString })
    }
}
