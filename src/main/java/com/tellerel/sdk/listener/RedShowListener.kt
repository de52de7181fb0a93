/*
 * Told whether to show the red point, by KyzhLib.isShowRedPoint.
 */
package com.tellerel.sdk.listener

interface RedShowListener {
    fun show(show: Boolean)
}
