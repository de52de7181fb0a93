/*
 * A past payment: its amount, pay type and state, shown as two lines.
 */
package com.tellerel.sdk.beans

data class Order(val money: String, val pay_type: String, val state: String)
