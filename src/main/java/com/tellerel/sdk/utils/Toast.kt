/*
 * Short toasts on the application context, so any caller can show one.
 */
package com.tellerel.sdk.utils

import android.widget.Toast
import com.tellerel.sdk.init.KyzhLib

fun toast(msg: String) {
    Toast.makeText(KyzhLib.context, msg, Toast.LENGTH_SHORT).show()
}

@JvmName("toastString")
fun String.toast() = toast(this)
