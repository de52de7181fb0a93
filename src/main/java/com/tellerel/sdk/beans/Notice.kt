package com.tellerel.sdk.beans

// A platform message or a rebate offer.
data class Notice(val title: String, val content: String)
