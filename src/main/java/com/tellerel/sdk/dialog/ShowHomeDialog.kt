/*
 * Builds and shows the floating-ball home dialog. getView inflates one layout and finds each
 * widget by resource name through CPResourceUtil. It fills the widgets from KyzhSpDatas and
 * several UserRequest callbacks, and wires tabs and rows that mostly open another dialog and then
 * dismiss this one. When USE_HUANXIN is 1 it also runs a group chat panel: history, own sends and
 * incoming group messages become Message objects posted to myHandler, and customer-service replies
 * go to myHandlerService. The top-level ballDialog, myHandler, msgListener and connectionListener
 * hold the current build, so each rebuild replaces the earlier listeners and logout can detach
 * them.
 */
package com.tellerel.sdk.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.hyphenate.EMConnectionListener
import com.hyphenate.EMError
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.util.EMLog
import com.tellerel.sdk.beans.Message
import com.tellerel.sdk.data.KyzhSpDatas
import com.tellerel.sdk.floatingview.update.WindowUtil
import com.tellerel.sdk.http.request.UserRequest
import com.tellerel.sdk.init.KyzhLib
import com.tellerel.sdk.listener.RedShowListener
import com.tellerel.sdk.ui.adapter.ChooseImageActivity
import com.tellerel.sdk.utils.CPResourceUtil
import com.tellerel.sdk.utils.JoinAppUtils
import com.tellerel.sdk.utils.toast
import com.tellerel.sdk.utils.anko.AnkoInternals
import com.tellerel.sdk.utils.anko.find
import com.tellerel.sdk.utils.anko.startActivity
import kotlin.jvm.internal.Ref
import java.util.Calendar

/**
 * The dialog from the latest showHomeDialog call; each call overwrites it, and the panel actions
 * that open another dialog close this one through this field, so they act on whichever dialog was
 * built last.
 */
internal var ballDialog: AlertDialog? = null
/**
 * Handler for the group chat list, replaced on each chat-enabled build of the view. History
 * loading, the send button and the message listener all post to it, using what = 1 for history and
 * own sends and what = 2 for incoming group messages.
 */
var myHandler: Handler? = null
var timers: ArrayList<Long> = arrayListOf()
var msgListener: EMMessageListener? = null
/**
 * Only the chat setup in getView replaces and registers this listener; it is private, unlike
 * msgListener.
 */
private var connectionListener: EMConnectionListener? = null

/**
 * Wraps value in a Ref.ObjectRef, the mutable holder type Kotlin uses for captured vars; the click
 * and handler classes built in getView receive views and lists through these holders.
 */
internal fun <T> ref(value: T) = Ref.ObjectRef<T>().apply { element = value }

/**
 * Dismisses only when a dialog exists and is showing, so calling this before any dialog was built,
 * or after it closed, does nothing.
 */
fun dismissHomeDialog() {
    ballDialog?.let {
        if (it.isShowing) {
            it.dismiss()
        }
    }
}

/**
 * The receiver supplies the inflater and resources, while context is the Activity that the
 * follow-up dialogs, requests, Glide load and image picker are tied to.
 */
private fun Context.getView(message: String, context: Activity): View {

    val view = View.inflate(this, CPResourceUtil.getLayoutId("kyzh_activity_ball_new"), null)
    val group = view.find<RadioGroup>(CPResourceUtil.getId("pop_group_todo_done"))
    val lin1 = view.find<LinearLayout>(CPResourceUtil.getId("lin_1"))
    val lin2 = view.find<LinearLayout>(CPResourceUtil.getId("lin_2"))
    val lin4 = view.find<LinearLayout>(CPResourceUtil.getId("lin_4"))
    val lin3 = view.find<LinearLayout>(CPResourceUtil.getId("lin_3"))
    val lin5 = view.find<LinearLayout>(CPResourceUtil.getId("lin_5"))

    val userIcon = view.find<ImageView>(CPResourceUtil.getId("user_icon"))
    val userName = view.find<TextView>(CPResourceUtil.getId("userName"))
    val nickName = view.find<TextView>(CPResourceUtil.getId("nickName"))
    val editNickname = view.find<ImageView>(CPResourceUtil.getId("edit_nickname"))
    val ll1 = view.find<LinearLayout>(CPResourceUtil.getId("ll1"))
    val ll2 = view.find<LinearLayout>(CPResourceUtil.getId("ll2"))
    val ll3 = view.find<LinearLayout>(CPResourceUtil.getId("ll3"))
    val ll5 = view.find<LinearLayout>(CPResourceUtil.getId("ll5"))
    val ll4 = view.find<LinearLayout>(CPResourceUtil.getId("ll4"))
    val ll6 = view.find<LinearLayout>(CPResourceUtil.getId("ll6"))
    val goApp = view.find<RelativeLayout>(CPResourceUtil.getId("go_app"))
    val logout = view.find<TextView>(CPResourceUtil.getId("logout"))
    val sendMessage = view.find<EditText>(CPResourceUtil.getId("send_message"))
    val sendBtn = view.find<ImageView>(CPResourceUtil.getId("send_btn"))
    val hideXuanfuqiu = view.find<TextView>(CPResourceUtil.getId("hide_xuanfuqiu"))
    val hxList = view.find<ListView>(CPResourceUtil.getId("hx_list"))
    val weilingquList = view.find<ListView>(CPResourceUtil.getId("weilingqu_recycler"))
    val kaifuList = view.find<ListView>(CPResourceUtil.getId("kaifu_list"))
    val daijinquanList = view.find<ListView>(CPResourceUtil.getId("daijinquan_list"))
    val sendImg = view.find<ImageView>(CPResourceUtil.getId("send_img"))
    val vipRela = view.find<RelativeLayout>(CPResourceUtil.getId("vip_rela"))
    val moreDaijinquan = view.find<TextView>(CPResourceUtil.getId("more_daijinquan"))
    val radioOne = view.find<RadioButton>(CPResourceUtil.getId("radio_one"))
    val radioTwo = view.find<RadioButton>(CPResourceUtil.getId("radio_two"))
    val radioThree = view.find<RadioButton>(CPResourceUtil.getId("radio_three"))
    val radioFour = view.find<RadioButton>(CPResourceUtil.getId("radio_four"))
    val goBack = view.find<TextView>(CPResourceUtil.getId("go_back"))
    val messageUnread = view.find<TextView>(CPResourceUtil.getId("message_unread"))
    val pingtaibi = view.find<TextView>(CPResourceUtil.getId("pingtaibi"))
    val jifen = view.find<TextView>(CPResourceUtil.getId("jifen"))
    val newMessage = view.find<RelativeLayout>(CPResourceUtil.getId("new_message"))
    val redTxt = view.find<TextView>(CPResourceUtil.getId("red_txt"))
    val redTxt2 = view.find<TextView>(CPResourceUtil.getId("num_djq"))
    val noKaiFu = view.find<TextView>(CPResourceUtil.getId("noKaiFu"))
    val goBackLin5 = view.find<TextView>(CPResourceUtil.getId("go_back_lin5"))
    // shared with the message handler and the chat panel listeners
    val messageNum = Ref.IntRef()
    messageNum.element = 0

    // The redTxt2 badge follows whatever KyzhLib reports through the listener; clicking the ll1
    // row also hides it directly.
    KyzhLib.isShowRedPoint(object : RedShowListener {
        override fun show(show: Boolean) {
            if (show) {
                redTxt2.visibility = View.VISIBLE
            } else {
                redTxt2.visibility = View.GONE
            }
        }
    })

    // Each list gets its adapter first and is filled when its request answers; the coupon request
    // passes false as its second argument, the same as the radio_two refresh below.
    val gift = AdapterGift(context)
    daijinquanList.adapter = gift
    UserRequest.getGift(context) {
        gift.setData(it)
    }
    val coupon = AdapterCoupon(context)
    weilingquList.adapter = coupon
    UserRequest.coupon(context, false) {
        coupon.setData(it)
    }
    val kaiFu = AdapterKaiFu(context)
    kaifuList.adapter = kaiFu
    // A code of 1 shows the list with the returned data; any other code hides the list and shows
    // the server's message, parsed as HTML, in noKaiFu instead.
    UserRequest.getKaiFu {
        if (it.code == 1) {
            kaifuList.visibility = View.VISIBLE
            noKaiFu.visibility = View.GONE
            kaiFu.setData(it.data)
        } else {
            kaifuList.visibility = View.GONE
            noKaiFu.visibility = View.VISIBLE
            noKaiFu.text = Html.fromHtml(it.message)
        }
    }

    // Most row handlers below keep the same order: open the next dialog on context first, then
    // dismiss this one through ballDialog.
    moreDaijinquan.setOnClickListener {
        context.showMoreCouponDialog(context)
        ballDialog?.dismiss()
    }
    newMessage.setOnClickListener {
        context.showMessageDialog(context)
        ballDialog?.dismiss()
    }
    goBack.setOnClickListener(HomeBackClickListener)
    hideXuanfuqiu.setOnClickListener(BallDialogDismissListener)

    ll2.setOnClickListener {
        JoinAppUtils.goAppToMainActivity(context)
    }
    vipRela.setOnClickListener {
        JoinAppUtils.goAppBrowserActivity(context)
    }


    // Only codes 1 and 0 change the unread dot; any other code leaves its visibility as it was.
    UserRequest.getNewMessageReads {
        if (it.code == 1) {
            redTxt.visibility = View.VISIBLE
        } else if (it.code == 0) {
            redTxt.visibility = View.GONE
        }
    }

    // Fills both balances once at build time; choosing the radio_one tab repeats the same request,
    // so the figures refresh on each visit to that tab.
    UserRequest.getUserCoin {
        pingtaibi.text = "平台币：${it.coin}"
        jifen.text = "积分：${it.point}"
    }
    // Logout clears the saved token and uid to empty strings, tells the host through the logout
    // listener, and swaps this panel for the login dialog. It then detaches msgListener before
    // logging the chat client out, so the removed listener no longer posts to myHandler.
    logout.setOnClickListener {
        //退出登录
        KyzhSpDatas.TOKEN = ""
        KyzhSpDatas.UID = ""
        KyzhLib.getLogoutListener().success()

        ballDialog?.dismiss()
        context.showLoginDialog(context)

        EMClient.getInstance().chatManager()
            .removeMessageListener(msgListener)
        EMClient.getInstance().logout(true);
    }
    // setCompoundDrawables draws each drawable within the bounds already set on it, so every tab
    // icon is given a fixed 50 by 50 pixel box first; without setBounds the icons would have empty
    // bounds.
    val select1 = resources.getDrawable(CPResourceUtil.getDrawableId("home_page"))
    select1.setBounds(0, 0, 50, 50)
    radioOne.setCompoundDrawables(null, select1, null, null)
    val select2 = resources.getDrawable(CPResourceUtil.getDrawableId("daijinquan"))
    select2.setBounds(0, 0, 50, 50)
    radioTwo.setCompoundDrawables(null, select2, null, null)
    val select3 = resources.getDrawable(CPResourceUtil.getDrawableId("libao"))
    select3.setBounds(0, 0, 50, 50)
    radioThree.setCompoundDrawables(null, select3, null, null)
    val select4 = resources.getDrawable(CPResourceUtil.getDrawableId("liaotianshi"))
    select4.setBounds(0, 0, 50, 50)
    radioFour.setCompoundDrawables(null, select4, null, null)
    // Ids are looked up by name at run time, so the branches compare against getId calls instead
    // of constants. radio_one to radio_three show one of lin1, lin2 or lin3 and hide the other
    // panels; radio_four leaves for another dialog instead.
    group.setOnCheckedChangeListener { _, checkedId ->
        when (checkedId) {
            CPResourceUtil.getId("radio_one") -> {
                lin1.visibility = View.VISIBLE
                lin2.visibility = View.GONE
                lin4.visibility = View.GONE
                lin3.visibility = View.GONE
                lin5.visibility = View.GONE

                UserRequest.getUserCoin {
                    pingtaibi.text = "平台币：${it.coin}"
                    jifen.text = "积分：${it.point}"
                }
            }
            CPResourceUtil.getId("radio_two") -> {
                lin1.visibility = View.GONE
                lin2.visibility = View.VISIBLE
                lin4.visibility = View.GONE
                lin3.visibility = View.GONE
                lin5.visibility = View.GONE

                // A new coupon adapter replaces the one set at build time, and CouponSetter
                // receives it so the reply fills this new adapter.
                val coupon1 = AdapterCoupon(context)
                weilingquList.adapter = coupon1
                UserRequest.coupon(context, false, CouponSetter(coupon1))
            }
            CPResourceUtil.getId("radio_three") -> {
                lin1.visibility = View.GONE
                lin2.visibility = View.GONE
                lin4.visibility = View.GONE
                lin3.visibility = View.VISIBLE
                lin5.visibility = View.GONE
            }
            CPResourceUtil.getId("radio_four") -> {
                context.showFanliDialog(context)
                ballDialog?.dismiss()
            }
        }
    }
    // Besides opening the exercise dialog, this records the click in ANNOUNCECLICK, reports it to
    // the host's click listener and hides the redTxt2 badge at once.
    ll1.setOnClickListener {
        context.showExerciseDialog(context)
        ballDialog?.dismiss()
        KyzhSpDatas.ANNOUNCECLICK = true
        KyzhLib.getClickAnnountListener().click(true)

        redTxt2.visibility = View.GONE
    }
    goApp.setOnClickListener {
        context.showGoToAppDialog(context)
        ballDialog?.dismiss()
    }
    ll3.setOnClickListener {
        context.showPayHistoryDialog(context)
        ballDialog?.dismiss()
    }
    // This dialog needs server data first, so ballDialog is dismissed only inside the
    // getPayTypeBean callback; until that callback runs, the home panel stays open.
    ll5.setOnClickListener {
        UserRequest.getPayTypeBean(context) {
            context.showPayMoneyDialog(context, it)
            ballDialog?.dismiss()
        }
    }
    ll4.setOnClickListener {
        context.showCustomerServiceDialog(context)
        ballDialog?.dismiss()
    }
    // The panels and messageNum go in as shared holders, so the click class works on the same
    // views and counter as the rest of getView.
    ll6.setOnClickListener(
        MessageReadClickListener(
            ref(lin1),
            ref(lin2),
            ref(lin4),
            ref(lin5),
            ref(lin3),
            messageNum
        )
    )
    // Going back from lin5 restores the home panel, marks every chat conversation as read in the
    // SDK and resets the shared counter to 0.
    goBackLin5.setOnClickListener {
        lin1.visibility = View.VISIBLE
        lin2.visibility = View.GONE
        lin4.visibility = View.GONE
        lin5.visibility = View.GONE
        lin3.visibility = View.GONE
        EMClient.getInstance().chatManager().markAllConversationsAsRead();
        messageNum.element = 0
    }

    userName.text = "账号:" + KyzhSpDatas.ADMIN_NAME

    // Glide.with rejects a destroyed Activity, so the icon loads only while isDestroy reports
    // context alive; run lets USER_ICON resolve on KyzhSpDatas, and DiskCacheStrategy.ALL keeps
    // the fetched image on disk.
    KyzhSpDatas.run {
        if (!isDestroy(context)) {
            Glide.with(context).load(USER_ICON).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(userIcon)
        }
    }

    // An empty nickname shows a placeholder prompting the user to choose one; NickNameDialogOpener
    // later receives the label through a ref holder.
    KyzhSpDatas.USER_NICKNAME.let {
        if (it != "") {
            nickName.text = KyzhSpDatas.USER_NICKNAME
        } else {
            nickName.text = "快给自己起个霸气的昵称吧"
        }
    }

    editNickname.setOnClickListener(NickNameDialogOpener(context, ref(nickName)))

    // All chat setup happens only when USE_HUANXIN is 1; otherwise only the input hint changes,
    // and the send and image buttons get no click listener.
    if (KyzhSpDatas.USE_HUANXIN == 1) {
        // The connection listener of an earlier build of this view is replaced, so each disconnect
        // is handled once.
        EMClient.getInstance().removeConnectionListener(connectionListener)
        connectionListener = object : EMConnectionListener {
            override fun onConnected() {

            }

            // Only USER_LOGIN_ANOTHER_DEVICE triggers a new login with ADMIN_NAME and
            // CHAT_PASSWORD; every other error code is just logged.
            override fun onDisconnected(error: Int) {
                EMLog.d("global listener", "onDisconnect$error")
                if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                    EMClient.getInstance()
                        .login(KyzhSpDatas.ADMIN_NAME, CHAT_PASSWORD, ChatCallback())
                }
            }
        }
        EMClient.getInstance().addConnectionListener(connectionListener)
        // The message list, adapter, ListView, lin4 and counter all go to a new MessageHandler
        // that replaces any earlier myHandler, so every later post in this build reaches this
        // view's list.
        val adapter = MessageAdapater(context)
        hxList?.adapter = adapter
        val messageList = arrayListOf<Message>()
        myHandler = MessageHandler(
            ref(messageList),
            ref(adapter),
            hxList,
            ref(lin4),
            messageNum
        )
        // A flag of "0" leads to a join instead of loading history. joinGroup runs on its own
        // thread, off the UI thread, and any exception is only printed. No history is shown during
        // this build in that case.
        if (KyzhSpDatas.ISJOINGROUP == "0") {
            Thread {
                try {
                    EMClient.getInstance().groupManager().joinGroup(KyzhSpDatas.GROUP_ID)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }.start()
        } else {
            //获取此会话的所有消息
            val conversation = EMClient.getInstance().chatManager()
                .getConversation(KyzhSpDatas.GROUP_ID)
            // History is shown only when the group conversation exists and holds at least one
            // message; otherwise the chat list starts with nothing posted.
            if (conversation != null) {
                if (conversation.allMsgCount != 0) {
                    val messageArrays = conversation.allMessages;
                    if (messageArrays.size > 0) {
                        //获取第一条消息的id,从这条消息起从数据库加载更多消息
                        val messageId = messageArrays[0].msgId

                        // Loads from the local database starting at the id of the first message in
                        // memory, with allMsgCount as the page size.
                        conversation.loadMoreMsgFromDB(messageId, conversation.allMsgCount)

                        // Each IMAGE or TXT entry of messageArrays becomes a Message posted as
                        // what = 1; entries of any other type are skipped. The first argument is 0
                        // when the sender is ADMIN_NAME, the account also used for the chat login,
                        // and 1 otherwise.
                        for (message in messageArrays) {
                            if (message.type.toString() == "IMAGE") {
                                val body = message.body as EMImageMessageBody
                                EMLog.d("AAAA", "onMessageReceived: " + body.thumbnailUrl)
                                EMLog.d("AAAA", "onMessageReceived: " + body.thumbnailLocalPath())
                                // An own image gets the type "IMAGE_USER" and the local thumbnail
                                // path; an image from anyone else keeps the SDK type name and the
                                // remote thumbnail URL.
                                val msgs = if (message.from == KyzhSpDatas.ADMIN_NAME) {
                                    Message(
                                        0,
                                        message.body.toString(),
                                        message.getStringAttribute("user_icon"),
                                        message.getStringAttribute("user_nickname"),
                                        message.msgTime,
                                        "IMAGE_USER",
                                        body.thumbnailLocalPath(),
                                        message.getStringAttribute("user_vip")
                                    )
                                } else {
                                    Message(
                                        1,
                                        message.body.toString(),
                                        message.getStringAttribute("user_icon"),
                                        message.getStringAttribute("user_nickname"),
                                        message.msgTime,
                                        message.type.toString(),
                                        body.thumbnailUrl,
                                        message.getStringAttribute("user_vip")
                                    )
                                }
                                val msg = android.os.Message()
                                msg.what = 1
                                msg.obj = msgs
                                myHandler!!.sendMessage(msg)

                            } else if (message.type.toString() == "TXT") {
                                val body = message.body as EMTextMessageBody



                                // Text history carries the body text and has no image path
                                // argument, so it uses the shorter Message form.
                                val msgs = if (message.from == KyzhSpDatas.ADMIN_NAME) {
                                    Message(
                                        0,
                                        body.message,
                                        message.getStringAttribute("user_icon"),
                                        message.getStringAttribute("user_nickname"),
                                        message.msgTime,
                                        message.type.toString(),
                                        message.getStringAttribute("user_vip")
                                    )
                                } else {
                                    Message(
                                        1,
                                        body.message,
                                        message.getStringAttribute("user_icon"),
                                        message.getStringAttribute("user_nickname"),
                                        message.msgTime,
                                        message.type.toString(),
                                        message.getStringAttribute("user_vip")
                                    )
                                }
                                val msg = android.os.Message()
                                msg.what = 1
                                msg.obj = msgs
                                myHandler!!.sendMessage(msg)
                            }

                        }
                    }
                }
            }
        }
        // Any non-empty text is sent, whitespace included; an empty field only shows a toast and
        // sends nothing.
        sendBtn.setOnClickListener {
            if (sendMessage.text.length > 0) {
                val content = sendMessage.text.toString()
                // The message is created for GROUP_ID as a group chat; the nickname attribute
                // falls back to ADMIN_NAME when USER_NICKNAME is empty, the same rule the local
                // copy below uses, so both carry the same name.
                val txtMsgSend = EMMessage.createTxtSendMessage(content, KyzhSpDatas.GROUP_ID)
                txtMsgSend.setChatType(EMMessage.ChatType.GroupChat)
                txtMsgSend.setAttribute("user_icon", KyzhSpDatas.USER_ICON);
                txtMsgSend.setAttribute("user_vip", KyzhSpDatas.ISMEMBER)
                if (KyzhSpDatas.USER_NICKNAME != "") {
                    txtMsgSend.setAttribute("user_nickname", KyzhSpDatas.USER_NICKNAME)

                } else {
                    txtMsgSend.setAttribute("user_nickname", KyzhSpDatas.ADMIN_NAME)

                }
                // The local copy is built and posted right away as what = 1 without waiting for
                // ChatCallback, so it enters the list before any send result arrives.
                txtMsgSend.setMessageStatusCallback(ChatCallback());
                EMClient.getInstance().chatManager().sendMessage(txtMsgSend)
                // sendMessage.text is read here, before setText("") below clears the field; moving
                // the clear earlier would post an empty local message. For example, typing "hi"
                // gives "hi" in both the sent and the local copy.
                val messages = if (KyzhSpDatas.USER_NICKNAME == "") {
                    Message(
                        0,
                        sendMessage.text.toString(),
                        KyzhSpDatas.USER_ICON,
                        KyzhSpDatas.ADMIN_NAME,
                        Calendar.getInstance().timeInMillis,
                        "TXT",
                        KyzhSpDatas.ISMEMBER
                    )
                } else {
                    Message(
                        0,
                        sendMessage.text.toString(),
                        KyzhSpDatas.USER_ICON,
                        KyzhSpDatas.USER_NICKNAME,
                        Calendar.getInstance().timeInMillis,
                        "TXT",
                        KyzhSpDatas.ISMEMBER
                    )
                }
                sendMessage.setText("")
                val msg = android.os.Message()
                msg.what = 1
                msg.obj = messages
                myHandler!!.sendMessage(msg)
            } else {
                toast("不能发送空消息")
            }

        }
        sendImg.setOnClickListener {
            // Image sending happens through ChooseImageActivity, started with the extra type "1";
            // this view posts nothing itself for images.
            context.startActivity<ChooseImageActivity>("type" to "1")
        }
        // The listener is kept in the top-level msgListener so logout, or the next build of this
        // view, can remove the same instance.
        EMClient.getInstance().chatManager().removeMessageListener(msgListener)
        // The previous instance was removed just above, so after addMessageListener only one
        // listener from getView is registered at a time.
        msgListener = object : EMMessageListener {
            override fun onMessageReceived(messages: List<EMMessage>) {
                EMLog.d("SSSSS", "收到消息: $messages")
                messages.forEach {
                    EMLog.d("SSSSS", "收到消息: " + it.chatType)
                    // Group messages are shown only when they target the configured GROUP_ID, and
                    // they go to myHandler as what = 2. Any non-group image or text message is
                    // treated as a customer-service reply and goes to myHandlerService, once the
                    // service panel has been opened, with a fixed icon, name and VIP flag "1".
                    if (it.chatType.toString() == "GroupChat") {
                        // A group message aimed at another group, or of a type other than IMAGE or
                        // TXT, matches neither branch and is dropped.
                        if (it.type.toString() == "IMAGE" && it.to == KyzhSpDatas.GROUP_ID) {
                            val body = it.body as EMImageMessageBody
                            EMLog.d("DDDD", "onMessageReceived: " + it.getStringAttribute("user_nickname"))
                            EMLog.d("DDDD", "onMessageReceived id : " + body.thumbnailUrl + "---" + body.remoteUrl)
                            // Incoming group images always use side 1 and the remote thumbnail
                            // URL, even when the sender is ADMIN_NAME, unlike the history loader.
                            val messages = Message(
                                1,
                                it.body.toString(),
                                it.getStringAttribute("user_icon"),
                                it.getStringAttribute("user_nickname"),
                                it.msgTime,
                                it.type.toString(),
                                body.thumbnailUrl,
                                it.getStringAttribute("user_vip")
                            )
                            val msg = android.os.Message()
                            msg.what = 2
                            msg.obj = messages
                            myHandler!!.sendMessage(msg)

                        } else if (it.type.toString() == "TXT" && it.to == KyzhSpDatas.GROUP_ID) {
                            val body = it.body as EMTextMessageBody
                            EMLog.d("DDDD", "onMessageReceived id : " + body.message)
                            val messages = Message(
                                1,
                                body.message,
                                it.getStringAttribute("user_icon"),
                                it.getStringAttribute("user_nickname"),
                                it.msgTime,
                                it.type.toString(),
                                it.getStringAttribute("user_vip")
                            )
                            EMLog.d("DDDD", "onMessageReceived id : " + it.msgId)
                            EMLog.d("DDDD", "onMessageReceived: " + it.type)
                            EMLog.d("DDDD", "onMessageReceived: " + it.body)
                            EMLog.d("DDDD", "onMessageReceived: " + it.from)
                            EMLog.d("DDDD", "onMessageReceived: " + it.msgTime)
                            EMLog.d("DDDD", "onMessageReceived: " + it.msgTime)
                            EMLog.d("DDDD", "onMessageReceived: " + it.conversationId() + "-------")
                            EMLog.d("DDDD", "onMessageReceived: " + it.getStringAttribute("user_icon"))
                            EMLog.d("DDDD", "onMessageReceived: " + it.getStringAttribute("user_vip"))

                            val msg = android.os.Message()
                            msg.what = 2
                            msg.obj = messages
                            myHandler!!.sendMessage(msg)
                        }
                    } else {
                        // messages is a val declared without a value and assigned exactly once on
                        // each path; return@forEach skips only the current message and continues
                        // with the next.
                        val messages: Message
                        if (it.type.toString() == "IMAGE") {
                            val body = it.body as EMImageMessageBody
                            EMLog.d("DDDD", "onMessageReceived id : " + body.thumbnailUrl)
                            messages = Message(
                                1,
                                it.body.toString(),
                                "http://api.game-portal.example/static/sdk/head.png",
                                "星游在线客服",
                                it.msgTime,
                                it.type.toString(),
                                body.thumbnailUrl,
                                "1"
                            )
                        } else {
                            // Other kinds, such as voice or file, are not shown.
                            val body = it.body as? EMTextMessageBody ?: return@forEach
                            EMLog.d("DDDD", "onMessageReceived id : " + body.message)
                            EMLog.d("DDDD", "onMessageReceived id : " + it.msgId)
                            EMLog.d("DDDD", "onMessageReceived: " + it.type)
                            EMLog.d("DDDD", "onMessageReceived: " + it.body)
                            EMLog.d("DDDD", "onMessageReceived: " + it.from)
                            EMLog.d("DDDD", "onMessageReceived: " + it.msgTime)
                            EMLog.d("DDDD", "onMessageReceived: " + it.msgTime)
                            messages = Message(
                                1,
                                body.message,
                                "http://api.game-portal.example/static/sdk/head.png",
                                "星游在线客服",
                                it.msgTime,
                                it.type.toString(),
                                "1"
                            )
                        }

                        // Service replies use what = 1 on myHandlerService, and the safe call
                        // drops the reply when that handler is null.
                        val msg = android.os.Message()
                        msg.what = 1
                        msg.obj = messages
                        myHandlerService?.sendMessage(msg)

                    }

                }
            }

            // Command messages, read and delivery receipts, changes and recalls get empty
            // handlers, so none of them changes what this view shows.
            override fun onCmdMessageReceived(messages: List<EMMessage>) {
            }

            override fun onMessageRead(messages: List<EMMessage>) {
            }

            override fun onMessageDelivered(message: List<EMMessage>) {
            }

            override fun onMessageChanged(message: EMMessage, change: Any) {
            }

            override fun onMessageRecalled(messages: List<EMMessage>) {
            }

        }
        EMClient.getInstance().chatManager()
            .addMessageListener(msgListener)
    } else {
        sendMessage.hint = "群聊暂时关闭，请稍后再试.."
    }

    // The exercise request's reply goes to RedPointCounter. The view is returned right after, and
    // each request above fills its widgets whenever its callback runs.
    UserRequest.getExercise(RedPointCounter)
    return view
}


/**
 * Scans every installed package and returns on the first name that matches, ignoring case. A null
 * packageName matches nothing, because equals with ignoreCase returns false for a null argument.
 */
fun isAvilible(packageName: String?, mContext: Context): Boolean {
    val packageManager = mContext.packageManager
    //获取手机系统的所有应用包名
    val packageInfos = packageManager
        .getInstalledPackages(0)
    //循环遍历是否有对应的包名，有表示已安装，无则没有安装
    for (i in packageInfos.indices) {
        if (packageInfos[i].packageName.equals(packageName, ignoreCase = true)) {
            return true
        }
    }
    return false
}

/**
 * && binds tighter than ||, so this reads: null, or finishing, or (API 17 or later and destroyed).
 * Below API 17 the destroyed state is not checked, because isDestroyed was added in that level.
 */
fun isDestroy(mActivity: Activity?): Boolean {
    return mActivity == null || mActivity.isFinishing ||
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed
}

/**
 * Hands url, parsed as given, to whichever app the system picks for ACTION_VIEW.
 */
fun openLinkBySystem(context: Context, url: String?) {
    val sysBrowser = Intent(Intent.ACTION_VIEW).apply {
        data = Uri.parse(url)
    }
    context.startActivity(sysBrowser)
}

/**
 * Creates the dialog with the kyzhExceptionDialog style around getView and assigns ballDialog
 * before show, so the panel's click handlers dismiss this dialog. The window is edited only after
 * show, once show has created it.
 */
fun Activity.showHomeDialog(message: String, context: Activity) {
    ballDialog = AlertDialog.Builder(this, CPResourceUtil.getStyleId("kyzhExceptionDialog"))
        .setView(getView(message, context)).create()
    ballDialog?.show()

    // Landscape docks the panel on the right, 380 dp wide (converted through WindowUtil.dip2px)
    // and full height; portrait docks it at the bottom, full width, with height wrapping the
    // content.
    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        val window = ballDialog?.window
        window?.setGravity(Gravity.RIGHT)
        // The decor view's padding is set to zero so the width and height set below are not
        // reduced by padding inside the window.
        window?.decorView?.setPadding(0, 0, 0, 0)
        val windowParams = window?.attributes
        windowParams?.width = WindowUtil.dip2px(context, 380F)
        windowParams?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = windowParams
    } else {
        val window = ballDialog?.window
        window?.setGravity(Gravity.BOTTOM)
        window?.decorView?.setPadding(0, 0, 0, 0)
        val windowParams = window?.attributes
        windowParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        windowParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = windowParams

    }
    // HomeCancelListener runs only when the dialog is cancelled; the dismiss calls in the panel do
    // not go through it.
    ballDialog?.setOnCancelListener(HomeCancelListener)
}
