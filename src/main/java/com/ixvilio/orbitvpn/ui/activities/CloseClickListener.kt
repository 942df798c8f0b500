package com.ixvilio.orbitvpn.ui.activities

import android.content.Context
import android.view.View
import android.view.WindowManager

// 1: loading overlay, only takes the tap so the views under it get none
// 2: closes the window (dialog) that holds the clicked view
class CloseClickListener(private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Any kind other than 1 removes the whole window through its root view, not just the
        // clicked view.
        when (kind) {
            1 -> {
            }
            else -> {
                (v.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(v.rootView)
            }
        }
    }
}
