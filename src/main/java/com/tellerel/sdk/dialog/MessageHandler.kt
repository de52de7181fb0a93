package com.tellerel.sdk.dialog

import android.annotation.SuppressLint
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView

import com.tellerel.sdk.beans.Message

import java.util.ArrayList

import kotlin.jvm.internal.Ref

/**
 * The handler is bound to the looper of the thread that constructs it.
 */
@SuppressLint("HandlerLeak")
class MessageHandler(
    private val msgList: Ref.ObjectRef<out ArrayList<Message>?>,
    private val adapter: Ref.ObjectRef<out MessageAdapater?>,
    private val hxList: ListView,
    private val lin_4: Ref.ObjectRef<out LinearLayout?>,
    private val messageNum: Ref.IntRef
) : Handler() {

    override fun handleMessage(msg: android.os.Message) {
        when (msg.what) {
            // what 1 appends and scrolls to the newest message, leaving the unread count alone.
            1 -> {
                val message = msg.obj as Message
                msgList.element!!.add(message)
                adapter.element?.setData(msgList.element!!)
                // size - 1 selects the item just added, so the list is never empty here.
                hxList.setSelection(msgList.element!!.size - 1)
            }
            // what 2 also counts the message as unread while lin_4 is not visible.
            2 -> {
                val message = msg.obj as Message
                msgList.element!!.add(message)
                adapter.element?.setData(msgList.element!!)
                hxList.setSelection(msgList.element!!.size - 1)
                // 消息页未显示时累计未读数
                if (lin_4.element!!.visibility != View.VISIBLE) {
                    messageNum.element = messageNum.element + 1
                }
            }
        }
    }
}
