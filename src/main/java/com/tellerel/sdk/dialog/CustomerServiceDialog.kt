/*
 * Opens the customer-service chat panel and connects it to the chat client. A new adapter and
 * MessageHandler become the shared myHandlerService, and each send that is not empty goes to the
 * service account and comes back to that handler as the user's own row.
 */
package com.tellerel.sdk.dialog

import android.app.Activity
import android.os.Handler
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import com.hyphenate.chat.EMMessage
import com.tellerel.sdk.beans.Message
import com.tellerel.sdk.data.KyzhSpDatas
import com.tellerel.sdk.utils.CPResourceUtil
import com.tellerel.sdk.utils.anko.find
import com.tellerel.sdk.utils.toast
import kotlin.jvm.internal.Ref

// The newest customer-service list; ShowHomeDialog posts service replies here as what = 1.
var myHandlerService: Handler? = null

fun Activity.showCustomerServiceDialog(context: Activity) {
    val (view, _) = showHomeChild("kyzh_activity_service_dialog")
    val list = view.find<ListView>(CPResourceUtil.getId("service_list"))
    val input = view.find<EditText>(CPResourceUtil.getId("send_message"))
    val adapter = MessageAdapater(context)
    list.adapter = adapter
    // Every call makes a new row list and adapter, and this replaces the handler that any earlier
    // panel set.
    myHandlerService = MessageHandler(
        ref(arrayListOf<Message>()),
        ref(adapter),
        list,
        Ref.ObjectRef<LinearLayout>(),
        Ref.IntRef()
    )
    view.find<Button>(CPResourceUtil.getId("send_btn")).setOnClickListener {
        val text = input.text.toString()
        if (text.isEmpty()) {
            toast("不能发送空消息")
        } else {
            // SERVICE_ID is the recipient. sendAsUser tags and sends the message, then returns the
            // row to show.
            val row = EMMessage.createTxtSendMessage(text, KyzhSpDatas.SERVICE_ID).sendAsUser(text, "TXT")
            input.setText("")
            // This goes through the shared handler, so the row lands in whichever panel set it
            // last.
            myHandlerService.postRow(row)
        }
    }
}
