package com.tellerel.sdk.dialog

import android.app.Activity
import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.tellerel.sdk.utils.CPResourceUtil

import kotlin.jvm.internal.Ref

//修改昵称弹窗
class NickNameDialogOpener(
    private val context: Activity,
    val nickName: Ref.ObjectRef<out TextView?>
) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        // Starts empty so both button listeners can share the ref before the dialog exists.
        val dialog = Ref.ObjectRef<AlertDialog>().apply {
            element = null
        }
        val builder =
            AlertDialog.Builder(
                context,
                CPResourceUtil.getStyleId("kyzhLoadingDialog")
            )
        val view = LayoutInflater.from(context)
            .inflate(CPResourceUtil.getLayoutId("bjkyzh_nick_name_dialog_update"), null)
        builder.setView(view)
        val et_userName = view.findViewById<EditText>(CPResourceUtil.getId("et_userName"))
        val btn_bc = view.findViewById<Button>(CPResourceUtil.getId("btn_bc"))
        val btn_qx = view.findViewById<Button>(CPResourceUtil.getId("btn_qx"))
        btn_bc.setOnClickListener(NickNameSaveListener(this, et_userName, dialog))
        btn_qx.setOnClickListener(DialogDismissListener(dialog))
        // Filled only after the listeners are set, but the buttons cannot be clicked until the
        // dialog is shown, so the ref is set by then.
        dialog.element = builder.show()
    }

}
