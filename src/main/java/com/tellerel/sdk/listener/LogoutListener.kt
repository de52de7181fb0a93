/*
 * The host's callback for a finished logout; KyzhLib stores it at init.
 */
package com.tellerel.sdk.listener

interface LogoutListener {
    fun success()
}
