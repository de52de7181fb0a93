/*
 * Builds and shows an SMS phone-login dialog, keeping one dialog instance in a file-level variable
 * that the show function, the dismiss function and the view's click handlers all share. The view
 * builder wires the handlers: requesting a code stores a token and a reg flag that the login
 * button later reads, so a code should be requested before logging in. The show function creates
 * and shows the dialog, then sizes its window by screen orientation.
 */
package com.tellerel.sdk.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.res.Configuration
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.tellerel.sdk.floatingview.update.WindowUtil
import com.tellerel.sdk.http.request.LoginRequest
import com.tellerel.sdk.http.request.SmsRequest
import com.tellerel.sdk.utils.CPResourceUtil
import com.tellerel.sdk.utils.toast

/**
 * Each showLoginDialog call overwrites this, so dismissLoginDialog and the handlers act only on
 * the latest dialog.
 */
private var loginDialog: AlertDialog? = null

/**
 * Does nothing when no dialog exists or it is already hidden.
 */
internal fun dismissLoginDialog() {
    if (loginDialog != null && loginDialog!!.isShowing) {
        loginDialog?.dismiss()
    }
}

/**
 * The handlers read loginDialog only when clicked, after showLoginDialog has assigned it.
 */
private fun getView(context: Context, activity: Activity): View {
    StartActivity().finish()
    val layoutId = CPResourceUtil.getLayoutId("kyzh_activity_login_dialog")
    val view = View.inflate(context, layoutId, null)
    val etPhone = view.findViewById<EditText>(CPResourceUtil.getId("etPhone"))
    val etPhoneCode = view.findViewById<EditText>(CPResourceUtil.getId("etPhoneCode"))
    val btPhoneLogin = view.findViewById<Button>(CPResourceUtil.getId("btPhoneLogin"))
    val etNewPwd = view.findViewById<EditText>(CPResourceUtil.getId("etNewPwd"))
    val tvGetCode = view.findViewById<TextView>(CPResourceUtil.getId("tvGetCode"))
    val tv11 = view.findViewById<TextView>(CPResourceUtil.getId("tv11"))
    // Opens the registration dialog, then closes this one.
    view.findViewById<TextView>(CPResourceUtil.getId("tv12")).setOnClickListener {
        showResigiterPwdDialog(activity, activity)
        loginDialog?.dismiss()
    }
    // If login is tapped before a code is requested, the token stays empty and reg stays 1, so no
    // password check runs.
    var smsToken = ""
    var reg = 1
    tvGetCode.setOnClickListener { v ->
        val userName = etPhone.text.toString().trim { it <= ' ' }
        SmsRequest.sendSmsReg(activity, userName, SmsRequest.LOGIN_BY_PHONE) { token ->
            smsToken = token.data //发送短信code时 获得的token
            reg = token.reg
            // When reg is 0, the password field is shown so a new password can be entered.
            if (reg == 0) {
                etNewPwd.visibility = View.VISIBLE
            }
            // 60 second resend countdown on the "get code" button
            object : CountDownTimer(60 * 1000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    tvGetCode.isEnabled = false
                    tvGetCode.text = "${millisUntilFinished / 1000}s"
                }

                override fun onFinish() {
                    tvGetCode.isEnabled = true
                    tvGetCode.text = "获取验证码"
                }
            }.start()
        }
    }
    btPhoneLogin.setOnClickListener { v ->
        if (reg == 0) {
            val newPwd = etNewPwd.text.toString().trim { it <= ' ' }
            if (newPwd.isEmpty()) {
                toast("密码不能为空")
                return@setOnClickListener
            }
        }
        val phone = etPhone.text.toString().trim { it <= ' ' }
        val smsCode = etPhoneCode.text.toString().trim { it <= ' ' }
        val pwd = etNewPwd.text.toString().trim { it <= ' ' }
        // Only a result of 1 moves on to account choice; any other result leaves this dialog open.
        LoginRequest.smsLogin(activity, phone, smsCode, pwd, smsToken) {
            if (it == 1) {
                showChooseAccountDialog(activity, activity)
                loginDialog?.dismiss()
            }
        }
    }
    tv11.setOnClickListener {
        showLoginPwdDialog(activity, activity)
        loginDialog?.dismiss()
    }
    return view
}

/**
 * The receiver is the context for the builder and the view, while the argument goes to the
 * handlers and the dp conversion.
 */
fun Activity.showLoginDialog(context: Activity) {
    loginDialog = AlertDialog.Builder(this, CPResourceUtil.getStyleId("kyzhExceptionDialog"))
            .setView(
                    getView(this, context)
            )
            .create()
    loginDialog?.show()
    val orientation = resources.configuration.orientation
    // In landscape the window is a right-hand panel 380 dp wide at full height; otherwise it is a
    // full-width bottom sheet.
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        val dialogWindow = loginDialog?.window
        dialogWindow?.setGravity(Gravity.RIGHT)
        dialogWindow?.decorView?.setPadding(0, 0, 0, 0)
        val lp = dialogWindow?.attributes
        lp?.width = WindowUtil.dip2px(context, 380f)
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT
        dialogWindow?.attributes = lp
    } else {
        val dialogWindow = loginDialog?.window
        dialogWindow?.setGravity(Gravity.BOTTOM)
        dialogWindow?.decorView?.setPadding(0, 0, 0, 0)
        val lp = dialogWindow?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow?.attributes = lp
    }
    // Taps outside the dialog do not close it.
    loginDialog?.setCanceledOnTouchOutside(false)
}
