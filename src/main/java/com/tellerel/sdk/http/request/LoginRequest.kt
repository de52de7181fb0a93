/*
 * The login flow. The three login paths share one helper that stores token and uid in KyzhSpDatas
 * on code 1, and every later Http call sends that session. After a login, getAccounts lists the
 * game accounts, and chooseAccount fills in the rest of the profile.
 */
package com.tellerel.sdk.http.request

import android.app.Activity
import com.tellerel.sdk.beans.Account
import com.tellerel.sdk.data.KyzhSpDatas
import com.tellerel.sdk.utils.toast

object LoginRequest {
    // Keeps the session of a successful login and calls back with the platform's code.
    private fun login(path: String, params: Map<String, String>, callback: (Int) -> Unit) =
        Http.post(path, params) {
            // optInt gives 0 when code is missing, which takes the failure branch.
            val code = it.optInt("code")
            if (code == 1) {
                // Only token and uid are kept from the data object.
                val data = it.getJSONObject("data")
                KyzhSpDatas.TOKEN = data.getString("token")
                KyzhSpDatas.UID = data.getString("uid")
            } else {
                toast(it.optString("message"))
            }
            // The callback gets the code on success and on failure alike, so callers act on 1
            // themselves.
            callback(code)
        }

    /**
     * Sends the SMS code together with a password and sms_token; the session is stored the same
     * way.
     */
    fun smsLogin(activity: Activity, phone: String, code: String, pwd: String, smsToken: String, callback: (Int) -> Unit) =
        login("login/sms", mapOf("phone" to phone, "code" to code, "password" to pwd, "sms_token" to smsToken), callback)

    fun pwdLogin(activity: Activity, userName: String, pwd: String, callback: (Int) -> Unit) =
        login("login/password", mapOf("username" to userName, "password" to pwd), callback)

    fun register(activity: Activity, userName: String, pwd: String, callback: (Int) -> Unit) =
        login("login/register", mapOf("username" to userName, "password" to pwd), callback)

    fun getAccounts(callback: (ArrayList<Account>) -> Unit) = Http.data("user/accounts", callback = callback)

    /**
     * Runs only on code 1; each field overwrites the value stored for any earlier account.
     */
    fun chooseAccount(account: String, callback: () -> Unit) =
        Http.checked("user/choose", mapOf("account" to account)) {
            val data = it.getJSONObject("data")
            KyzhSpDatas.ADMIN_NAME = data.getString("admin_name")
            KyzhSpDatas.USER_ICON = data.getString("user_icon")
            KyzhSpDatas.USER_NICKNAME = data.getString("nickname")
            KyzhSpDatas.ISMEMBER = data.getString("is_member")
            KyzhSpDatas.GROUP_ID = data.getString("group_id")
            KyzhSpDatas.ISJOINGROUP = data.getString("is_join_group")
            KyzhSpDatas.SERVICE_ID = data.getString("service_id")
            // Read as an int; the value 1 turns on the chat login in showChooseAccountDialog.
            KyzhSpDatas.USE_HUANXIN = data.getInt("use_huanxin")
            callback()
        }
}
