/*
 * Shows a list of exercises in an AlertDialog placed like the content dialog: a 380dp right panel
 * in landscape and a bottom panel otherwise. showExerciseDialog keeps the dialog in the file-level
 * ExerciseDialog, which dismissExerciseDialog and the back button also use. The list is filled
 * through its adapter when UserRequest.getExercise delivers a result.
 */
package com.tellerel.sdk.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ListView
import android.widget.TextView

import com.tellerel.sdk.floatingview.update.WindowUtil
import com.tellerel.sdk.http.request.UserRequest
import com.tellerel.sdk.utils.CPResourceUtil

private var ExerciseDialog: AlertDialog? = null

fun dismissExerciseDialog() {
    ExerciseDialog?.let {
        if (it.isShowing)
            it.dismiss()
    }
}

@SuppressLint("InflateParams")
private fun Context.getView(activity: Activity, fromHome: Boolean = false): View {
    val v = View.inflate(this, CPResourceUtil.getLayoutId("kyzh_activity_exerciselist_dialog"), null)
    val exList = v.findViewById<ListView>(CPResourceUtil.getId("exercise_list"))
    val goBack = v.findViewById<TextView>(CPResourceUtil.getId("go_back"))

    val ex = AdapterExercise(activity)
    exList?.adapter = ex
    // The callback passes the result to setData and then notifies the list so that it redraws.
    UserRequest.getExercise {
        ex.setData(it)
        ex.notifyDataSetChanged()
    }
    // From the home screen the button reads 关闭 (close) and only dismisses; otherwise it reopens
    // the home dialog with an empty first argument before dismissing.
    if (fromHome)
        goBack.text = "关闭"
    goBack.setOnClickListener {
        if (!fromHome)
            activity.showHomeDialog("", activity)
        ExerciseDialog?.dismiss()
    }
    return v
}

fun Activity.showExerciseDialog(context: Activity, fromHome: Boolean = false) {
    // A new dialog replaces the stored reference on each call; fromHome is passed through to
    // getView and defaults to false.
    ExerciseDialog = AlertDialog.Builder(this, CPResourceUtil.getStyleId("kyzhExceptionDialog"))
            .setView(getView(context, fromHome)).create()
    ExerciseDialog?.show()

    when (resources.configuration.orientation) {
        Configuration.ORIENTATION_LANDSCAPE -> {
            ExerciseDialog?.window?.setGravity(Gravity.RIGHT)
            ExerciseDialog?.window?.decorView?.setPadding(0, 0, 0, 0)
            var dialogWindow = ExerciseDialog?.window
            var lp = dialogWindow?.attributes
            lp?.width = WindowUtil.dip2px(context, 380f) // 宽度
            lp?.height = WindowManager.LayoutParams.MATCH_PARENT // 高度
            dialogWindow?.setAttributes(lp)
        }
        else -> {
            ExerciseDialog?.window?.setGravity(Gravity.BOTTOM)
            ExerciseDialog?.window?.decorView?.setPadding(0, 0, 0, 0)
            var dialogWindow = ExerciseDialog?.window
            var lp = dialogWindow?.attributes
            lp?.width = WindowManager.LayoutParams.MATCH_PARENT // 宽度
            lp?.height = WindowManager.LayoutParams.WRAP_CONTENT // 高度
            dialogWindow?.setAttributes(lp)
        }
    }
}
