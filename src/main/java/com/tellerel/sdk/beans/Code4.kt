package com.tellerel.sdk.beans

data class Code4(val code: Int, val message: String)
