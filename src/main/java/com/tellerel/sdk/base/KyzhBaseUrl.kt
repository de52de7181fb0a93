package com.tellerel.sdk.base

/**
 * Paths in Http and JoinAppUtils are appended straight onto this, so it keeps its trailing slash.
 */
object KyzhBaseUrl {
    // The platform API's base; a setting, so a host or test can point it elsewhere.
    var httpUrl = "http://api.game-portal.example/"
}
