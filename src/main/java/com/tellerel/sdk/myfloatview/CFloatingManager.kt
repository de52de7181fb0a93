/*
 * Keeps a single ball for the whole process. build always returns the one manager, and add first
 * removes the ball it placed before, so at most one ball is on screen even across activities.
 */
package com.tellerel.sdk.myfloatview

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.tellerel.sdk.dialog.showHomeDialog
import com.tellerel.sdk.floatingview.update.WindowUtil
import com.tellerel.sdk.utils.CPResourceUtil

/**
 * The floating ball on the game's screen; a tap opens the home panel.
 */
class CFloatingManager private constructor() {
    private var ball: ImageView? = null

    fun add(activity: Activity) {
        remove()
        // A 48dp square, for example 144px at density 3.
        val size = WindowUtil.dip2px(activity, 48f)
        ball = ImageView(activity).apply {
            setImageResource(CPResourceUtil.getDrawableId("kyzh_float_ball"))
            setOnClickListener { activity.showHomeDialog("", activity) }
        }
        // Added to the activity's content frame, above the game's views, at the start edge and
        // centred vertically.
        activity.findViewById<FrameLayout>(android.R.id.content)
            .addView(ball, FrameLayout.LayoutParams(size, size, Gravity.START or Gravity.CENTER_VERTICAL))
    }

    fun remove() {
        // Does nothing when no ball is placed.
        ball?.let { (it.parent as? ViewGroup)?.removeView(it) }
        ball = null
    }

    companion object {
        private val manager = CFloatingManager()

        fun build() = manager
    }
}
