package com.tellerel.sdk.dialog

import android.app.AlertDialog
import android.widget.TextView

import com.tellerel.sdk.beans.ResultBean
import com.tellerel.sdk.data.KyzhSpDatas

class NickNameUpdateCallback(private val listener: NickNameSaveListener) :
    (ResultBean) -> Unit {
    override fun invoke(result: ResultBean) {
        // Only code 1 saves the name, updates the label and closes the dialog. Any other code
        // leaves the dialog open.
        if (result.code == 1) {
            val nickName = listener.et_userName.text.toString().trim { it <= ' ' }
            KyzhSpDatas.USER_NICKNAME = nickName
            listener.opener.nickName.element!!.text = nickName
            listener.dialog.element!!.dismiss()
        }
    }
}
