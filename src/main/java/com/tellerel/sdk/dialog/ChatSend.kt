package com.tellerel.sdk.dialog

import android.os.Handler
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.tellerel.sdk.beans.Message
import com.tellerel.sdk.data.KyzhSpDatas
import java.util.Calendar

// The name shown for the user: the nickname, or the account name when none is set.
internal fun userNickname() = if (KyzhSpDatas.USER_NICKNAME == "") KyzhSpDatas.ADMIN_NAME else KyzhSpDatas.USER_NICKNAME

/**
 * Tags the message with the user's icon, VIP flag and name (as the chat's send button does), sends it,
 * and returns the user's own row for it.
 */
internal fun EMMessage.sendAsUser(content: String?, msgType: String, image: String? = null): Message {
    // These attributes let receivers show the sender's icon, VIP flag and name.
    setAttribute("user_icon", KyzhSpDatas.USER_ICON)
    setAttribute("user_vip", KyzhSpDatas.ISMEMBER)
    setAttribute("user_nickname", userNickname())
    setMessageStatusCallback(ChatCallback())
    EMClient.getInstance().chatManager().sendMessage(this)
    // Type 0 marks the row as the user's own, so it sits at the row's end.
    return Message(
        0, content, KyzhSpDatas.USER_ICON, userNickname(), Calendar.getInstance().timeInMillis, msgType, image,
        KyzhSpDatas.ISMEMBER
    )
}

// Posts a row to a chat list's handler as what = 1.
internal fun Handler?.postRow(row: Message) {
    // what = 1 is a row; with no open list the handler is null and the row is dropped.
    val msg = android.os.Message()
    msg.what = 1
    msg.obj = row
    this?.sendMessage(msg)
}
