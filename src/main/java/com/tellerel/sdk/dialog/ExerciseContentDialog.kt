/*
 * Shows a web page in an AlertDialog. showExerciseContentDialog builds it from getView, keeps it
 * in the file-level ExerciseContentDialog, shows it and then sizes its window by orientation. The
 * back button and dismissExerciseContentDialog both act on that same reference. Weixin, alipay,
 * mail and phone scheme links go to an external app, while every other link is reloaded in place
 * with a Referer header.
 */
package com.tellerel.sdk.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import com.tellerel.sdk.base.KyzhBaseUrl
import com.tellerel.sdk.floatingview.update.WindowUtil
import com.tellerel.sdk.utils.CPResourceUtil

/**
 * Only the latest dialog is held; each show call overwrites it, so dismissal reaches that one
 * alone.
 */
private var ExerciseContentDialog: AlertDialog? = null

fun dismissExerciseContentDialog() {
    ExerciseContentDialog?.let {
        if (it.isShowing)
            it.dismiss()
    }
}

@SuppressLint("SetJavaScriptEnabled")
private fun Context.getView(activity: Activity, url: String): View {
    val v = View.inflate(this, CPResourceUtil.getLayoutId("kyzh_activity_exercise_dialog"), null)
    val webView = v.findViewById<WebView>(CPResourceUtil.getId("webView"))
    val goBack = v.findViewById<TextView>(CPResourceUtil.getId("go_back"))
    goBack.setOnClickListener {
        // Reopens the list with fromHome false, so that list's own back button later returns to
        // the home dialog.
        activity.showExerciseDialog(activity)
        ExerciseContentDialog?.dismiss()
    }
    webView.visibility = View.VISIBLE
    val settings = webView.settings
    settings.javaScriptEnabled = true
    settings.allowFileAccess = true
    settings.builtInZoomControls = true
    settings.cacheMode = WebSettings.LOAD_NO_CACHE
    settings.javaScriptCanOpenWindowsAutomatically = true
    webView.loadUrl(url)
    webView.webViewClient = object : WebViewClient() {
        // Older platform versions call this String overload; newer ones call the request overload
        // below, which repeats the same logic.
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            try {
                if (url.startsWith("weixin://") //微信
                    || url.startsWith("alipays://") //支付宝
                    || url.startsWith("alipay://") //支付宝
                    || url.startsWith("mailto://") //邮箱
                    || url.startsWith("tel://")//电话
                ) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    this@getView.startActivity(intent)
                    return true
                }
            } catch (e: Exception) {
                return false
            }
            // Other URLs are loaded here with a Referer of KyzhBaseUrl.httpUrl; returning true
            // stops the WebView from also loading them without that header.
            val extraHeaders: MutableMap<String, String> = HashMap()
            extraHeaders["Referer"] = KyzhBaseUrl.httpUrl
            view.loadUrl(url, extraHeaders)
            return true
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // Mixed content is allowed from API 21 for later loads, but this load is still
            // cancelled, so a page with a certificate error is not shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            handler.cancel()
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url.toString()
            try {
                if (url.startsWith("weixin://") //微信
                    || url.startsWith("alipays://") //支付宝
                    || url.startsWith("alipay://") //支付宝
                    || url.startsWith("mailto://") //邮箱
                    || url.startsWith("tel://")//电话
                ) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    this@getView.startActivity(intent)
                    return true
                }
            } catch (e: Exception) {
                return false
            }
            val extraHeaders: MutableMap<String, String> = HashMap()
            extraHeaders["Referer"] = KyzhBaseUrl.httpUrl
            view.loadUrl(url, extraHeaders)
            return true
        }
    }
    return v
}

fun Activity.showExerciseContentDialog(context: Activity, url: String) {
    // Each call builds a new dialog and view and replaces the stored reference without dismissing
    // an earlier dialog.
    ExerciseContentDialog = AlertDialog.Builder(this, CPResourceUtil.getStyleId("kyzhExceptionDialog"))
            .setView(getView(context, url)).create()
    ExerciseContentDialog?.show()
    // Landscape gives a 380dp-wide panel at the right of full height; other orientations give a
    // full-width bottom panel that wraps its content.
    when (resources.configuration.orientation) {
        Configuration.ORIENTATION_LANDSCAPE -> {
            ExerciseContentDialog?.window?.setGravity(Gravity.RIGHT)
            ExerciseContentDialog?.window?.decorView?.setPadding(0, 0, 0, 0)
            var dialogWindow = ExerciseContentDialog?.window
            var lp = dialogWindow?.attributes
            lp?.width = WindowUtil.dip2px(context, 380f) // 宽度
            lp?.height = WindowManager.LayoutParams.MATCH_PARENT // 高度
            dialogWindow?.setAttributes(lp)
        }
        else -> {
            ExerciseContentDialog?.window?.setGravity(Gravity.BOTTOM)
            ExerciseContentDialog?.window?.decorView?.setPadding(0, 0, 0, 0)
            var dialogWindow = ExerciseContentDialog?.window
            var lp = dialogWindow?.attributes
            lp?.width = WindowManager.LayoutParams.MATCH_PARENT // 宽度
            lp?.height = WindowManager.LayoutParams.WRAP_CONTENT // 高度
            dialogWindow?.setAttributes(lp)
        }
    }
}
