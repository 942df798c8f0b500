/*
 * Handles the two clicks on the servers screen, chosen by the index given at construction. Index 0
 * closes the activity, and any other index toggles the search field. A toggle changes the field's
 * visibility, the search button's tint and the soft keyboard together, so the three stay in step.
 */
package com.ixvilio.orbitvpn.ui.activities

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.ixvilio.orbitvpn.R

class ServersClickListener(
    private val activity: ServersActivity,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (index) {

            0 -> {
                activity.finish()
            }

            else -> {
                with(activity.binding) {
                    // The search field's visibility is the only state read here, and the button
                    // tint is always set from it.
                    if (etSearch.visibility == View.VISIBLE) {
                        btnSearch.imageTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(activity, R.color.white_50)
                        )
                        etSearch.visibility = View.GONE
                        btnSearch.clearFocus()

                        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE)
                                as InputMethodManager
                        imm.hideSoftInputFromWindow(btnSearch.windowToken, 0)
                        // Clearing the text after hiding means the field reopens blank.
                        etSearch.setText("")
                    } else {
                        btnSearch.imageTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(activity, R.color.white)
                        )
                        etSearch.visibility = View.VISIBLE
                        // Focus is requested before the keyboard is shown, because showSoftInput
                        // acts on the view that should receive input.
                        etSearch.requestFocus()

                        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE)
                                as InputMethodManager
                        imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT)
                    }
                }
            }
        }
    }
}
