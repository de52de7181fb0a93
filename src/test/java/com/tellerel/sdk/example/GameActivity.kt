/*
 * Minimal host for the SDK under test. On create it calls KyzhLib.init with a logout listener and
 * an announcement listener, which only record their calls in two public flags for tests to read,
 * and then shows the login dialog.
 */
package com.tellerel.sdk.example

import android.app.Activity
import android.os.Bundle
import com.tellerel.sdk.dialog.showLoginDialog
import com.tellerel.sdk.init.KyzhLib
import com.tellerel.sdk.listener.ClickAnnountListener
import com.tellerel.sdk.listener.LogoutListener

/**
 * A game's screen hosting the SDK: it initialises the SDK and shows the login dialog.
 */
class GameActivity : Activity() {
    var loggedOut = false
    var announcementClicked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        KyzhLib.init(this, object : LogoutListener {
            override fun success() {
                loggedOut = true
            }
        }, object : ClickAnnountListener {
            override fun click(click: Boolean) {
                announcementClicked = click
            }
        })
        showLoginDialog(this)
    }
}
