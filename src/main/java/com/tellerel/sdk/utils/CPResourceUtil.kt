package com.tellerel.sdk.utils

import com.tellerel.sdk.init.KyzhLib

/**
 * Finds the SDK's resources by name, as they are merged into the host app's package.
 */
object CPResourceUtil {
    fun getLayoutId(name: String) = getIdByName(name, "layout")

    fun getId(name: String) = getIdByName(name, "id")

    fun getStyleId(name: String) = getIdByName(name, "style")

    fun getDrawableId(name: String) = getIdByName(name, "drawable")

    /**
     * Gives 0 when no resource has that name; needs KyzhLib.init to have run first.
     */
    private fun getIdByName(name: String, type: String) =
        KyzhLib.context.resources.getIdentifier(name, type, KyzhLib.context.packageName)
}
