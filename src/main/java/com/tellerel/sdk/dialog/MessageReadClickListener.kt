package com.tellerel.sdk.dialog

import android.view.View
import android.widget.LinearLayout

import com.hyphenate.chat.EMClient

import kotlin.jvm.internal.Ref

class MessageReadClickListener(
    private val lin_1: Ref.ObjectRef<out LinearLayout?>,
    private val lin_2: Ref.ObjectRef<out LinearLayout?>,
    private val lin_4: Ref.ObjectRef<out LinearLayout?>,
    private val lin_5: Ref.ObjectRef<out LinearLayout?>,
    private val lin_3: Ref.ObjectRef<out LinearLayout?>,
    private val messageNum: Ref.IntRef
) :
    View.OnClickListener {

    /**
     * Shows only lin_5 and hides the other four panels.
     */
    override fun onClick(v: View?) {
        lin_1.element!!.visibility = View.GONE
        lin_2.element!!.visibility = View.GONE
        lin_4.element!!.visibility = View.GONE
        lin_5.element!!.visibility = View.VISIBLE
        lin_3.element!!.visibility = View.GONE

        //记录所有已读
        EMClient.getInstance().chatManager().markAllConversationsAsRead()
        // Reset after marking everything read, so the handler counts unread messages from zero
        // again.
        messageNum.element = 0;
    }
}
