package com.tellerel.sdk.dialog

import android.view.View

import com.tellerel.sdk.myfloatview.CFloatingManager
import com.tellerel.sdk.utils.toast

object BallDialogDismissListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // Skipped when ballDialog is null; the floating view is removed either way.
        ballDialog?.dismiss()
        CFloatingManager.build().remove()
        "下次登陆展示浮窗".toast()
    }
}
