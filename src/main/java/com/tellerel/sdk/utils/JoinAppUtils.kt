/*
 * Sends the user out of the game. It opens another installed app by package name, doing nothing
 * when that app has no launch intent, or it opens the platform's vip page in the browser, built
 * from KyzhBaseUrl.
 */
package com.tellerel.sdk.utils

import android.app.Activity
import com.tellerel.sdk.base.KyzhBaseUrl
import com.tellerel.sdk.dialog.openLinkBySystem
import com.tellerel.sdk.http.request.UserRequest
import kotlin.jvm.internal.Ref

object JoinAppUtils {
    fun goAppToMainActivity(activity: Activity) {
        UserRequest.getAppPackName(GoAppToMainActivity(activity, Ref.ObjectRef()))
    }

    fun joinContentInfo(activity: Activity, packName: String) {
        activity.packageManager.getLaunchIntentForPackage(packName)?.let { activity.startActivity(it) }
    }

    fun goAppBrowserActivity(activity: Activity) {
        openLinkBySystem(activity, KyzhBaseUrl.httpUrl + "vip")
    }
}
