/*
 * Checks the home panel that opens from the floating ball: user and balance fields, tab switching,
 * nickname editing, and announcements with their web page. It also covers the coupon, message,
 * rebate, pay and order lists, launching the platform app, logging out, and a few public helpers
 * from the dialog package. Each test starts logged in with the panel open and drives it through
 * SdkTest's helpers. Outgoing navigation is checked through the activities the game starts.
 */
package com.tellerel.sdk

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ListView
import android.widget.RadioGroup
import android.widget.TextView
import com.hyphenate.chat.EMClient
import com.tellerel.sdk.data.KyzhSpDatas
import com.tellerel.sdk.dialog.dismissHomeDialog
import com.tellerel.sdk.dialog.isAvilible
import com.tellerel.sdk.dialog.isDestroy
import com.tellerel.sdk.dialog.openLinkBySystem
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class HomeTest : SdkTest() {
    @Before
    fun logInAndOpenHome() {
        logIn()
        openHome()
    }

    private fun text(name: String) = view<TextView>(name).text.toString()

    private fun visible(name: String) = view<View>(name).visibility == View.VISIBLE

    /**
     * Pops the next activity the game started and returns its data URI, or null when none was
     * started. Because it pops, each start can be read only once.
     */
    private fun startedUrl() = shadowOf(game).nextStartedActivity?.data?.toString()

    @Test
    fun homePanelShowsTheUserAndSwitchesTabs() {
        assertEquals("账号:player1", text("userName"))
        assertEquals("快给自己起个霸气的昵称吧", text("nickName"))
        assertEquals("平台币：100", text("pingtaibi"))
        assertEquals("积分：20", text("jifen"))
        // The coupon endpoint keeps only state-0 coupons unless the request sets all to "1". The
        // test expects one row here and two in the list behind more_daijinquan.
        assertEquals(1, listCount("weilingqu_recycler"))
        assertTrue(visible("red_txt"))
        // With an empty kaifu array the server refuses with a message and no data, and the panel
        // is expected to hide the list and show the empty text.
        assertFalse(visible("kaifu_list"))
        assertEquals("暂无开服", text("noKaiFu"))
        // Checking a radio button is expected to show its own section and hide the one before.
        view<RadioGroup>("pop_group_todo_done").check(view<View>("radio_two").id)
        assertTrue(visible("lin_2") && !visible("lin_1"))
        view<RadioGroup>("pop_group_todo_done").check(view<View>("radio_three").id)
        assertTrue(visible("lin_3") && !visible("lin_2"))
        // The announcements counted by the first opening light the badge on the next.
        click("go_back")
        // An entry in kaifu makes the next kaifu request succeed, so the reopened panel is
        // expected to fill kaifu_list.
        server.kaifu.put(JSONObject().put("server_name", "S1").put("start_time", "20:00"))
        openHome()
        assertTrue(visible("num_djq"))
        waitForList("kaifu_list")
        assertFalse(visible("noKaiFu"))
    }

    @Test
    fun nicknameIsSavedOnThePlatform() {
        val nickName = view<TextView>("nickName")
        click("edit_nickname")
        type("et_userName", "勇者")
        // The server stores any non-empty nickname in the session's user. The test waits for the
        // edit dialog to close, then expects both the label and the saved value to change.
        click("btn_bc")
        waitFor { !dialog().isShowing }
        assertEquals("勇者", nickName.text.toString())
        assertEquals("勇者", KyzhSpDatas.USER_NICKNAME)
    }

    @Test
    fun announcementsOpenTheirPageAndGoBack() {
        click("ll1")
        // The game's ClickAnnountListener sets this flag when the SDK reports the click.
        assertTrue(game.announcementClicked)
        waitForList("exercise_list")
        // Builds the first row's view from the adapter and clicks it directly.
        view<ListView>("exercise_list").let { it.adapter.getView(0, null, it).performClick() }
        val web = view<WebView>("webView")
        // Exercise URLs are baseUrl + "exercise/" + the 1-based position, so the first row loads
        // exercise/1.
        assertEquals(server.baseUrl() + "exercise/1", shadowOf(web).lastLoadedUrl)
        val client = shadowOf(web).webViewClient
        // A non-http scheme is expected to be handled by starting an activity with that URI,
        // returning true.
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://pay"))
        assertEquals("weixin://pay", startedUrl())
        client.shouldOverrideUrlLoading(web, "https://news.example/a")
        // A plain web link is expected to be loaded with the base URL sent as Referer.
        assertEquals(server.baseUrl(), shadowOf(web).lastAdditionalHttpHeaders["Referer"])
        // about:blank is expected to be swallowed by both overloads, the string one and the
        // WebResourceRequest one.
        assertTrue(client.shouldOverrideUrlLoading(web, "about:blank"))
        assertTrue(client.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            override fun getUrl() = Uri.parse("about:blank")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = mapOf<String, String>()
        }))
        click("go_back")
        waitForList("exercise_list")
        click("go_back")
        // After the announcements have been opened, the badge is expected to stay off on the home
        // panel.
        assertFalse(visible("num_djq"))
    }

    @Test
    fun couponsMessagesAndRebatesList() {
        click("more_daijinquan")
        waitFor { listCount("list") == 2 }
        click("go_back")
        waitForList("weilingqu_recycler")
        click("new_message")
        waitFor { listCount("list") == 2 }
        click("go_back")
        waitForList("weilingqu_recycler")
        // message/list marks every message read on the server, so message/unread then refuses and
        // the red dot is expected to go.
        assertFalse(visible("red_txt"))
        click("radio_four")
        waitFor { listCount("list") == 1 }
    }

    @Test
    fun payOpensAnUnpaidOrder() {
        click("ll5")
        // The pay types arrive asynchronously and the group may not exist yet, hence the nullable
        // view.
        waitFor { view<RadioGroup?>("pay_group")?.childCount == 2 }
        click("btn_pay")
        // This toast differs from the server's pay/order refusal, so the empty amount is expected
        // to be caught before posting.
        assertEquals("请输入充值金额", toast())
        type("et_money", "30")
        click("btn_pay")
        waitFor { shadowOf(game).peekNextStartedActivity() != null }
        // orderSeq starts at zero for each fresh server, so the first order is 1 and its page is
        // baseUrl + "pay/1".
        assertEquals(server.baseUrl() + "pay/1", startedUrl())
        click("go_back")
        waitForList("weilingqu_recycler")
        click("ll3")
        waitForList("list")
        // The row is expected to show the pay type's name and the unpaid state that pay/order
        // stored.
        val order = view<ListView>("list").adapter.getView(0, null, null)
        assertEquals("支付宝  未支付", order.findViewById<TextView>(android.R.id.text2).text.toString())
    }

    @Test
    fun goToAppStartsTheInstalledAppElseItsLink() {
        click("vip_rela")
        assertEquals(server.baseUrl() + "vip", startedUrl())
        click("go_app")
        // With no platform app installed, pressing go is expected to open the link from app/link.
        click("btn_go")
        waitFor { shadowOf(game).peekNextStartedActivity() != null }
        assertEquals("https://platform.example/download", startedUrl())
        val app = ComponentName("com.tellerel.platform", "com.tellerel.platform.Main")
        // Registers the package with a launcher activity, so the next press is expected to start
        // that component.
        shadowOf(game.packageManager).installPackage(PackageInfo().apply { packageName = app.packageName })
        shadowOf(game.packageManager).addActivityIfNotPresent(app)
        shadowOf(game.packageManager).addIntentFilterForActivity(
            app, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        // isAvilible is expected to match the package name regardless of case.
        assertTrue(isAvilible("COM.TELLEREL.PLATFORM", game))
        click("btn_go")
        waitFor { shadowOf(game).peekNextStartedActivity() != null }
        assertEquals(app, shadowOf(game).nextStartedActivity.component)
    }

    @Test
    fun loggingOutAndHidingTheBall() {
        click("logout")
        assertTrue(game.loggedOut)
        // Logging out of the SDK is expected to log the chat client out too.
        assertNull(EMClient.getInstance().currentUser)
        logIn()
        openHome()
        val home = dialog()
        // Hiding the ball is expected to close the home dialog and remove the ball from the
        // content view.
        click("hide_xuanfuqiu")
        assertFalse(home.isShowing)
        assertNull(ball())
    }

    @Test
    fun publicHelpers() {
        assertFalse(isAvilible("com.absent.app", game))
        // null counts as destroyed; a live activity does not.
        assertTrue(isDestroy(null))
        assertFalse(isDestroy(game))
        openLinkBySystem(game, "https://x.example/")
        assertEquals("https://x.example/", startedUrl())
        val home = dialog()
        // Expected to close the home panel opened in logInAndOpenHome.
        dismissHomeDialog()
        assertFalse(home.isShowing)
    }
}
