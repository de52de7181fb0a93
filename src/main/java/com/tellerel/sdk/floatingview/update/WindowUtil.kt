/*
 * Converts dp to pixels with rounding: 48dp at density 2.0 gives 96.
 */
package com.tellerel.sdk.floatingview.update

import android.content.Context

object WindowUtil {
    fun dip2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
