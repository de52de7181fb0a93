/*
 * Immutable value type holding a result's code, message, data string and reg value.
 */
package com.tellerel.sdk.beans

data class SmsResultBean(val code: Int, val message: String, val data: String,val reg: Int)
