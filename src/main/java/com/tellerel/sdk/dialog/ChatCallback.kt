package com.tellerel.sdk.dialog

import com.hyphenate.EMCallBack

class ChatCallback : EMCallBack {
    override fun onSuccess() {
    }

    override fun onError(p0: Int, p1: String?) {
    }

    override fun onProgress(p0: Int, p1: String?) {
    }

}
