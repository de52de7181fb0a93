package com.tellerel.sdk.data

/**
 * The logged-in user's session and settings, filled by LoginRequest from the platform's answers.
 */
object KyzhSpDatas {
    /**
     * Empty until a login succeeds; Http.post sends TOKEN and UID with every request.
     */
    var TOKEN = ""
    var UID = ""
    var ADMIN_NAME = ""
    var USER_ICON = ""
    var USER_NICKNAME = ""
    var ISMEMBER = ""
    var GROUP_ID = ""
    var ISJOINGROUP = ""
    var SERVICE_ID = ""
    var USE_HUANXIN = 0
    var REDPOINTNUM = 0
    var ANNOUNCECLICK = false
}
