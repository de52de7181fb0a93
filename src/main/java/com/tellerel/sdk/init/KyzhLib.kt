/*
 * Holds the application context, which resources and toasts use, and the host's listeners. init
 * must run first, because reading any of these lateinit fields before it throws.
 */
package com.tellerel.sdk.init

import android.content.Context
import com.tellerel.sdk.data.KyzhSpDatas
import com.tellerel.sdk.listener.ClickAnnountListener
import com.tellerel.sdk.listener.LogoutListener
import com.tellerel.sdk.listener.RedShowListener

/**
 * The entry the host game calls before showing any dialog.
 */
object KyzhLib {
    lateinit var context: Context
    private lateinit var logoutListener: LogoutListener
    private lateinit var clickAnnountListener: ClickAnnountListener

    fun init(context: Context, logoutListener: LogoutListener, clickAnnountListener: ClickAnnountListener) {
        this.context = context.applicationContext
        this.logoutListener = logoutListener
        this.clickAnnountListener = clickAnnountListener
    }

    fun getLogoutListener() = logoutListener

    fun getClickAnnountListener() = clickAnnountListener

    fun isShowRedPoint(listener: RedShowListener) {
        // True only while unread items remain and the announcement is unclicked: REDPOINTNUM 3
        // with ANNOUNCECLICK false gives true.
        listener.show(!KyzhSpDatas.ANNOUNCECLICK && KyzhSpDatas.REDPOINTNUM > 0)
    }
}
