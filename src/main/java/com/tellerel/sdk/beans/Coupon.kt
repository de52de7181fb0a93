/*
 * A coupon: its name, its amount shown after a ¥, and a state.
 */
package com.tellerel.sdk.beans

data class Coupon(val name: String, val money: String, val state: Int)
