package com.tellerel.sdk.dialog

import android.content.DialogInterface
import com.hyphenate.chat.EMClient

// A cancelled panel stops listening, so no incoming message reaches the handler of a closed dialog.
object HomeCancelListener : DialogInterface.OnCancelListener {
    /**
     * Runs on cancel only; a plain dismiss leaves the listener attached.
     */
    override fun onCancel(dialog: DialogInterface?) {
        EMClient.getInstance().chatManager().removeMessageListener(msgListener)
    }
}
