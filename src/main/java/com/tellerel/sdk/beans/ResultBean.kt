/*
 * A bare answer: the platform's code, where 1 means success, and its message.
 */
package com.tellerel.sdk.beans

data class ResultBean(val code: Int, val message: String)
