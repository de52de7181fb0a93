/*
 * Draws chat rows from a list given through TextAdapter.setData, using a kyzh_item_message layout
 * for each row, with Glide loading the avatars and pictures. getItemViewType returns the row's
 * type, so ListView only hands back a recycled view for a row of the same type.
 */
package com.tellerel.sdk.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.tellerel.sdk.beans.Message
import com.tellerel.sdk.utils.CPResourceUtil
import com.tellerel.sdk.utils.anko.find

/**
 * Chat rows: the user's own messages (type 0) sit at the end of the row, everyone else's (type 1) at the start.
 */
class MessageAdapater(private val context: Context) :
    TextAdapter<Message>(context, { it.nickname.orEmpty() to it.content.orEmpty() }) {
    // Two types, one for each type value, 0 and 1; getItemViewType must stay below this count.
    override fun getViewTypeCount() = 2

    override fun getItemViewType(position: Int) = getItem(position).type

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val message = getItem(position)
        val view = convertView ?: View.inflate(context, CPResourceUtil.getLayoutId("kyzh_item_message"), null)
        (view as? LinearLayout)?.gravity = if (message.type == 0) Gravity.END else Gravity.START
        val text = view.find<TextView>(CPResourceUtil.getId("text"))
        val image = view.find<ImageView>(CPResourceUtil.getId("image"))
        view.find<TextView>(CPResourceUtil.getId("nickname")).text = message.nickname
        Glide.with(context).load(message.icon).into(view.find<ImageView>(CPResourceUtil.getId("icon")))
        // ChooseImageActivity gives the user's own picture rows IMAGE_USER, and both kinds show
        // the image view in place of the text.
        if (message.msgType == "IMAGE" || message.msgType == "IMAGE_USER") {
            // Both visibilities are set each time, because a reused view may have shown the other
            // kind.
            text.visibility = View.GONE
            image.visibility = View.VISIBLE
            Glide.with(context).load(message.image).into(image)
        } else {
            image.visibility = View.GONE
            text.visibility = View.VISIBLE
            text.text = message.content
        }
        return view
    }
}
