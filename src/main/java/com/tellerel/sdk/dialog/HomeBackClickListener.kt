/*
 * Cancels ballDialog on any tap; when ballDialog is null, nothing happens.
 */
package com.tellerel.sdk.dialog

import android.view.View

object HomeBackClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ballDialog?.cancel()
    }
}
