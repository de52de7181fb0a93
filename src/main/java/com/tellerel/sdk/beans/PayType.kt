/*
 * A way to pay: its name labels a radio button, and its id is sent.
 */
package com.tellerel.sdk.beans

data class PayType(val id: String, val name: String)
