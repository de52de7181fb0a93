/*
 * Every platform call goes through post. post adds token and uid from KyzhSpDatas to the form,
 * sends it on a new thread, and passes the parsed JSON back on the main thread. checked, data and
 * answer build on post by checking the code and then mapping the JSON onto a bean with Gson. An
 * exception while sending or parsing ends in a toast instead of the callback.
 */
package com.tellerel.sdk.http.request

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tellerel.sdk.base.KyzhBaseUrl
import com.tellerel.sdk.data.KyzhSpDatas
import com.tellerel.sdk.utils.toast
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Posts a form with the session to the platform off the main thread and answers on it.
 */
internal object Http {
    val gson = Gson()
    private val main = Handler(Looper.getMainLooper())

    fun post(path: String, params: Map<String, String>, answer: (JSONObject) -> Unit) {
        // The session is read when post is called, and because + keeps the right-hand map's
        // values, a token or uid key in params is replaced. Values are URL-encoded and keys are
        // not: "a b" is sent as a+b.
        val form = (params + mapOf("token" to KyzhSpDatas.TOKEN, "uid" to KyzhSpDatas.UID)).entries
            .joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }
        Thread {
            try {
                val connection = URL(KyzhBaseUrl.httpUrl + path).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                connection.outputStream.use { it.write(form.toByteArray()) }
                // A body that isn't JSON, or an HTTP error status, throws here and ends in the
                // toast below.
                val json = JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
                main.post { answer(json) }
            } catch (e: Exception) {
                main.post { toast(e.toString()) }
            }
        }.start()
    }

    // Code 1 calls back, anything else toasts the platform's message.
    fun checked(path: String, params: Map<String, String>, callback: (JSONObject) -> Unit) =
        post(path, params) {
            if (it.optInt("code") == 1) callback(it) else toast(it.optString("message"))
        }

    // The answer's data, or the whole answer, mapped onto T.
    inline fun <reified T> data(
        path: String,
        params: Map<String, String> = mapOf(),
        whole: Boolean = false,
        crossinline callback: (T) -> Unit
    ) = checked(path, params) {
        // whole = true maps the entire answer (getExercise and sendSmsReg use this); otherwise
        // only the data field is mapped. The anonymous TypeToken keeps T's full generic type, such
        // as ArrayList<Coupon>.
        callback(gson.fromJson((if (whole) it else it.get("data")).toString(), object : TypeToken<T>() {}.type))
    }

    // For callers that read the code themselves.
    inline fun <reified T> answer(path: String, params: Map<String, String> = mapOf(), crossinline callback: (T) -> Unit) =
        post(path, params) { callback(gson.fromJson(it.toString(), T::class.java)) }
}
