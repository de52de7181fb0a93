/*
 * Covers the login dialog the game opens on start: phone-code login for known and new numbers, a
 * wrong code, password login and registration, and picking one of the user's accounts. Each
 * successful path ends at the account list filled from user/accounts. Choosing a row is expected
 * to save the session and chat settings and put the ball on the game.
 */
package com.tellerel.sdk

import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.hyphenate.chat.EMClient
import com.tellerel.sdk.data.KyzhSpDatas
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LoginTest : SdkTest() {
    @Test
    fun phoneCodeLogsInAndOpensTheAccountChoice() {
        phoneLogin()
        // Once a code has been requested, the countdown is expected to read 60s.
        assertEquals("60s", view<TextView>("tvGetCode").text.toString())
        click("btPhoneLogin")
        waitForList("list")
        assertEquals("player1", (view<ListView>("list").adapter.getItem(0) as com.tellerel.sdk.beans.Account).name)
        assertEquals(2, listCount("list"))
    }

    @Test
    fun wrongCodeLeavesTheDialogOpen() {
        phoneLogin()
        val login = dialog()
        // Seven characters can never equal the server's six-digit code, so login/sms refuses and
        // no token is saved.
        type("etPhoneCode", "000000x")
        click("btPhoneLogin")
        waitFor { toast() == "验证码错误" }
        assertTrue(login.isShowing)
        assertEquals("", KyzhSpDatas.TOKEN)
    }

    @Test
    fun newPhoneNeedsAPassword() {
        // For a number with no user, sms/send replies reg 0 and the dialog is expected to show the
        // new-password field. login/sms then refuses an empty password, and on success creates a
        // user with a single account named after the phone.
        phoneLogin("13900000001")
        assertEquals(View.VISIBLE, view<View>("etNewPwd").visibility)
        click("btPhoneLogin")
        assertEquals("密码不能为空", toast())
        type("etNewPwd", "secret")
        click("btPhoneLogin")
        waitForList("list")
        assertEquals(1, listCount("list"))
    }

    @Test
    fun passwordLoginAndRegisterOpenTheAccountChoice() {
        click("tv11")
        click("btLogin")
        assertEquals("账号和密码不能为空", toast())
        type("etAccount", "player1")
        type("etPwd", "wrong")
        click("btLogin")
        waitFor { toast() == "账号或密码错误" }
        type("etPwd", "123456")
        click("btLogin")
        waitForList("list")
        click("go_back")
        // Registration creates a user whose only account is its user name, so newcomer is the
        // first row.
        click("tv12")
        type("etAccount", "newcomer")
        type("etPwd", "pw")
        click("btLogin")
        waitForList("list")
        assertEquals("newcomer", (view<ListView>("list").adapter.getItem(0) as com.tellerel.sdk.beans.Account).name)
    }

    @Test
    fun choosingAnAccountLogsInWithIt() {
        phoneLogin()
        click("btPhoneLogin")
        waitForList("list")
        val choice = dialog()
        assertNull(ball())
        // Picking the second row is expected to post user/choose. The server answers with that
        // account as admin_name plus the group and service ids, which the test expects saved and
        // used as the chat login.
        shadowOf(view<ListView>("list")).performItemClick(1)
        waitFor { ball() != null }
        assertEquals("player1_2", KyzhSpDatas.ADMIN_NAME)
        assertEquals("g100", KyzhSpDatas.GROUP_ID)
        assertEquals("kefu1", KyzhSpDatas.SERVICE_ID)
        assertEquals("player1_2", EMClient.getInstance().currentUser)
        assertTrue(!choice.isShowing)
        assertNotNull(KyzhSpDatas.TOKEN.ifEmpty { null })
    }
}
