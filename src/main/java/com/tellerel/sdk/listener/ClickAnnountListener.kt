/*
 * The host's callback for announcement clicks; KyzhLib stores it at init.
 */
package com.tellerel.sdk.listener

interface ClickAnnountListener {
    fun click(click: Boolean)
}
