/*
 * A runnable demonstration that checks nothing. It starts a platform server, points the SDK at it
 * and creates GameActivity. It then prints whether the login dialog is showing, and each named
 * field's text, or its hint when the text is empty. Ids are resolved by name with getIdentifier
 * against the dialog's package.
 */
package com.tellerel.sdk.example

import android.widget.TextView
import com.tellerel.platform.PlatformServer
import com.tellerel.sdk.base.KyzhBaseUrl
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Starts the platform stand-in and the game under Robolectric, and prints what the login dialog shows.
 */
@RunWith(RobolectricTestRunner::class)
class GameActivityExample {
    @Test
    fun run() {
        val server = PlatformServer.start()
        KyzhBaseUrl.httpUrl = server.baseUrl()
        Robolectric.buildActivity(GameActivity::class.java).setup()
        val dialog = ShadowDialog.getLatestDialog()
        println("Login dialog showing: " + dialog.isShowing)
        listOf("etPhone", "etPhoneCode", "tvGetCode", "btPhoneLogin", "tv11", "tv12").forEach {
            val view = dialog.findViewById<TextView>(dialog.context.resources.getIdentifier(it, "id", dialog.context.packageName))
            println("$it: " + (view.text.ifEmpty { view.hint }))
        }
        server.stop()
    }
}
