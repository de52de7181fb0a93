package com.tellerel.sdk.beans

/**
 * A chat row: type 0 is the user's own message, 1 anyone else's; image is the picture of an image message.
 */
data class Message(
    val type: Int,
    val content: String?,
    val icon: String?,
    val nickname: String?,
    val time: Long,
    val msgType: String,
    val image: String?,
    val vip: String?
) {
    /**
     * For rows with no picture, such as text; image is left null.
     */
    constructor(type: Int, content: String?, icon: String?, nickname: String?, time: Long, msgType: String, vip: String?) :
            this(type, content, icon, nickname, time, msgType, null, vip)
}
