package com.tellerel.sdk.dialog

import com.hyphenate.EMCallBack

/**
 * Every callback is empty, so success, errors and progress are ignored.
 */
class ChatCallback : EMCallBack {
    override fun onSuccess() {
    }

    override fun onError(code: Int, error: String?) {
    }

    override fun onProgress(progress: Int, status: String?) {
    }

}
