/*
 * Small helpers that find a view with a typed result and start an activity by its class, putting
 * each pair into the intent as a string extra.
 */
package com.tellerel.sdk.utils.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View

object AnkoInternals {
    fun internalStartActivity(context: Context, activity: Class<out Activity>, params: Array<out Pair<String, String>>) {
        val intent = Intent(context, activity)
        params.forEach { intent.putExtra(it.first, it.second) }
        context.startActivity(intent)
    }
}

inline fun <reified T : View> View.find(id: Int): T = findViewById(id)

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, String>) =
    AnkoInternals.internalStartActivity(this, T::class.java, params)
