/*
 * Wraps each remaining platform endpoint in one call, sending any arguments as form fields. Most
 * calls use Http.data, so only a code-1 answer reaches the callback, with its data field mapped.
 * getKaiFu, getNewMessageReads and updateNickName use Http.answer and get the whole answer even on
 * failure.
 */
package com.tellerel.sdk.http.request

import android.content.Context
import com.tellerel.sdk.beans.AppLink
import com.tellerel.sdk.beans.Coupon
import com.tellerel.sdk.beans.ExerciseBean
import com.tellerel.sdk.beans.Gift
import com.tellerel.sdk.beans.KaiFuBean
import com.tellerel.sdk.beans.Notice
import com.tellerel.sdk.beans.Order
import com.tellerel.sdk.beans.PackBean
import com.tellerel.sdk.beans.PayOrder
import com.tellerel.sdk.beans.PayType
import com.tellerel.sdk.beans.ResultBean
import com.tellerel.sdk.beans.UserCoin

object UserRequest {
    fun getGift(context: Context, callback: (ArrayList<Gift>) -> Unit) = Http.data("gift", callback = callback)

    fun coupon(context: Context, all: Boolean, callback: (ArrayList<Coupon>) -> Unit) =
        Http.data("coupon", mapOf("all" to if (all) "1" else "0"), callback = callback)

    fun getKaiFu(callback: (KaiFuBean) -> Unit) = Http.answer("kaifu", callback = callback)

    fun getNewMessageReads(callback: (ResultBean) -> Unit) = Http.answer("message/unread", callback = callback)

    fun getUserCoin(callback: (UserCoin) -> Unit) = Http.data("user/coin", callback = callback)

    /**
     * The whole answer is mapped because ExerciseBean wraps the data list itself.
     */
    fun getExercise(callback: (ExerciseBean) -> Unit) = Http.data("exercise", whole = true, callback = callback)

    fun getPayTypeBean(context: Context, callback: (ArrayList<PayType>) -> Unit) = Http.data("pay/types", callback = callback)

    fun updateNickName(nickName: String, callback: (ResultBean) -> Unit) =
        Http.answer("user/nickname", mapOf("nickname" to nickName), callback)

    /**
     * The callback runs with the AppLink as its receiver, so callers read link directly.
     */
    fun getAppYsLink(callback: AppLink.() -> Unit) = Http.data<AppLink>("app/link") { it.callback() }

    fun getAppPackName(callback: (PackBean) -> Unit) = Http.data("app/pack", callback = callback)

    fun getMessages(callback: (ArrayList<Notice>) -> Unit) = Http.data("message/list", callback = callback)

    fun getFanli(callback: (ArrayList<Notice>) -> Unit) = Http.data("fanli", callback = callback)

    fun getPayHistory(callback: (ArrayList<Order>) -> Unit) = Http.data("pay/history", callback = callback)

    fun payOrder(money: String, payType: String, callback: (PayOrder) -> Unit) =
        Http.data("pay/order", mapOf("money" to money, "pay_type" to payType), callback = callback)
}
