package com.tellerel.sdk.dialog

import android.app.AlertDialog
import android.view.View

import kotlin.jvm.internal.Ref

class DialogDismissListener(private val dialog: Ref.ObjectRef<out AlertDialog?>) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The ref is read at click time, so it must hold a dialog by then.
        dialog.element!!.dismiss()
    }
}
