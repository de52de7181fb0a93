package com.tellerel.sdk.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.BaseAdapter
import android.widget.ListView
import com.tellerel.sdk.floatingview.update.WindowUtil
import com.tellerel.sdk.utils.CPResourceUtil

/**
 * Shows a view like the SDK's other dialogs: a 380dp right-side panel in landscape, else a
 * full-width bottom sheet.
 */
internal fun Activity.showPanel(view: View): AlertDialog {
    val dialog = AlertDialog.Builder(this, CPResourceUtil.getStyleId("kyzhExceptionDialog"))
        .setView(view).create()
    // Size and gravity are set after show(), once the dialog has built its window.
    dialog.show()
    val window = dialog.window
    // Clears the decor padding so the panel reaches the screen edge.
    window?.decorView?.setPadding(0, 0, 0, 0)
    val lp = window?.attributes
    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        window?.setGravity(Gravity.RIGHT)
        // 380dp becomes 380 × density pixels, for example 1140 at density 3.
        lp?.width = WindowUtil.dip2px(this, 380f)
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT
    } else {
        window?.setGravity(Gravity.BOTTOM)
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
    }
    window?.attributes = lp
    return dialog
}

// A panel that shows the layout whose go_back closes it and reopens the home panel.
internal fun Activity.showHomeChild(layout: String): Pair<View, AlertDialog> {
    val view = View.inflate(this, CPResourceUtil.getLayoutId(layout), null)
    val dialog = showPanel(view)
    // go_back replaces this panel with a fresh home panel.
    view.findViewById<View>(CPResourceUtil.getId("go_back")).setOnClickListener {
        dialog.dismiss()
        showHomeDialog("", this)
    }
    return view to dialog
}

// A panel that is only a list and go_back.
internal fun Activity.showListDialog(adapter: BaseAdapter): AlertDialog {
    // Every list panel shares one layout, whose ListView has the id list.
    val (view, dialog) = showHomeChild("kyzh_activity_list_dialog")
    view.findViewById<ListView>(CPResourceUtil.getId("list")).adapter = adapter
    return dialog
}
