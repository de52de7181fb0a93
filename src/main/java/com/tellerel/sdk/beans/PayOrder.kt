/*
 * An opened order, whose url is the pay page opened in the browser.
 */
package com.tellerel.sdk.beans

data class PayOrder(val order_id: String, val url: String)
