package com.tellerel.sdk.utils

import android.app.Activity
import com.tellerel.sdk.beans.PackBean
import com.tellerel.sdk.dialog.isAvilible
import com.tellerel.sdk.dialog.openLinkBySystem
import com.tellerel.sdk.http.request.UserRequest
import kotlin.jvm.internal.Ref

// Opens the installed app if one of the listed packages is present, otherwise opens the link from the server.
internal class GoAppToMainActivity(
    private val context: Activity,
    private val packName: Ref.ObjectRef<String>
) : Function1<PackBean, Unit> {
    override fun invoke(it: PackBean) {
        // Every entry is checked without stopping, so when several listed packages are installed,
        // the last one in the list wins.
        for (i in 0 until it.app_name.size) {
            if (isAvilible(it.app_name[i].app_name, context)) {
                packName.element = it.app_name[i].app_name
            }
        }
        // packName keeps any value it held before this call, so an earlier value also skips the
        // link request.
        if (packName.element != null) {
            JoinAppUtils.joinContentInfo(context, packName.element!!)
        } else {
            UserRequest.getAppYsLink {
                openLinkBySystem(context, link)
            }
        }
    }
}
