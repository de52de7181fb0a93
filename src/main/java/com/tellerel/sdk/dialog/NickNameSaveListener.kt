package com.tellerel.sdk.dialog

import android.app.AlertDialog
import android.view.View
import android.widget.EditText

import com.tellerel.sdk.http.request.UserRequest

import kotlin.jvm.internal.Ref

class NickNameSaveListener(
    val opener: NickNameDialogOpener,
    val et_userName: EditText,
    val dialog: Ref.ObjectRef<out AlertDialog?>
) : View.OnClickListener {
    /**
     * The trim drops every leading and trailing character at or below a space, including control
     * characters.
     */
    override fun onClick(v: View?) {
        UserRequest.updateNickName(
            et_userName.text.toString().trim { it <= ' ' }, NickNameUpdateCallback(this)
        )
    }
}
