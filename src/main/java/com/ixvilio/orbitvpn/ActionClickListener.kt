/*
 * Routes a view click to one action picked by the id given at construction: ids 0 to 4 treat
 * instance as a MainActivity, and any other id treats it as a Dialog and dismisses it.
 */
package com.ixvilio.orbitvpn

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.view.GravityCompat
import com.ixvilio.orbitvpn.ui.activities.LogsActivity
import com.ixvilio.orbitvpn.ui.activities.ServersActivity
import com.ixvilio.orbitvpn.utils.AppConstants

/**
 * instance must match the type its id expects; a mismatch throws ClassCastException on click, not
 * at construction.
 */
class ActionClickListener(private val instance: Any, private val actionId: Int) : View.OnClickListener {

	override fun onClick(view: View?) {
		when(actionId) {
			0 -> (instance as MainActivity).startActivity(Intent(instance, LogsActivity::class.java))
			1 -> (instance as MainActivity).apply activity@{ if (animate.notificationAlpha == 1.0f) ObjectAnimator.ofFloat(binding.speedCard, View.ALPHA, 1.0f, 0.0f).apply { addUpdateListener(AnimationUpdateListener(this@activity)); duration = 200; interpolator = LinearInterpolator(); start() } }
			2 -> (instance as MainActivity).onPowerClicked()
			// Opens ServersActivity only when a city is loaded and connectionCard is hidden,
			// disabling contentLayout first.
			3 -> (instance as MainActivity).apply activity@{ binding.apply { AppConstants.cityList.size.run { (this > 0 && connectionCard.visibility != View.VISIBLE).run { this@run } }.whatIf({ contentLayout.isEnabled = false; vpnResultLauncher.launch((Intent(this@activity, ServersActivity::class.java))).run { ContentClickTimer(this@activity).start() } }) } }
			4 -> (instance as MainActivity).binding.apply { drawerLayout.closeDrawer(GravityCompat.START) }
			else -> (instance as Dialog).dismiss()
		}
	}
}
