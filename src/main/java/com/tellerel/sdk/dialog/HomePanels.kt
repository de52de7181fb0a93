/*
 * Each sub-panel is built with showHomeChild or showListDialog, shown at once, and filled when the
 * platform answers, because every UserRequest callback runs on the main thread. The two-line list
 * panels differ only in which request feeds them and how an item turns into its two lines.
 */
package com.tellerel.sdk.dialog

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import com.tellerel.sdk.beans.Notice
import com.tellerel.sdk.beans.Order
import com.tellerel.sdk.beans.PayType
import com.tellerel.sdk.http.request.UserRequest
import com.tellerel.sdk.utils.CPResourceUtil
import com.tellerel.sdk.utils.JoinAppUtils
import com.tellerel.sdk.utils.toast

// The panels the home dialog opens; go_back in each returns to it.

fun Activity.showMoreCouponDialog(context: Activity) {
    val adapter = AdapterCoupon(context)
    showListDialog(adapter)
    // true asks for all coupons (sent as all=1), and CouponSetter gets the adapter that the list
    // goes into.
    UserRequest.coupon(context, true, CouponSetter(adapter))
}

fun Activity.showMessageDialog(context: Activity) {
    val adapter = TextAdapter<Notice>(context) { it.title to it.content }
    showListDialog(adapter)
    UserRequest.getMessages { adapter.setData(it) }
}

fun Activity.showFanliDialog(context: Activity) {
    val adapter = TextAdapter<Notice>(context) { it.title to it.content }
    showListDialog(adapter)
    UserRequest.getFanli { adapter.setData(it) }
}

fun Activity.showPayHistoryDialog(context: Activity) {
    // For example, money "30" gives "¥30" on top, then the pay type, two spaces and the state
    // below.
    val adapter = TextAdapter<Order>(context) { "¥" + it.money to it.pay_type + "  " + it.state }
    showListDialog(adapter)
    UserRequest.getPayHistory { adapter.setData(it) }
}

fun Activity.showGoToAppDialog(context: Activity) {
    val (view, _) = showHomeChild("kyzh_activity_goapp_dialog")
    view.findViewById<Button>(CPResourceUtil.getId("btn_go")).setOnClickListener {
        JoinAppUtils.goAppToMainActivity(context)
    }
}

// An amount and a pay type open an order on the platform, whose pay page opens in the browser.
fun Activity.showPayMoneyDialog(context: Activity, payTypes: ArrayList<PayType>) {
    val (view, _) = showHomeChild("kyzh_activity_pay_dialog")
    val etMoney = view.findViewById<EditText>(CPResourceUtil.getId("et_money"))
    val group = view.findViewById<RadioGroup>(CPResourceUtil.getId("pay_group"))
    payTypes.forEach {
        group.addView(RadioButton(context).apply {
            // Generated ids give each button its own id for check() and checkedRadioButtonId, and
            // the tag carries the pay type's id.
            id = View.generateViewId()
            text = it.name
            tag = it.id
        })
    }
    // The first type starts checked; with no pay types, no button is checked.
    group.getChildAt(0)?.let { group.check(it.id) }
    view.findViewById<Button>(CPResourceUtil.getId("btn_pay")).setOnClickListener {
        // trim removes spaces and control characters at both ends; the amount is sent as typed,
        // without being parsed.
        val money = etMoney.text.toString().trim { it <= ' ' }
        if (money.isEmpty()) {
            toast("请输入充值金额")
            return@setOnClickListener
        }
        val payType = group.findViewById<View>(group.checkedRadioButtonId).tag as String
        UserRequest.payOrder(money, payType) { openLinkBySystem(context, it.url) }
    }
}
