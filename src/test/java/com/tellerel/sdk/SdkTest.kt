/*
 * Base for the SDK tests under Robolectric. Before each test it starts a fresh local platform
 * server on a free port, points the SDK's base URL at it, clears saved state, logs the chat client
 * out and builds GameActivity. JUnit runs this @Before ahead of a subclass's own, so the login
 * dialog exists when subclasses call logIn and openHome. The helpers find views by resource name
 * in the latest dialog and wait on the main looper for server answers. After each test the SDK's
 * message listener is removed and the server stopped.
 */
package com.tellerel.sdk

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import com.hyphenate.chat.EMClient
import com.tellerel.platform.PlatformServer
import com.tellerel.sdk.base.KyzhBaseUrl
import com.tellerel.sdk.data.KyzhSpDatas
import com.tellerel.sdk.dialog.msgListener
import com.tellerel.sdk.example.GameActivity
import com.tellerel.sdk.utils.CPResourceUtil
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Starts the platform stand-in and the game, which shows the login dialog; the helpers drive the
 * dialog on top, as a player would.
 */
@RunWith(RobolectricTestRunner::class)
abstract class SdkTest {
    lateinit var server: PlatformServer
    lateinit var game: GameActivity

    @Before
    fun startGame() {
        server = PlatformServer.start()
        KyzhBaseUrl.httpUrl = server.baseUrl()
        // These static values outlive a test, so the token, announcement flag and badge count are
        // reset before the game starts.
        KyzhSpDatas.TOKEN = ""
        KyzhSpDatas.ANNOUNCECLICK = false
        KyzhSpDatas.REDPOINTNUM = 0
        // The chat client is a singleton, so logging out keeps one test's user from carrying into
        // the next.
        EMClient.getInstance().logout(true)
        game = Robolectric.buildActivity(GameActivity::class.java).setup().get()
    }

    @After
    fun stopPlatform() {
        // The chat manager is shared, so removing msgListener keeps it from receiving messages
        // delivered in a later test.
        EMClient.getInstance().chatManager().removeMessageListener(msgListener)
        server.stop()
    }

    // The platform answers on the main looper, so it runs until the condition holds.
    fun waitFor(condition: () -> Boolean) {
        // Fails after five seconds of wall-clock time, checking every 10 ms.
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("timed out")
            Thread.sleep(10)
        }
    }

    fun dialog() = ShadowDialog.getLatestDialog()

    /**
     * Views are always looked up in the most recent dialog, so each helper acts on whatever panel
     * is on top.
     */
    fun <T : View?> view(name: String): T = dialog().findViewById(CPResourceUtil.getId(name))

    fun click(name: String) = view<View>(name).performClick()

    fun type(name: String, text: String) = view<EditText>(name).setText(text)

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /**
     * The ball is taken as the first child of the game's content view; null means it is not shown.
     */
    fun ball(): View? = game.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

    /**
     * Zero when the top dialog has no such list or the list has no adapter.
     */
    fun listCount(name: String) = dialog().findViewById<ListView>(CPResourceUtil.getId(name))?.adapter?.count ?: 0

    fun waitForList(name: String) = waitFor { listCount(name) > 0 }

    fun phoneLogin(phone: String = "13800000000") {
        type("etPhone", phone)
        click("tvGetCode")
        // The disabled code button shows the send request was answered; only then does the server
        // hold a code to read back.
        waitFor { !view<View>("tvGetCode").isEnabled }
        type("etPhoneCode", server.smsCode(phone))
    }

    // From the login dialog to the game with the ball on it.
    fun logIn() {
        phoneLogin()
        click("btPhoneLogin")
        waitForList("list")
        shadowOf(view<ListView>("list")).performItemClick(0)
        waitFor { ball() != null }
    }

    fun openHome() {
        ball()!!.performClick()
        // The home panel counts as open once both weilingqu_recycler and daijinquan_list have
        // rows.
        waitFor { listCount("weilingqu_recycler") > 0 && listCount("daijinquan_list") > 0 }
    }
}
