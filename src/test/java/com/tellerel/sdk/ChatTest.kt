/*
 * Drives the home panel's chat features through the SdkTest dialog helpers, and uses the in-memory
 * chat client both to inject incoming messages and to count what is stored. Each test starts
 * logged in with the home panel open. Group chat goes through the ll6 panel and hx_list, and
 * customer service through ll4 and service_list. Incoming messages are pushed with deliver, which
 * stores them first and then calls every registered listener.
 */
package com.tellerel.sdk

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ListView
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.tellerel.sdk.beans.Message
import com.tellerel.sdk.dialog.myHandlerService
import com.tellerel.sdk.ui.adapter.ChooseImageActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class ChatTest : SdkTest() {
    /**
     * EMClient is a static singleton, so a conversation may already hold messages when a test
     * starts; the tests therefore measure counts relative to a baseline read first.
     */
    private val chat = EMClient.getInstance().chatManager()

    @Before
    fun logInAndOpenHome() {
        logIn()
        openHome()
    }

    /**
     * Reads a row counted back from the newest one: last = 0 is the newest and last = 2 the third
     * newest. With 5 rows, last = 2 gives index 5 - 1 - 2 = 2.
     */
    private fun row(list: String, last: Int = 0): Message = view<ListView>(list).adapter.let { it.getItem(it.count - 1 - last) as Message }

    /**
     * Sends as kefu1. deliver files group messages under the recipient and one-to-one messages
     * under the sender, so a non-group message lands in conversation kefu1 and is counted unread.
     */
    private fun incoming(text: String, to: String, group: Boolean) {
        val message = EMMessage.createTxtSendMessage(text, to)
        if (group) message.setChatType(EMMessage.ChatType.GroupChat)
        message.setFrom("kefu1")
        chat.deliver(listOf(message))
    }

    @Test
    fun groupChatSendsReceivesAndReplays() {
        // Going back from a child panel opens the home panel again, which must not listen twice.
        click("more_daijinquan")
        click("go_back")
        click("ll6")
        // An empty input is expected to be refused with a toast before anything is stored.
        click("send_btn")
        assertEquals("不能发送空消息", toast())
        // Zero when g100 does not exist yet, so the later stored + 1 and stored + 3 still hold.
        val stored = chat.getConversation("g100")?.allMsgCount ?: 0
        type("send_message", "hello")
        click("send_btn")
        waitFor { listCount("hx_list") == 1 }
        // The test expects type 0 for the player's own row and type 1 for a received one.
        assertEquals(0, row("hx_list").type)
        assertEquals(stored + 1, chat.getConversation("g100").allMsgCount)
        incoming("hi all", "g100", true)
        // This goes to another group and must not reach hx_list, so the wait is for 2 rows, not 3.
        incoming("elsewhere", "g999", true)
        waitFor { listCount("hx_list") == 2 }
        assertEquals("hi all", row("hx_list").content)
        assertEquals(1, row("hx_list").type)

        click("send_img")
        // The image button starts a chooser with type "1". The test builds that activity from the
        // same intent and answers its picker request with a content URI.
        val pick = shadowOf(game).nextStartedActivity
        assertEquals("1", pick.getStringExtra("type"))
        val chooser = Robolectric.buildActivity(ChooseImageActivity::class.java, pick).setup().get()
        shadowOf(chooser).receiveResult(
            shadowOf(chooser).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(Uri.parse("content://media/1"))
        )
        waitFor { listCount("hx_list") == 3 }
        assertEquals("IMAGE_USER", row("hx_list").msgType)
        // The sent text, the received text and the image make three more stored messages.
        assertEquals(stored + 3, chat.getConversation("g100").allMsgCount)

        click("go_back")
        openHome()
        // Reopening is expected to replay every stored g100 message, so the count is the baseline
        // plus three and "hello" sits third from the end.
        waitFor { listCount("hx_list") == stored + 3 }
        assertEquals("hello", row("hx_list", 2).content)
    }

    @Test
    fun theChatPanelMarksAllRead() {
        val unread = chat.getConversation("g100")?.unreadMsgCount ?: 0
        incoming("unread", "g100", true)
        assertEquals(unread + 1, chat.getConversation("g100").unreadMsgCount)
        // Opening the group panel is expected to show lin_5 and reset the unread count to zero.
        click("ll6")
        assertEquals(View.VISIBLE, view<View>("lin_5").visibility)
        assertEquals(0, chat.getConversation("g100").unreadMsgCount)
    }

    @Test
    fun customerServiceSendsAndReceives() {
        // A reply that comes before the service panel has ever been opened.
        myHandlerService = null
        incoming("welcome", "player1", false)
        click("ll4")
        type("send_message", "help")
        click("send_btn")
        waitFor { listCount("service_list") == 1 }
        // The sent message is stored under its recipient, which the test expects to be the service
        // id kefu1.
        assertEquals("kefu1", chat.getConversation("kefu1").allMessages.last().to)
        incoming("how can I help", "player1", false)
        waitFor { listCount("service_list") == 2 }
        assertEquals("星游在线客服", row("service_list").nickname)
    }
}
