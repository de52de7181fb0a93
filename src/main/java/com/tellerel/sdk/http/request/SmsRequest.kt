/*
 * Asks the platform to text a code to a phone; the whole answer, code included, maps onto
 * SmsResultBean.
 */
package com.tellerel.sdk.http.request

import android.app.Activity
import com.tellerel.sdk.beans.SmsResultBean

object SmsRequest {
    const val LOGIN_BY_PHONE = "login"

    fun sendSmsReg(activity: Activity, phone: String, type: String, callback: (SmsResultBean) -> Unit) =
        Http.data("sms/send", mapOf("phone" to phone, "type" to type), true, callback)
}
