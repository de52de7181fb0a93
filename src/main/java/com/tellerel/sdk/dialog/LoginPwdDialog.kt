/*
 * Shows the account-and-password panel in login or register mode, then the game-account list that
 * follows it. Both modes post through LoginRequest, which stores token and uid on code 1. Only a
 * code of 1 closes the panel and opens the account list. Picking an account loads the profile into
 * KyzhSpDatas, logs into the chat client when USE_HUANXIN is 1, and adds the floating ball.
 */
package com.tellerel.sdk.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.hyphenate.chat.EMClient
import com.tellerel.sdk.beans.Account
import com.tellerel.sdk.data.KyzhSpDatas
import com.tellerel.sdk.http.request.LoginRequest
import com.tellerel.sdk.myfloatview.CFloatingManager
import com.tellerel.sdk.utils.CPResourceUtil
import com.tellerel.sdk.utils.toast

// The chat client's password, the same for every account.
internal const val CHAT_PASSWORD = "CHAT_PASSWORD_PLACEHOLDER"

// Password login, or registration, of an account; either opens the account choice.
private fun showPwdDialog(activity: Activity, register: Boolean) {
    val view = View.inflate(activity, CPResourceUtil.getLayoutId("kyzh_activity_pwd_dialog"), null)
    val etAccount = view.findViewById<EditText>(CPResourceUtil.getId("etAccount"))
    val etPwd = view.findViewById<EditText>(CPResourceUtil.getId("etPwd"))
    val btLogin = view.findViewById<Button>(CPResourceUtil.getId("btLogin"))
    if (register) {
        // Register mode only changes the button's label; the fields are the same.
        btLogin.text = "注册"
    }
    val dialog = activity.showPanel(view)
    // A stray tap outside the panel doesn't close it.
    dialog.setCanceledOnTouchOutside(false)
    view.findViewById<TextView>(CPResourceUtil.getId("tvPhoneLogin")).setOnClickListener {
        activity.showLoginDialog(activity)
        dialog.dismiss()
    }
    btLogin.setOnClickListener {
        // Both fields are trimmed first, so a value of only spaces counts as empty.
        val userName = etAccount.text.toString().trim { it <= ' ' }
        val pwd = etPwd.text.toString().trim { it <= ' ' }
        if (userName.isEmpty() || pwd.isEmpty()) {
            toast("账号和密码不能为空")
            return@setOnClickListener
        }
        // Any code other than 1 leaves this panel open, and LoginRequest has already toasted the
        // platform's message.
        val callback: (Int) -> Unit = {
            if (it == 1) {
                showChooseAccountDialog(activity, activity)
                dialog.dismiss()
            }
        }
        if (register) {
            LoginRequest.register(activity, userName, pwd, callback)
        } else {
            LoginRequest.pwdLogin(activity, userName, pwd, callback)
        }
    }
}

/**
 * Login mode, which posts the two fields to login/password.
 */
fun showLoginPwdDialog(context: Context, activity: Activity) = showPwdDialog(activity, false)

/**
 * Register mode, which posts the same two fields to login/register.
 */
fun showResigiterPwdDialog(context: Context, activity: Activity) = showPwdDialog(activity, true)

// The logged-in user's game accounts; a tap logs in with one and puts the ball on the game's screen.
fun showChooseAccountDialog(context: Context, activity: Activity) {
    val view = View.inflate(activity, CPResourceUtil.getLayoutId("kyzh_activity_list_dialog"), null)
    val list = view.findViewById<ListView>(CPResourceUtil.getId("list"))
    // Only the account name shows; the second line stays empty.
    val adapter = TextAdapter<Account>(activity) { it.name to "" }
    list.adapter = adapter
    val dialog: AlertDialog = activity.showPanel(view)
    dialog.setCanceledOnTouchOutside(false)
    view.findViewById<TextView>(CPResourceUtil.getId("go_back")).setOnClickListener {
        activity.showLoginDialog(activity)
        dialog.dismiss()
    }
    // The tapped name goes to user/choose. The block below runs only on code 1, after the profile
    // fields are stored.
    list.setOnItemClickListener { _, _, position, _ ->
        LoginRequest.chooseAccount(adapter.getItem(position).name) {
            if (KyzhSpDatas.USE_HUANXIN == 1) {
                // The chat user is ADMIN_NAME, which chooseAccount has just stored.
                EMClient.getInstance().login(KyzhSpDatas.ADMIN_NAME, CHAT_PASSWORD, ChatCallback())
            }
            // build() returns the one shared manager, and add removes any earlier ball first.
            CFloatingManager.build().add(activity)
            dialog.dismiss()
        }
    }
    // The list starts empty and fills when user/accounts answers with code 1.
    LoginRequest.getAccounts { adapter.setData(it) }
}
