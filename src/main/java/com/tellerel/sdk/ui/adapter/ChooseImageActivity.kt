/*
 * A short-lived screen. onCreate starts the system picker once. onActivityResult sends the chosen
 * picture to GROUP_ID as a group message, posts the user's own row to myHandler, and finishes
 * whether or not a picture was picked.
 */
package com.tellerel.sdk.ui.adapter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import com.hyphenate.chat.EMMessage
import com.tellerel.sdk.data.KyzhSpDatas
import com.tellerel.sdk.dialog.myHandler
import com.tellerel.sdk.dialog.postRow
import com.tellerel.sdk.dialog.sendAsUser

/**
 * Lets the user pick a picture, sends it to the chat group and shows it as an own row.
 */
class ChooseImageActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start, so a recreated activity doesn't open a second picker.
        if (savedInstanceState == null) {
            val pick = Intent(Intent.ACTION_PICK)
            pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            startActivityForResult(pick, 1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (resultCode == RESULT_OK && uri != null) {
            val msg = EMMessage.createImageSendMessage(uri.toString(), false, KyzhSpDatas.GROUP_ID)
            msg.setChatType(EMMessage.ChatType.GroupChat)
            // The row carries IMAGE_USER, which MessageAdapater draws as a picture, and the picked
            // uri as its image.
            myHandler.postRow(msg.sendAsUser(msg.body.toString(), "IMAGE_USER", uri.toString()))
        }
        finish()
    }
}
